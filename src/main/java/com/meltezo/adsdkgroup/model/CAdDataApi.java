package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.List;

import ads.download.AdDownloadController;

/**
 * The ad server's own feed ad (type 1009). It keeps where and when its views were last pressed and
 * released, the values the ad's click urls are filled with.
 */
public class CAdDataApi extends CAdData {
    public final AdEntity.AdExt adExt;
    public final Point[] clickPoints = {new Point(), new Point()};
    public final long[] clickTimes = new long[2];
    public AdDownloadController controller;

    public CAdDataApi(AdEntity.AdExt adExt, BaseAdRequestConfig config) {
        super(config);
        this.adExt = adExt;
    }

    @Override
    public String getTitle() {
        return adExt.title;
    }

    @Override
    public String getImageUrl() {
        return adExt.imageUrl;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        super.registerClickView(activity, container, clickViews, creativeViews);
        View.OnTouchListener touch = (v, e) -> {
            int i = e.getActionMasked() == MotionEvent.ACTION_DOWN ? 0 : e.getActionMasked() == MotionEvent.ACTION_UP ? 1 : -1;
            if (i >= 0) {
                clickPoints[i].set((int) e.getX(), (int) e.getY());
                clickTimes[i] = System.currentTimeMillis();
            }
            return false;
        };
        for (List<View> views : new List[]{clickViews, creativeViews}) {
            if (views == null) continue;
            for (View v : views) v.setOnTouchListener(touch);
        }
    }

    /** A click goes on to the ad's download controller: its deep link, download or landing page. */
    @Override
    public void onClick(Activity activity, View view) {
        super.onClick(activity, view);
        if (controller == null) controller = new AdDownloadController(adExt, clickPoints, clickTimes, view, config);
        controller.setListener(downLoadListener);
        controller.onAdClick(activity, true, view);
    }
}
