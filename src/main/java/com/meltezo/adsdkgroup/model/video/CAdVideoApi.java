/*
 * Wraps the ad server's AdExt as a video ad; renderDraw fills the given container with a VideoView
 * and starts the ad's video at once.
 */
package com.meltezo.adsdkgroup.model.video;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.AdEntity;

/** The ad server's own video ad (type 1022): plays its video url in a VideoView. */
public class CAdVideoApi extends CAdVideoData {
    public final AdEntity.AdExt adExt;
    /**
     * Null until renderDraw first runs.
     */
    public VideoView videoView;

    public CAdVideoApi(AdEntity.AdExt adExt, BaseAdRequestConfig config) {
        super(config);
        this.adExt = adExt;
    }

    @Override
    public void renderDraw(ViewGroup container) {
        // Each call builds a new view, and this field keeps only the latest.
        videoView = new VideoView(container.getContext());
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoURI(Uri.parse(adExt.videourl));
        videoView.start();
    }
}
