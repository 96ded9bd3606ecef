package lib.app.core.util;

import com.android.base.application.BaseApp;

import java.io.File;

/** The app's cache files: the cache directories, and deleting a directory's files. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Empties the app's internal and external cache directories. */
    public void clear() {
        delete(BaseApp.instance().getCacheDir(), false);
        delete(BaseApp.instance().getExternalCacheDir(), false);
    }

    /** Deletes what lies under the path, and the path itself when deleteSelf. */
    public void delete(String path, boolean deleteSelf) {
        delete(new File(path), deleteSelf);
    }

    private void delete(File file, boolean deleteSelf) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
