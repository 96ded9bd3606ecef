package com.meltezo.adsdkgroup.view.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONObject;

/**
 * The ad SDK's web view with a JS bridge: the app's BridgeWebView ("yy://" messages, answers through
 * WebViewJavascriptBridge._handleResponse) with the SDK's handler type. callHandler sends the page a
 * message: WebViewJavascriptBridge._handleMessageFromNative(json).
 */
public class BridgeWebView extends com.android.base.jsbridge.BridgeWebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener scrollListener;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDomStorageEnabled(true);
    }

    /** The handler of every message the page sends. */
    public void registerHandler(com.meltezo.adsdkgroup.view.jsbridge.BridgeHandler handler) {
        setDefaultHandler((data, callback) -> handler.handler(data, callback::onCallBack));
    }

    public void callHandler(String json) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ")");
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
