/*
 * Each request calls the listener's onAdLoad at once, on the caller's thread, with a new
 * placeholder ad. The Activity overloads ignore the activity and forward to the two-argument
 * forms.
 */
package ad.sdk.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.PlaceholderAds;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import ad.sdk.listener.AdLoadListener;

/**
 * Stand-in for the Pangle (TTAdSdk) loader, whose work is calling Pangle's SDK (not rebuilt here):
 * every request is answered with a placeholder ad of the kind asked for.
 */
public class VideoAdLoader {
    public static VideoAdLoader instance;

    public static synchronized VideoAdLoader getInstance() {
        if (instance == null) instance = new VideoAdLoader();
        return instance;
    }

    /** Holds no loaded ads: each is handed out as it loads. */
    public void clear() {
    }

    public void requestAd(BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        listener.onAdLoad(new PlaceholderAds.Data("Pangle feed ad", config));
    }

    public void requestAd(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        requestAd(config, listener);
    }

    public void loadAd(BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        listener.onAdLoad(new PlaceholderAds.Data("Pangle draw feed ad", config));
    }

    public void loadAd(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        loadAd(config, listener);
    }

    public void loadSplashAd(BaseAdRequestConfig config, AdLoadListener<CAdSplashData> listener) {
        listener.onAdLoad(new PlaceholderAds.Splash("Pangle splash ad", config));
    }

    public void loadRewardVideoAd(BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        listener.onAdLoad(new PlaceholderAds.Video("Pangle rewarded video", config));
    }

    public void loadFullVideoAd(BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        listener.onAdLoad(new PlaceholderAds.Video("Pangle full-screen video", config));
    }

    public void loadRewardAd(BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        listener.onAdLoad(new PlaceholderAds.Video("Pangle draw video", config));
    }

    public void loadRewardAd(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdVideoData> listener) {
        loadRewardAd(config, listener);
    }
}
