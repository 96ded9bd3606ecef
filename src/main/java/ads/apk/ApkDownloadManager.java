package ads.apk;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ad.sdk.AdManager;

/**
 * Downloads the ads' apks into the app's files ("apk/"), one download a url: a listener of a url that
 * is already downloading joins it, and a url downloaded before completes at once.
 */
public class ApkDownloadManager {
    public static ApkDownloadManager instance;
    public final Map<String, ApkDownloader> running = new HashMap<>();

    public static synchronized ApkDownloadManager getInstance() {
        if (instance == null) instance = new ApkDownloadManager();
        return instance;
    }

    public File fileOf(String url) {
        Context context = AdManager.getInstance().getContext();
        return new File(new File(context.getFilesDir(), "apk"), Integer.toHexString(url.hashCode()) + ".apk");
    }

    public void download(final String url, ApkDownloader.Listener listener) {
        File file = fileOf(url);
        if (file.exists()) {
            listener.onDownloadComplete(file);
            return;
        }
        ApkDownloader downloader = running.get(url);
        if (downloader == null) {
            downloader = new ApkDownloader(url, file);
            downloader.onEnd = () -> running.remove(url);
            running.put(url, downloader);
            downloader.addListener(listener);
            downloader.start();
        } else {
            downloader.addListener(listener);
        }
    }
}
