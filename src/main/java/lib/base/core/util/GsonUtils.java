package lib.base.core.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * One shared Gson instance (it is thread-safe).
     */
    public static Gson gson() {
        return GSON;
    }
}
