package com.fenvivia.scannertest;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvivia.scannertest.mode.MonitorWebClient;

public class GuangGaoWebViewActivity extends Activity {
	
	private static final String KEY_PRE = "http://";
	/**
	 * Extra key that callers such as MainActivity must use when passing the address.
	 */
	public static String KEY_URL = "url";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		String url = getIntent().getStringExtra(KEY_URL);
		//防止地址错误
		url = dealUrl(url);
		webView = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//可以使用Js
		webView.setWebViewClient(new MonitorWebClient(webView, this));
		webView.loadUrl(url);
	}

	/**
	 * 保证最终请求的url中包含http
	 * @param url
	 * @return
	 */
	public String dealUrl(String url){
		if(!TextUtils.isEmpty(url)){
			if(!url.startsWith(KEY_PRE) && !url.startsWith("https://")){
				url = KEY_PRE + url;
			}
		}
		return url;
	}
}
