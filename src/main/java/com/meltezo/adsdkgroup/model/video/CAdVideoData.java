package com.meltezo.adsdkgroup.model.video;

import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/** A video ad; draw videos render into a full-screen container. */
public abstract class CAdVideoData {
    public final BaseAdRequestConfig config;

    public CAdVideoData(BaseAdRequestConfig config) {
        this.config = config;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public abstract void renderDraw(ViewGroup container);
}
