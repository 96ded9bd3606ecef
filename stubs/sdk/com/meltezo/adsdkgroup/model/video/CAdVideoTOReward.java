package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the TopOn rewarded video adapter, whose work is calling TopOn's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdVideoTOReward extends PlaceholderAds.Video {

    public CAdVideoTOReward(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        super("TopOn rewarded video", config);
        listener.onAdLoad(this);
    }
}
