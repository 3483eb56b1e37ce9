package com.fenvivia.scannertest.mode;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link that a page opens inside the screen's own WebView. The activity is the
 * screen that shows it.
 */
public class MonitorWebClient extends WebViewClient {

	private WebView webView;

	public MonitorWebClient(WebView webView, Activity activity) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		webView.loadUrl(url);
		return true;
	}

}
