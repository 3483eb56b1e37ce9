/*
 * Holds one lazily created fixed-size pool, sized by ScannerInfo.PoolSize. shutDown stops that
 * pool and clears the instance, so the next getInstance builds a fresh one.
 */
package com.fenvivia.scannertest.dao;

import com.fenvivia.scannertest.ScannerInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 描述:开启线程池
 * </p>
 */
public class ScannerThreadManager {

	private ExecutorService pool;
	private static ScannerThreadManager instance;

	private ScannerThreadManager() {
		pool = Executors.newFixedThreadPool(ScannerInfo.PoolSize);
	}

	public static ScannerThreadManager getInstance() {
		if (instance == null) {
			instance = new ScannerThreadManager();
		}
		return instance;
	}

	/**
	 * Only the thread's run method is used; a pool worker executes it, and the Thread itself is
	 * never started.
	 */
	public void execute(Thread thread) {
		pool.execute(thread);
	}
	
	public void shutDown(){
		pool.shutdown();
		instance = null;
	}

}
