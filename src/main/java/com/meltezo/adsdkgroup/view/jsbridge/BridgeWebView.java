package com.meltezo.adsdkgroup.view.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * The ad SDK's web view with a JS bridge. The page sends a message by loading
 * "yy://&lt;callbackId&gt;/&lt;url-encoded data&gt;" (a link or script); BridgeWebViewClient hands it to
 * the registered handler, whose answer goes back as WebViewJavascriptBridge._handleResponse(callbackId,
 * data). callHandler sends the page a message: WebViewJavascriptBridge._handleMessageFromNative(json).
 */
public class BridgeWebView extends WebView {
    public static final String SCHEME = "yy://";

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public BridgeHandler handler;
    public OnScrollChangedListener scrollListener;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** The handler of every message the page sends. */
    public void registerHandler(BridgeHandler handler) {
        this.handler = handler;
    }

    public void callHandler(String json) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ")");
    }

    /** Handles a bridge url; false when the url is no bridge message. */
    public boolean handleMessage(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        final String callbackId = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : Uri.decode(rest.substring(slash + 1));
        if (handler != null) {
            handler.handler(data, response -> loadUrl("javascript:WebViewJavascriptBridge._handleResponse("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")"));
        }
        return true;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.onScrollChanged(l, t, oldl, oldt);
    }
}
