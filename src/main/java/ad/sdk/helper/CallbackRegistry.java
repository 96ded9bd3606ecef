package ad.sdk.helper;

import java.util.HashMap;
import java.util.Map;

/** The host's callbacks for the SDK's pages, by key ("readTaskCall": a ReadTaskCallback). */
public class CallbackRegistry {
    public static CallbackRegistry instance;
    public final Map<String, Object> callbacks = new HashMap<>();

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) instance = new CallbackRegistry();
        return instance;
    }

    public Object get(String key) {
        return callbacks.get(key);
    }
}
