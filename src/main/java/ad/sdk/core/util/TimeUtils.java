package ad.sdk.core.util;

import java.util.Locale;

public class TimeUtils {

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatSeconds(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
