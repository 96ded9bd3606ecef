package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.List;

import ad.sdk.core.callback.SimpleAdListener;
import ad.sdk.core.track.AdTracker;

/**
 * A feed ad: the host shows its title and image in its own views and registers them here, so that
 * clicks and the impression reach the ad.
 */
public abstract class CAdData {
    public final BaseAdRequestConfig config;
    public SimpleAdListener adEventListener;
    public SimpleAdListener downLoadListener;
    public boolean impressionRecorded;

    public CAdData(BaseAdRequestConfig config) {
        this.config = config;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public abstract String getTitle();

    public abstract String getImageUrl();

    /** Both view lists open the ad when clicked. */
    public void registerClickView(final Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener listener = v -> onClick(activity, v);
        for (List<View> views : new List[]{clickViews, creativeViews}) {
            if (views == null) continue;
            for (View v : views) v.setOnClickListener(listener);
        }
    }

    public void onClick(Activity activity, View view) {
        track("click");
        if (adEventListener != null) adEventListener.onAdClick(view);
    }

    public void setAdEventListener(SimpleAdListener listener) {
        this.adEventListener = listener;
    }

    public void setDownLoadListener(SimpleAdListener listener) {
        this.downLoadListener = listener;
    }

    /** The ad was seen: the first call reports the exposure. */
    public void recordImpression(View view) {
        if (impressionRecorded) return;
        impressionRecorded = true;
        track("exposure");
    }

    public void track(String action) {
        AdTracker.track(action, config.getRequestPosid(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(),
                false, config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
    }
}
