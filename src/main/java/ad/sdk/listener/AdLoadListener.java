package ad.sdk.listener;

/** The answer to an ad request: the loaded ad, or why none came. */
public interface AdLoadListener<T> {
    void onAdLoad(T adData);

    void onAdFail(String msg);
}
