package lib.app.core.util;

import com.android.base.application.BaseApp;
import com.bumptech.glide.Glide;

import lib.base.core.util.BackgroundTasks;

/** The loaded images' caches (Glide's): in memory and on disk. */
public class DataCache {
    private static final DataCache INSTANCE = new DataCache();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    /** On the main thread. */
    public void clearMemory() {
        Glide.get(BaseApp.instance()).clearMemory();
    }

    /** Runs in the background, as Glide requires. */
    public void clearDisk() {
        BackgroundTasks.execute(() -> Glide.get(BaseApp.instance()).clearDiskCache());
    }
}
