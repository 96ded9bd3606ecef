package com.meltezo.adsdkgroup.view.jsbridge;

/** Handles a message the page sent; function answers it. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
