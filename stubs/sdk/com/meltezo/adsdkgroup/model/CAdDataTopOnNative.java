package com.meltezo.adsdkgroup.model;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the TopOn native ad adapter, whose work is calling TopOn's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdDataTopOnNative extends PlaceholderAds.Data {

    public CAdDataTopOnNative(BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        super("TopOn native ad", config);
        listener.onAdLoad(this);
    }
}
