/*
 * Base screen for full-window web pages. It shows an untitled layout holding one WebView with
 * JavaScript on, a MonitorWebClient and a bridge object. The bridge's toindex shows a toast and
 * opens MainFixActivity with KEY_COMBACK set to "back". Subclasses load their page after calling
 * super.onCreate, because that call assigns webView.
 */
package com.fenvivia.scannertest.fix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenvivia.scannertest.R;
import com.fenvivia.scannertest.mode.MonitorWebClient;

public class BaseWebViewActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basewebview);

        webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The second setScrollBarStyle call replaces the first, so the inside-overlay style is the
        // one in effect.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MonitorWebClient(webView, this));
        webView.addJavascriptInterface(new JsObject(), "FenviVia");
    }

    public class JsObject{
        @JavascriptInterface
        public void toindex(){
            Toast.makeText(BaseWebViewActivity.this, "返回首页", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(BaseWebViewActivity.this, MainFixActivity.class);
            intent.putExtra(MainFixActivity.KEY_COMBACK, "back");
            startActivity(intent);
        }
    }
}
