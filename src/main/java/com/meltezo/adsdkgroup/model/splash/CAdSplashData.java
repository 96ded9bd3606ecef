package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import lib.adsdk.group.listener.SplashAdListener;

/** A splash ad: rendered into the start page's container, it tells the page when to move on. */
public abstract class CAdSplashData {
    public final BaseAdRequestConfig config;
    public SplashAdListener splashAdListener;

    public CAdSplashData(BaseAdRequestConfig config) {
        this.config = config;
    }

    public abstract void renderSplash(Activity activity, ViewGroup container);

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }
}
