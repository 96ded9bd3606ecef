package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the Kuaishou rewarded video adapter, whose work is calling Kuaishou's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdVideoKsReward extends PlaceholderAds.Video {

    public CAdVideoKsReward(BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        super("Kuaishou rewarded video", config);
        listener.onAdLoad(this);
    }
}
