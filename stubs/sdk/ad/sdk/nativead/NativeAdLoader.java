package ad.sdk.nativead;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import ad.sdk.listener.AdLoadListener;

/** Stand-in for the native-ad loader, whose work is calling an ad network's SDK (not rebuilt here): answers with a placeholder ad. */
public class NativeAdLoader {
    public static NativeAdLoader instance;

    public static synchronized NativeAdLoader getInstance() {
        if (instance == null) instance = new NativeAdLoader();
        return instance;
    }

    public void loadAd(BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        listener.onAdLoad(new PlaceholderAds.Data("native ad", config));
    }
}
