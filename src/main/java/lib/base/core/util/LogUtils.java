/*
 * Logs errors to Android's log under the single tag "sgppl".
 */
package lib.base.core.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "sgppl";

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
