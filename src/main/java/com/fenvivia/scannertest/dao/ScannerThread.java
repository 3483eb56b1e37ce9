/*
 * Sends a scanned code with ScannerInfo.MAC to a fixed TCP server and reports the reply to an
 * UpdateListener as a status number. The status is 1 when the single reply line is exactly "OK", 2
 * for any other reply or none, and 0 when connecting, writing or reading throws. The listener is
 * called on whichever thread runs this task.
 */
package com.fenvivia.scannertest.dao;

import com.fenvivia.scannertest.ScannerInfo;
import com.fenvivia.scannertest.mode.UpdateListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * <p>
 * 描述:扫描的主要线程，和服务器请求数据
 * </p>
 */
public class ScannerThread extends Thread {

	/**
	 * Sent as the first comma-separated field of the request, for example "123,<MAC>".
	 */
	private String code;
	private UpdateListener listener;

	public ScannerThread(String code,UpdateListener listener) {
		this.code = code;
		this.listener=listener;

	}

	@Override
	public void run() {
		Socket socket = null;
		try {
			socket = new Socket(ScannerInfo.ServerIp, ScannerInfo.ServerPort);
			 Writer writer = new OutputStreamWriter(socket.getOutputStream(),ScannerInfo.CodeMode);
			 String message=code+","+ScannerInfo.MAC;
			 System.out.println("***********发出请求："+message);
			 writer.write(message);
			 writer.flush();
			 BufferedReader rd = new BufferedReader(new InputStreamReader(socket.getInputStream(), ScannerInfo.CodeMode));
			 // The timeout is set before the first read, so a server silent past
			 // ScannerInfo.SOTIMEOUT raises an IOException and the listener gets 0.
			 socket.setSoTimeout(ScannerInfo.SOTIMEOUT);
			 StringBuilder sbuilder = new StringBuilder();
             // Only the first line is read; if the server closes without sending one, the builder
             // stays empty and analyzeResult reports 2.
             String temp = rd.readLine();
             if(temp!=null){
            	 sbuilder.append(temp);
             }
             analyzeResult(sbuilder.toString());
			writer.close();
			rd.close();
			socket.close();
		} catch (UnknownHostException e) {
			listener.update(0);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			listener.update(0);
		} finally {
			// Closing the socket also closes the writer and reader when an exception skipped them.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void analyzeResult(String str){
		if("OK".equals(str)){
			listener.update(1);
		}else{
			listener.update(2);
		}
	}
}
