/*
 * Shows the score tab's page in a WebView with JavaScript on and a MonitorWebClient. Its bridge's
 * toindex shows a toast and asks the host MainFixActivity to switch to the home tab.
 */
package com.fenvivia.scannertest.fix;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenvivia.scannertest.R;
import com.fenvivia.scannertest.mode.MonitorWebClient;

public class ScoreFragment extends Fragment {

    private WebView webView;
    private static final String URL = "http://www.service.example/fenvivia/backer/main!IntegralExchange.action";
    private MainFixActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainFixActivity, or this cast throws; the bridge needs this reference
        // for changeToMain.
        mActivity = (MainFixActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater fragmentInflater = LayoutInflater.from(container.getContext());
        View view = fragmentInflater.inflate(R.layout.fragment_score, null);

        webView = (WebView)view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MonitorWebClient(webView, mActivity));
        // The bridge is added before loadUrl so that scripts on the loaded page can call toindex.
        webView.addJavascriptInterface(new JsObject(), "FenviVia");
        webView.loadUrl(URL);

        return view;
    }

    public class JsObject{
        @JavascriptInterface
        public void toindex(){
            Toast.makeText(getActivity(), "返回首页", Toast.LENGTH_LONG).show();
            mActivity.changeToMain();
        }
    }
}
