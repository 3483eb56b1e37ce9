/*
 * Opens a full-screen WebView on a server page for this device. It appends the device's Android ID
 * to the fixed findWrite URL, turns JavaScript on, and hands page navigation to MonitorWebClient.
 */
package com.fenvivia.scannertest;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvivia.scannertest.mode.MonitorWebClient;

public class ShouShuWebViewActivity extends Activity {
	private WebView webView ;
	private static final String PRE = "http://www.scanner-service.example/fenvivia/backer/fenvivia!findWrite.action?deviceid=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		String code = getAndroidId();
		String url = PRE+code ;
		webView = (WebView)findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new MonitorWebClient(webView, this));
		webView.loadUrl(url);
	}
	/**
	 * Reads ANDROID_ID from the secure settings. The value is appended to the query string as it
	 * is, without Uri.encode.
	 */
	private String getAndroidId(){
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
