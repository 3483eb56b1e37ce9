package com.fenvivia.scannertest;

public class ScannerInfo {
	// The check server; the setting scanner.server points it elsewhere.
	public static final String ServerIp = System.getProperty("scanner.server", "203.0.113.10");
	public static final int ServerPort = 12097;
	public static final int SOTIMEOUT = 10000;
	public static final int PoolSize = 10;
	public static final String CodeMode = "UTF-8";
	
	/**
	 * Stays empty until ScannerApplication.initMac assigns it when the application starts.
	 */
	public static String MAC = "";
	
}
