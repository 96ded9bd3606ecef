package ad.sdk.listener;

/** AdCacheManager's answer to a cached-ad request. */
public interface AdCacheCallback<T> {
    /** A cached ad is handed out. */
    void onCacheHit(T adData);

    /** The cache has room again: remaining ads are left in it, load more. */
    void onCacheReload(int remaining);

    /** Caching is off. */
    void onCacheError();

    /** Nothing cached for this position. */
    void onCacheMiss();
}
