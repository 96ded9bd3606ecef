package com.android.base.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import lib.base.core.bridge.JsBridgeHandler;
import lib.base.core.web.BridgeWebViewClient;

/**
 * A web view whose page talks to the app over a JS bridge. The page sends a message by loading
 * "yy://&lt;callbackId&gt;/&lt;url-encoded data&gt;"; BridgeWebViewClient hands it to the default
 * handler, and the handler's answer goes back to the page as
 * WebViewJavascriptBridge._handleResponse(callbackId, data).
 */
public class BridgeWebView extends WebView {
    public static final String SCHEME = "yy://";

    public interface BridgeHandler {
        void handler(String data, JsBridgeHandler callback);
    }

    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Handles a bridge url; false when the url is no bridge message.
     */
    public boolean handleMessage(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        final String callbackId = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : Uri.decode(rest.substring(slash + 1));
        if (defaultHandler != null) {
            defaultHandler.handler(data, response -> loadUrl("javascript:WebViewJavascriptBridge._handleResponse("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")"));
        }
        return true;
    }
}
