package topon.sdk;

import android.content.Context;

/** Stand-in for the TopOn (AnyThink) SDK facade (the network's SDK is not rebuilt here): keeps what it is started with. */
public class ToponSdk {
    public static String appId;
    public static String appKey;
    public static boolean started;
    public static boolean debug;

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void init(Context context) {
        started = true;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
