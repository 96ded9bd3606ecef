package lib.base.core.storage;

import android.content.Context;
import android.webkit.WebView;

/** The web pages' cache. */
public class CacheCleaner {

    /**
     * On the main thread. includeDiskFiles also clears the web view's disk cache, not only its
     * memory cache.
     */
    public static void clean(Context context, boolean includeDiskFiles) {
        new WebView(context).clearCache(includeDiskFiles);
    }
}
