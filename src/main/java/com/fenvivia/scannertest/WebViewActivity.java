/*
 * Shows the result page for a scanned code. It takes the code from the launching Intent's "code"
 * extra, URL-encodes it, and joins it with the device's Android ID onto the fixed findResult URL.
 * It then loads that URL with JavaScript enabled. Page script can call back through the JsObject
 * bridge to get to MainFixActivity.
 */
package com.fenvivia.scannertest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenvivia.scannertest.fix.MainFixActivity;
import com.fenvivia.scannertest.mode.MonitorWebClient;

public class WebViewActivity extends Activity {
	private WebView webView ;
	private static final String PRE = "http://www.scanner-service.example/fenvivia/backer/fenvivia!findResult.action?code=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		String code = getIntent().getStringExtra("code");
		String id = "&deviceid="+getAndroidId();
		// Example: the code "a b&c" becomes "a%20b%26c", giving ...code=a%20b%26c&deviceid=<id>.
		// Unencoded, the & would start a new parameter.
		String url = PRE+Uri.encode(code)+id ;
		webView = (WebView)findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new MonitorWebClient(webView, this));
		// Page script reaches this object as window.FenviVia. Only methods marked
		// @JavascriptInterface can be called from it.
		webView.addJavascriptInterface(new JsObject(), "FenviVia");
		webView.loadUrl(url);
	}
	public class JsObject{
		/**
		 * Shows a toast and starts MainFixActivity with KEY_COMBACK set to "back". This activity
		 * does not call finish, so it stays on the back stack.
		 */
		@JavascriptInterface
		public void toindex(){
			Toast.makeText(WebViewActivity.this, "返回首页", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(WebViewActivity.this, MainFixActivity.class);
			intent.putExtra(MainFixActivity.KEY_COMBACK, "back");
			startActivity(intent);
		}
	}
	private String getAndroidId(){
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
