package ad.sdk.config;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/** The ad SDK's in-memory cache: lists of loaded ads by key, dropped by AdManager.clearAdCaches. */
public class AppCache {
    public static AppCache instance;
    public final Map<String, LinkedList<Object>> lists = new HashMap<>();

    public static synchronized AppCache getInstance() {
        if (instance == null) instance = new AppCache();
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> LinkedList<T> list(String key) {
        LinkedList<Object> list = lists.get(key);
        if (list == null) lists.put(key, list = new LinkedList<>());
        return (LinkedList<T>) list;
    }

    public synchronized void clear() {
        lists.clear();
    }
}
