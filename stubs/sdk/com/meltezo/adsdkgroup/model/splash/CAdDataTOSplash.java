package com.meltezo.adsdkgroup.model.splash;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the TopOn splash ad adapter, whose work is calling TopOn's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdDataTOSplash extends PlaceholderAds.Splash {

    public CAdDataTOSplash(BaseAdRequestConfig config, AdLoadListener<CAdSplashData> listener) {
        super("TopOn splash ad", config);
        listener.onAdLoad(this);
    }
}
