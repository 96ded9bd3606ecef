package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import java.util.List;

/**
 * Stand-in support: the ad networks (Pangle, GDT, Kuaishou, TopOn, TBS, Zz) are not rebuilt here,
 * so their stand-ins answer every request with one of these placeholder ads, of the project's own
 * model classes. Rendering adds a plain view with the word "AD" and fires the callbacks the code
 * waits for.
 */
public final class PlaceholderAds {
    /** How long a placeholder splash shows before its time is over. */
    public static final long SPLASH_MILLIS = 5000;

    public static TextView view(Context context, String network) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setContentDescription(network);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(32);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public static ViewGroup.LayoutParams fill() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A feed ad: its "AD" badge goes into the host's container. */
    public static class Data extends CAdData {
        public final String network;

        public Data(String network, BaseAdRequestConfig config) {
            super(config);
            this.network = network;
        }

        @Override
        public String getTitle() {
            return network + " AD";
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
            container.addView(view(activity, network));
            super.registerClickView(activity, container, clickViews, creativeViews);
        }
    }

    public static class Video extends CAdVideoData {
        public final String network;

        public Video(String network, BaseAdRequestConfig config) {
            super(config);
            this.network = network;
        }

        @Override
        public void renderDraw(ViewGroup container) {
            container.addView(view(container.getContext(), network), fill());
        }
    }

    /** Shows, then ends once: clicked, or its time over after SPLASH_MILLIS while its view is shown. */
    public static class Splash extends CAdSplashData {
        public final String network;
        public boolean ended;

        public Splash(String network, BaseAdRequestConfig config) {
            super(config);
            this.network = network;
        }

        @Override
        public void renderSplash(Activity activity, ViewGroup container) {
            TextView view = view(container.getContext(), network);
            view.setOnClickListener(v -> end(true));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (splashAdListener != null) splashAdListener.onAdShow();
            });
            Runnable timeOver = () -> end(false);
            // As a real ad's view, its countdown runs only while it is in the window.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.postDelayed(timeOver, SPLASH_MILLIS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(timeOver);
                }
            });
            container.addView(view, fill());
        }

        public void end(boolean clicked) {
            if (ended || splashAdListener == null) return;
            ended = true;
            if (clicked) splashAdListener.onAdClicked();
            else splashAdListener.onAdTimeOver();
        }
    }
}
