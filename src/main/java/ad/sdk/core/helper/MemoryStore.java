package ad.sdk.core.helper;

import java.util.HashMap;
import java.util.Map;

/** Values shared between the SDK's parts while the process lives. */
public class MemoryStore {
    public static MemoryStore instance;
    public final Map<String, Object> values = new HashMap<>();

    public static synchronized MemoryStore getInstance() {
        if (instance == null) instance = new MemoryStore();
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
