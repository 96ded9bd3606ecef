package com.meltezo.adsdkgroup.model.cache;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import java.util.LinkedList;

import ad.sdk.AdManager;
import ad.sdk.config.AppCache;
import ad.sdk.listener.AdCacheCallback;
import ad.sdk.tracking.AdCallback;

/**
 * Loaded ads kept per position (in AppCache), at most MAX_SIZE each. A request takes the oldest
 * (hit) or finds none (miss); either way, while there is room the caller is told to load more.
 * With caching turned off in the AdCallback every request is an error.
 */
public class AdCacheManager {
    public static final int MAX_SIZE = 3;
    public static AdCacheManager instance;

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) instance = new AdCacheManager();
        return instance;
    }

    public void getAd(BaseAdRequestConfig config, AdCacheCallback<CAdData> callback) {
        get("ad:" + config.getRequestPosid(), callback);
    }

    public void getVideoAd(BaseAdRequestConfig config, AdCacheCallback<CAdVideoData> callback) {
        get("video:" + config.getRequestPosid(), callback);
    }

    /** Caches the ad unless the cache is full; true while there is room for more after it. */
    public boolean addAd(CAdData adData) {
        return add("ad:" + adData.getConfig().getRequestPosid(), adData);
    }

    public boolean addVideoAd(CAdVideoData adData) {
        return add("video:" + adData.getConfig().getRequestPosid(), adData);
    }

    public <T> void get(String key, AdCacheCallback<T> callback) {
        AdCallback adCallback = AdManager.getInstance().getCallback();
        if (adCallback != null && !adCallback.cacheEnabled) {
            callback.onCacheError();
            return;
        }
        LinkedList<T> list = AppCache.getInstance().list(key);
        T adData = list.poll();
        if (adData != null) {
            callback.onCacheHit(adData);
        } else {
            callback.onCacheMiss();
        }
        if (list.size() < MAX_SIZE) {
            callback.onCacheReload(list.size());
        }
    }

    public boolean add(String key, Object adData) {
        LinkedList<Object> list = AppCache.getInstance().list(key);
        if (list.size() >= MAX_SIZE) return false;
        list.add(adData);
        return list.size() < MAX_SIZE;
    }
}
