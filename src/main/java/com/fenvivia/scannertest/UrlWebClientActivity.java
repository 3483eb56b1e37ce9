package com.fenvivia.scannertest;

import android.os.Bundle;

import com.fenvivia.scannertest.fix.BaseWebViewActivity;

/**
 * Opens the Intent extra "url" in a WebView whose page can call FenviVia.toindex().
 */
public class UrlWebClientActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
