package com.meltezo.adsdkgroup.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.alvotia.sgppl.R;
import com.meltezo.adsdkgroup.view.jsbridge.BridgeWebView;
import com.meltezo.adsdkgroup.view.jsbridge.BridgeWebViewClient;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page of the ad SDK: pageUrl in a BridgeWebView that fills vBodyView, the page's title in the
 * title bar. Subclasses load their page in initPage() and may handle the page hooks; back walks the
 * page history, then closes. closeButton stays null until a subclass wires the bar's close button.
 */
public abstract class BrowserBaseActivity extends BaseActivity {
    public BridgeWebView webView;
    public View closeButton;
    public String pageUrl;
    public ViewGroup vBodyView;

    @Override
    public int layoutId() {
        return R.layout.sdk_activity_browser;
    }

    @Override
    public void initView() {
        vBodyView = findViewById(R.id.sdk_body);
        webView = findViewById(R.id.sdk_webview);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url) || BrowserBaseActivity.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BrowserBaseActivity.this.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                BrowserBaseActivity.this.onReceivedTitle((WebView) view, title);
            }
        });
        initPage();
    }

    public void initPage() {
    }

    /** A page finished loading; true when handled. */
    public boolean onPageFinished(WebView view, String url) {
        return false;
    }

    /** The page's title, shown in the title bar; true when shown. */
    public boolean onReceivedTitle(WebView view, String title) {
        titleView.setText(title);
        return true;
    }

    /** true when the url is handled here and the web view shall not load it. */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
