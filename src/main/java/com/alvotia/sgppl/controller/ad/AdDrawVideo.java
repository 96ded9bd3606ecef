/*
 * Shows a full-screen draw video ad handed in at creation and controls when it can be closed. With
 * ad data, the ad is rendered and after 10 seconds a five-second countdown starts on the close
 * button, which becomes clickable when the countdown ends; without data the page closes with
 * result 1. A separate 20-second fallback makes the button visible once if the page is alive and
 * not hidden. Back presses and swipe-back are both disabled.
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

import lib.android.base.tools.FragmentUtils;
import lib.base.core.util.DensityUtils;
import lib.app.main.helper.TimerHelper;

public class AdDrawVideo extends BaseFragment {

    /**
     * Set by newInstance before prepare; null makes showVideoAd close the page.
     */
    public CAdVideoData adData;

    public FrameLayout adContainer;
    public TextView closeButton;

    /**
     * Cancelled in onDestroy so ticks do not touch the button after the page is gone.
     */
    public CountDownTimer closeTimer;

    /**
     * Set by the 20-second fallback so it shows the button only once.
     */
    public boolean closeShown = false;
    public boolean closeDeferred = false;

    public static AdDrawVideo newInstance(CAdVideoData adData) {
        AdDrawVideo drawVideo = new AdDrawVideo();
        drawVideo.adData = adData;
        drawVideo.prepare();
        return drawVideo;
    }

    @Override
    public int layoutId() {
        return R.layout.ad_draw_fullscreen_video;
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
        if (adData == null) loadAd();
        else showVideoAd();

        // Fallback that shows the close button after 20 seconds
        new Handler().postDelayed(() -> {
            // The check keeps the delayed callback from touching views of a fragment destroyed
            // within those 20 seconds.
            if (FragmentUtils.isAlive(this)) {
                showCloseIfNeeded();
            }
        }, 20000);
    }

    public void loadAd() {
    }

    public final void showVideoAd() {
        // The loading dialog is dismissed first, whether or not the ad can be shown.
        loading().dismiss();
        if (adData != null && getHostActivity() != null) {
            // Timeline: at 10 s the button appears and counts 5S down to 1S, and at about 15.1 s
            // it shows the close label and becomes clickable.
            handler().postDelayed(() -> {
                startCloseCountdown();
                DensityUtils.show(closeButton);
            }, 10000);
            renderAdIntoContainer();
        } else {
            // A missing ad or host activity closes the page with result 1 for the caller.
            withResult(1).close();
        }
    }

    public final void renderAdIntoContainer() {
        // Old children are removed so the container holds only the newly rendered ad.
        adContainer.removeAllViews();
        adData.renderDraw(adContainer);
    }

    public final void showCloseIfNeeded() {
        // Shows the button once, only while the page is visible; when closeDeferred is set, the
        // call clears it instead of showing.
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
        // The extra 100 ms keeps the integer division from dropping a second early, so ticks read
        // 5, 4, 3, 2, 1 (5100 / 1000 = 5, 4100 / 1000 = 4).
        closeTimer = new CountDownTimer(5100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeButton.setText(millisUntilFinished / 1000 + "S 关闭");
            }

            @Override
            public void onFinish() {
                closeButton.setText("关闭");
                // The listener is attached only at the end, so a click closes the page only after
                // the countdown; it also reports the click to Sensors tracking.
                closeButton.setOnClickListener((view) -> {
                    close();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }.start();
    }

}
