package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

/** Stand-in for the GDT splash ad adapter, whose work is calling GDT's SDK (not rebuilt here): a placeholder splash. */
public class CAdDataGdtSplash extends PlaceholderAds.Splash {

    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config) {
        super("GDT splash ad", config);
    }
}
