package com.meltezo.adsdkgroup.model;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the TBS template ad adapter, whose work is calling TBS's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdDataTbsTemplate extends PlaceholderAds.Data {

    public CAdDataTbsTemplate(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        super("TBS template ad", config);
        listener.onAdLoad(this);
    }
}
