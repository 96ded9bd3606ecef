package ads.apk;

import android.os.SystemClock;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.base.core.util.download.Downloader;

/**
 * Downloads one apk into file through the app's Downloader (a file that exists is complete); its
 * listeners hear of it on the main thread.
 */
public class ApkDownloader {

    public interface Listener {
        /** Why the download failed. */
        void onMessage(String message);

        void onDownloadComplete(File file);

        /** Milliseconds since the download started, with each progress step. */
        void onTick(long elapsed);

        void onProgress(long downloaded, long total);
    }

    public final String url;
    public final File file;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public Runnable onEnd;

    public ApkDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void start() {
        final long start = SystemClock.elapsedRealtime();
        Downloader.download(url, file, new Downloader.Callback() {
            @Override
            public void onFailed(String message) {
                end();
                for (Listener l : listeners) l.onMessage("下载失败：" + message);
            }

            @Override
            public void onComplete(File apk) {
                end();
                for (Listener l : listeners) l.onDownloadComplete(apk);
            }

            @Override
            public void onStart(long total) {
            }

            @Override
            public void onProgress(long done, long total) {
                long elapsed = SystemClock.elapsedRealtime() - start;
                for (Listener l : listeners) {
                    l.onProgress(done, total);
                    l.onTick(elapsed);
                }
            }
        });
    }

    private void end() {
        if (onEnd != null) onEnd.run();
    }
}
