package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the Kuaishou draw video adapter, whose work is calling Kuaishou's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdVideoKsDraw extends PlaceholderAds.Video {

    public CAdVideoKsDraw(BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        super("Kuaishou draw video", config);
        listener.onAdLoad(this);
    }
}
