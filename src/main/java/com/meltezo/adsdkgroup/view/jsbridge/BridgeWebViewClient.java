package com.meltezo.adsdkgroup.view.jsbridge;

/** The client of the SDK's BridgeWebView: the app's bridge client (bridge messages to its handler). */
public class BridgeWebViewClient extends lib.base.core.web.BridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
