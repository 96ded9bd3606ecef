package lib.base.core.util.download;

/** Where downloads go: this directory under the external storage root. */
public class DownloadConfig {
    public static String directory = "sgppl/download";
}
