/*
 * Opens a JavaScript-enabled WebView on the backend history page, with this device's Android ID
 * appended as the deviceid query value.
 */
package com.fenvivia.scannertest;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvivia.scannertest.mode.MonitorWebClient;

public class HistoryActivity extends Activity {
	
	/**
	 * The prefix ends in "deviceid=", so onCreate appends the raw ID directly, without encoding.
	 */
	private static final String PRE = "http://www.scanner-backend.example/fenvivia/backer/fenvivia!findHistory.action?deviceid=";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);
		String androidId = getAndroidId();
		String url = PRE + androidId;
		webView = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//可以使用Js
		webView.setWebViewClient(new MonitorWebClient(webView, this));
		webView.loadUrl(url);
	}
	
	/**
	 * Reads Settings.Secure.ANDROID_ID through this activity's content resolver.
	 */
	private String getAndroidId(){
		return Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID); 
	}
}
