package lib.adsdk.group.listener;

/** Events of a rendered splash ad; each end (click, skip, time over, error) leaves the splash. */
public interface SplashAdListener {
    void onAdShow();

    void onAdClicked();

    void onAdSkip();

    void onAdTimeOver();

    void onError(String msg);
}
