package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the GDT rewarded video adapter, whose work is calling GDT's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdVideoGdtReward extends PlaceholderAds.Video {

    public CAdVideoGdtReward(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        super("GDT rewarded video", config);
        listener.onAdLoad(this);
    }
}
