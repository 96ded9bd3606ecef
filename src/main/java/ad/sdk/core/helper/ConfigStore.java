package ad.sdk.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad SDK's stored settings (APPID_TT, APPID_TOPON, DOWNLOAD_TASK_APKS, ...). */
public class ConfigStore {
    public static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("ad_sdk_config", Context.MODE_PRIVATE);
    }

    /** The stored value, else the first default given, else null. */
    public static String getString(String key, String... def) {
        return preferences.getString(key, def.length > 0 ? def[0] : null);
    }

    public static SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
