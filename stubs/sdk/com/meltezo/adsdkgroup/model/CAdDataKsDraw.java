package com.meltezo.adsdkgroup.model;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the Kuaishou draw-feed ad adapter, whose work is calling Kuaishou's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdDataKsDraw extends PlaceholderAds.Data {

    public CAdDataKsDraw(BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        super("Kuaishou draw-feed ad", config);
        listener.onAdLoad(this);
    }
}
