package ad.sdk.config;

import android.util.Log;

/** The ad SDK's log; it writes only while debug is on (AdManager.setDebug). */
public class Logger {
    public static boolean debug;

    public static void log(String msg) {
        if (debug) {
            Log.d("AdSdk", msg);
        }
    }
}
