/*
 * Opens the base web screen on a fixed page; the load follows super.onCreate, which assigns
 * webView.
 */
package com.fenvivia.scannertest.fix;

import android.os.Bundle;

public class MoreWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("http://www.service.example/fenvivia/backer/main!topright.action");
    }
}
