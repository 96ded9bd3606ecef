/*
 * Loads a splash ad in two steps: it asks the ad server which ad and network type the position
 * uses, then hands the filled config to AdManager. A failed position call reaches the listener
 * through onAdFail instead.
 */
package com.meltezo.adsdkgroup.loader;

import android.app.Activity;

import com.meltezo.adsdkgroup.api.VmAdPosition;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;

import ad.sdk.AdManager;
import ad.sdk.listener.AdLoadListener;

/** The app's way to ads: asks the ad server what a position shows, then requests it through AdManager. */
public class SdkAdLoader {

    public static void loadSplash(final Activity activity, int posId, boolean goldPosition, String adPage,
                                  int hitAdPostion, final AdLoadListener<CAdSplashData> listener) {
        final BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.requestPosid = posId;
        config.goldPosition = goldPosition;
        config.adPage = adPage;
        config.hitAdPostion = hitAdPostion;
        // With null disposables, no page holds this call, so none can cancel it.
        SdkLoaderAd.getInstance().position(posId).subscribe(new ResponseObserver<VmAdPosition>(null) {
            @Override
            public void onSuccess(VmAdPosition position) {
                // These two fields must be set before requestSplashAd, because adType picks the
                // loader.
                config.adid = position.adid;
                config.adType = position.adType;
                AdManager.getInstance().requestSplashAd(activity, config, null, listener);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // For posId 12 the reason reads "splash position 12: " followed by the error's
                // message.
                listener.onAdFail("splash position " + config.requestPosid + ": " + e.getMessage());
            }
        });
    }
}
