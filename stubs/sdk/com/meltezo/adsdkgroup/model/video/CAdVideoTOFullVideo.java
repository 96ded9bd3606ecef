package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the TopOn full-screen video adapter, whose work is calling TopOn's SDK (not rebuilt here): answers with a placeholder ad. */
public class CAdVideoTOFullVideo extends PlaceholderAds.Video {

    public CAdVideoTOFullVideo(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        super("TopOn full-screen video", config);
        listener.onAdLoad(this);
    }
}
