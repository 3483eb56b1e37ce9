/*
 * Runs ScannerThread on the shared ScannerThreadManager pool and reads the status it passes to its
 * callback. The check server answers 1 and 2 for the two codes, and 0 comes back with the server
 * down.
 */
package com.fenvivia.scannertest.dao;

import static org.junit.Assert.assertEquals;

import com.fenvivia.scannertest.Host;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubserver.StubServer;

public class ScannerThreadTest extends Host {

	private static int check(String code) throws InterruptedException {
		BlockingQueue<Integer> answers = new ArrayBlockingQueue<>(1);
		ScannerThreadManager.getInstance().execute(new ScannerThread(code, answers::add));
		return answers.poll(15, TimeUnit.SECONDS);
	}

	@Test
	public void checkServerAnswersGenuineOtherAndNone() throws Exception {
		assertEquals(1, check("ABC 123/x"));
		assertEquals(2, check("ABC 123"));
		StubServer.stop();
		try {
			assertEquals(0, check("ABC 123/x"));
		} finally {
			StubServer.start();
		}
	}
}
