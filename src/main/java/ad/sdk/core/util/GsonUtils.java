package ad.sdk.core.util;

import com.google.gson.Gson;

/** The SDK's Gson: the app's one shared instance. */
public class GsonUtils {

    public static Gson getGson() {
        return lib.base.core.util.GsonUtils.gson();
    }
}
