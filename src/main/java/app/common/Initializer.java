/*
 * Reads device facts into static fields that other code reads directly: the display metrics, the
 * configuration locale and an upper-case hex SHA-1 of the app's first signing certificate. An
 * instance only wraps a context, so with(context) is followed by whichever init calls are needed.
 * Each field keeps its default until its own init has run.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Reads the device facts kept for the rest of the app: the display, the locale and the app's
 * signing signature (SHA-1, hex).
 */
public class Initializer {
    public static DisplayMetrics display;
    public static Locale locale;
    public static String signature = "";

    private final Context context;

    private Initializer(Context context) {
        this.context = context;
    }

    public static Initializer with(Context context) {
        return new Initializer(context);
    }

    public void initDisplay() {
        display = context.getResources().getDisplayMetrics();
    }

    public void initLocale() {
        locale = context.getResources().getConfiguration().locale;
    }

    public void initSignature() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return;
            }
            StringBuilder hex = new StringBuilder();
            // Only the first signature is hashed; SHA-1 gives 20 bytes, so the result is 40 hex
            // characters.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                // %02X keeps leading zeros and prints negative bytes unsigned, e.g. 0x0A becomes
                // "0A" and -1 becomes "FF".
                hex.append(String.format("%02X", b));
            }
            signature = hex.toString();
        } catch (Exception e) {
            // On failure the error is only logged and signature keeps its earlier value.
            e.printStackTrace();
        }
    }
}
