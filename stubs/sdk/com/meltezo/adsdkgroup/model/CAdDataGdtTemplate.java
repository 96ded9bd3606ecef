package com.meltezo.adsdkgroup.model;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the GDT template ad adapter, whose work is calling GDT's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdDataGdtTemplate extends PlaceholderAds.Data {

    public CAdDataGdtTemplate(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        super("GDT template ad", config);
        listener.onAdLoad(this);
    }
}
