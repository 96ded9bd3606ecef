package ad.sdk.loader;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.PlaceholderAds;

import java.util.LinkedList;

import ad.sdk.listener.AdLoadListener;

/**
 * Stand-in for the default-ad loader, whose work is calling an ad network's SDK (not rebuilt here):
 * answers with placeholder ads. A load without a listener preloads one for the next request.
 */
public class DefaultAdLoader {
    public static DefaultAdLoader instance;
    public final LinkedList<CAdData> preloaded = new LinkedList<>();

    public static synchronized DefaultAdLoader getInstance() {
        if (instance == null) instance = new DefaultAdLoader();
        return instance;
    }

    public void clear() {
        preloaded.clear();
    }

    public void loadAd(BaseAdRequestConfig config, AdLoadListener<CAdData> listener) {
        CAdData adData = preloaded.poll();
        listener.onAdLoad(adData != null ? adData : new PlaceholderAds.Data("default ad", config));
    }

    public void loadAd(Activity activity, BaseAdRequestConfig config) {
        preloaded.add(new PlaceholderAds.Data("default ad", config));
    }
}
