/*
 * Runs once when the app process starts, before any screen opens. It stores the Wi-Fi MAC address
 * in the shared static ScannerInfo.MAC and then sets up the global ImageLoader singleton that
 * StartActivity uses for its splash image.
 */
package com.fenvivia.scannertest;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ScannerApplication extends Application {
	/**
	 * Images are cached both in memory and on disk. The same options are also installed as the
	 * loader's default display options.
	 */
	public static DisplayImageOptions defaultOptions  = new DisplayImageOptions
			.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();
	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}
	
	private void init(){
		//初始化设备MAC
		initMac();
		//初始化图片加载器
		initImageLoader();
	}
	//初始化设备MAC
	private void initMac(){
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		ScannerInfo.MAC = wifiInfo.getMacAddress();
	}
	//初始化图片加载器
	@SuppressWarnings("deprecation")
	private void initImageLoader(){
		// Loader threads run two steps below normal priority. The queue is LIFO, so the newest
		// request loads first. Only one size of each image is kept in memory, and disk cache files
		// are named by the MD5 hash of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
				.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// init must run before any displayImage call, so it runs here rather than in an activity.
		ImageLoader.getInstance().init(config);
	}
}
