/*
 * Acts as the splash screen. It fetches an image path from the server in the background and shows
 * that image, or the bundled welcome drawable if no path comes back. Independently, a timer opens
 * MainFixActivity after three seconds and finishes this screen. ImageLoader has to be set up by
 * ScannerApplication first.
 */
package com.fenvivia.scannertest;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvivia.scannertest.fix.MainFixActivity;
import com.fenvivia.scannertest.utils.HttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 欢迎
 */
public class StartActivity extends Activity {

	private ImageView ivImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		ivImg = (ImageView) findViewById(R.id.img);
		getData(); //获取图片路径
		// The delay is 3 * 1000 = 3000 ms. It starts whether or not the image request has
		// finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(StartActivity.this, MainFixActivity.class);
				startActivity(intent);
				finish();
			}
		}, 3 * 1000);
	}
	
	private void getData(){
		new AsyncTask<Object, Object, String>(){
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!TextUtils.isEmpty(result)) {
					//图片不为空，使用图片地址
					ImageLoader.getInstance().displayImage(result, ivImg);
				} else {
					//使用默认图片
					ivImg.setBackgroundResource(R.drawable.welcome);
				}
			}

			@Override
			protected String doInBackground(Object... params) {
				// Starts empty, so any failure (network, bad JSON, or a missing "version" or
				// "path" key) returns "" and onPostExecute falls back to the default drawable.
				String imgPath = "";
				try {
					String url = "http://www.scanner-service.example/fenvivia/qc.do?method=getStartVer";
					String msg = HttpUtils.doGetString(url , new HashMap<String,String>());
					// Expects a body shaped like {"version":{"path":"..."}}. getJSONObject and
					// getString throw if a key is missing, and the catch below absorbs that.
					JSONObject obj = new JSONObject(msg);
					JSONObject val = obj.getJSONObject("version");
					imgPath = val.getString("path");
					if(TextUtils.isEmpty(imgPath)){
						imgPath = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return imgPath;
			}
		}.execute();
	}
	
}
