package lib.base.core.util.storage;

import java.io.File;

/**
 * The app's folders, relative to the external storage root.
 */
public class Paths {
    public static String CACHE_DIR = "examplevendor" + File.separator + "cache";
}
