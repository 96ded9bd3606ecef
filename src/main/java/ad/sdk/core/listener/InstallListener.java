package ad.sdk.core.listener;

import ad.sdk.core.util.SimpleCallback;

/**
 * Waits for an app to be installed (ReceiverApps) or to stay open (AppActivateService). An empty
 * packageName() takes the first package installed, through setPackageName.
 */
public interface InstallListener {
    String packageName();

    void setPackageName(String packageName);

    /** Whether staying in the app for interval() seconds earns a reward. */
    boolean hasAward();

    int interval();

    boolean isDownloaded();

    /** Called once the app stayed open for interval() seconds. */
    SimpleCallback downloadedCall();

    void onInstalled();

    int source();
}
