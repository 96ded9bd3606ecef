/*
 * Shows a splash ad and then replaces itself with the login page or the home page. onInit binds
 * the views and starts loading; once an ad loads, the placeholder background is hidden, the logo
 * is shown and the ad is rendered into the container. A load failure and the ad's click, skip,
 * time-over and error events all lead to navigateNext, while the show event does not.
 */
package com.alvotia.sgppl.controller;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.base.controller.BaseFragment;
import com.meltezo.adsdkgroup.loader.SdkAdLoader;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.home.Home;
import com.alvotia.sgppl.controller.user.Login;

import ad.sdk.listener.AdLoadListener;
import lib.adsdk.group.listener.SplashAdListener;
import lib.base.core.text.StringUtils;
import lib.base.core.util.DensityUtils;
import lib.app.main.ad.AdSlotConfig;

public class SplashAd extends BaseFragment {

    public ViewGroup adContainer;
    public ImageView backgroundView;
    public ImageView logoView;

    public static SplashAd newInstance() {
        return new SplashAd();
    }

    @Override
    public int layoutId() {
        return R.layout.ad_splash;
    }

    @Override
    public void onInit() {
        adContainer = findView(R.id.ad_container);
        backgroundView = findView(R.id.ad_bg);
        // The placeholder background stays visible while the ad loads and is hidden in onAdLoad.
        backgroundView.setImageResource(R.drawable.bg_ad_splash);
        logoView = findView(R.id.ad_logo);
        loadSplashAd();
        logoView.setImageResource(R.mipmap.logo);
    }

    public final void loadSplashAd() {
        // The listener is attached after renderSplash, so the ad's events are handled from that
        // point on.
        SdkAdLoader.loadSplash(getHostActivity(), AdSlotConfig.splashPosId(), false, "Splash", 0, new AdLoadListener<CAdSplashData>() {
            @Override
            public void onAdLoad(CAdSplashData adData) {
                DensityUtils.hide(backgroundView);
                DensityUtils.show(logoView);
                adData.renderSplash(getHostActivity(), adContainer);
                adData.setSplashAdListener(new SplashAdListener() {
                    // Showing does nothing; leaving waits for one of the other events.
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClicked() {
                        navigateNext();
                    }

                    @Override
                    public void onAdSkip() {
                        navigateNext();
                    }

                    @Override
                    public void onAdTimeOver() {
                        navigateNext();
                    }

                    @Override
                    public void onError(String msg) {
                        navigateNext();
                    }
                });
            }

            @Override
            public void onAdFail(String msg) {
                navigateNext();
            }
        });
    }

    public final void navigateNext() {
        // The user id, not the mobile number that MainActivity.openStartPage checks, picks the
        // target: no id goes to login, otherwise home.
        if (StringUtils.isEmpty(App.userId())) {
            replace(Login.create().prepare());
        } else {
            replace(Home.createDefault().prepare());
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
