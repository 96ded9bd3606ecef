package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the Zz rewarded video adapter, whose work is calling Zz's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdVideoZzReward extends PlaceholderAds.Video {

    public CAdVideoZzReward(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        super("Zz rewarded video", config);
        listener.onAdLoad(this);
    }
}
