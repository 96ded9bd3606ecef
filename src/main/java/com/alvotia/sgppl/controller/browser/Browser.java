/*
 * A web page fragment. onInit finds the BridgeWebView in fragment_browser and installs a client
 * that first offers each navigation to UrlRouter. It then sends bridge messages to JsBridgeData
 * and loads the url from the arguments. withUrl lets subclasses be created the same way, and a
 * back press steps through web history before it closes the page.
 */
package com.alvotia.sgppl.controller.browser;

import android.os.Bundle;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.js.JsBridgeData;
import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;

import lib.app.main.helper.UrlRouter;
import lib.base.core.web.BridgeWebViewClient;

/**
 * A web page of the app in a BridgeWebView. The app's scheme urls it loads open their pages
 * (UrlRouter); back goes back in the page's history first, else closes the page.
 */
public class Browser extends BaseFragment {
    public BridgeWebView webView;

    public static Browser create(String url) {
        return withUrl(new Browser(), url);
    }

    /**
     * Generic so that each subclass gets its own type back; keeping the url in the arguments lets
     * it survive fragment recreation.
     */
    static <B extends Browser> B withUrl(B page, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        page.setArguments(args);
        return page;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    public void onInit() {
        webView = findView(R.id.browser_web);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A routed url is consumed; otherwise the bridge client decides, and false lets
                // the WebView load the url itself.
                return UrlRouter.route(Browser.this, url, true) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Messages that reach the default handler are parsed from JSON and dispatched with this
        // page and the reply callback.
        webView.setDefaultHandler((data, callback) -> JsBridgeData.fromJson(data).dispatch(this, callback, null, true));
        webView.loadUrl(getUrl());
    }

    public String getUrl() {
        return getArguments().getString("url");
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Back is always consumed here: child pages may take it, and otherwise the page closes
        // itself.
        if (!super.onBackPressed()) close();
        return true;
    }
}
