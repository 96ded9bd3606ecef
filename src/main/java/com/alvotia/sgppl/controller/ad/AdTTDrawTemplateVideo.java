/*
 * Shows a full-screen template draw video ad and decides when and how it can be closed.
 * newInstance stores the ad data and two flags; onInit may set the click-ratio flag from the
 * configured ratio, then showAd renders the ad and schedules the close countdown either at once or
 * after 16 seconds, or closes with result 1 when there is no data. A 20-second fallback shows the
 * button if the page is visible. After the countdown, a click closes the parent page if the
 * fallback has run, otherwise only this page.
 */
package com.alvotia.sgppl.controller.ad;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.alvotia.sgppl.R;

import lib.android.base.tools.ClickRatioUtils;
import lib.android.base.tools.FragmentUtils;
import lib.base.core.util.DensityUtils;
import lib.app.main.helper.ConfigHolder;
import lib.app.main.helper.TimerHelper;

public class AdTTDrawTemplateVideo extends BaseFragment {

    public CAdVideoData adData;

    public FrameLayout adContainer;
    public TextView closeButton;

    public CountDownTimer closeTimer;

    public boolean closeShown = false;
    public boolean closeDeferred = false;
    /**
     * Either passed in or decided in onInit; a true value from the caller is never recomputed.
     */
    public boolean clickRatioHit;
    /**
     * True starts the close countdown with no delay; false waits 16 seconds.
     */
    public boolean showImmediately;

    public static AdTTDrawTemplateVideo newInstance(String sourceType, CAdVideoData adData, boolean clickRatioHit, boolean showImmediately) {
        AdTTDrawTemplateVideo drawVideo = new AdTTDrawTemplateVideo();
        drawVideo.adData = adData;
        drawVideo.clickRatioHit = clickRatioHit;
        drawVideo.showImmediately = showImmediately;
        drawVideo.prepare();
        return drawVideo;
    }

    @Override
    public int layoutId() {
        return R.layout.ad_tt_draw_fullscreen_video;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TimerHelper.cancel(closeTimer);
    }

    @Override
    public boolean onBackPressed() {
        // 点击返回拦截返回事件
        return true;
    }

    @Override
    public void onInit() {
        adContainer = findView(R.id.ad_container);
        closeButton = findView(R.id.close_button);
        setSwipeBackEnabled(false);
        // The ratio comes from the config that MainActivity.loadConfig puts in ConfigHolder; it is
        // checked only when the caller passed false.
        if (!clickRatioHit)
            clickRatioHit = ClickRatioUtils.hit(ConfigHolder.get().drawFullScreenClickRatio);
        showAd();
        // Without adData showAd has closed the page.
        if (adData != null)
            String.valueOf(adData.getConfig().getAdid());

        // Fallback that shows the close button after 20 seconds
        new Handler().postDelayed(() -> {
            // Keeps the delayed callback off a fragment destroyed within those 20 seconds.
            if (FragmentUtils.isAlive(this)) {
                showCloseIfNeeded();
            }
        }, 20000);
    }

    public final void showAd() {
        loading().dismiss();
        if (adData != null && getHostActivity() != null) {
            // Example: with showImmediately false, the countdown starts at 16 s and finishes near
            // 21.1 s, after the 20-second fallback has set closeShown; with true it starts at once
            // and finishes near 5.1 s.
            handler().postDelayed(() -> {
                startCloseCountdown();
                DensityUtils.show(closeButton);
            }, showImmediately ? 0 : 16000);
            // Unlike AdDrawVideo, the container is not cleared before rendering.
            adData.renderDraw(adContainer);
        } else {
            withResult(1).close();
        }
    }

    public final void showCloseIfNeeded() {
        // Same rule as in AdDrawVideo: shown once while visible, and a set closeDeferred is
        // cleared instead.
        if (!FragmentUtils.isHidden(this) && !closeShown && !closeDeferred) {
            closeShown = true;
            DensityUtils.show(closeButton);
            return;
        }
        if (closeDeferred) {
            closeDeferred = false;
        }
    }

    public final void startCloseCountdown() {
        // Same ticks as AdDrawVideo: 5S down to 1S, then the close label.
        closeTimer = new CountDownTimer(5100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeButton.setText(millisUntilFinished / 1000 + "S 关闭");
            }

            @Override
            public void onFinish() {
                closeButton.setText("关闭");
                closeButton.setOnClickListener((view) -> {
                    // closeShown is set only by the 20-second fallback, so a click after it closes
                    // the parent page, while an earlier click closes only this page.
                    if (closeShown)
                        parentPage().close();
                    else
                        close();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }.start();
    }

}
