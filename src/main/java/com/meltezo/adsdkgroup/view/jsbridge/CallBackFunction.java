package com.meltezo.adsdkgroup.view.jsbridge;

/** Sends the answer to a page's bridge message back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
