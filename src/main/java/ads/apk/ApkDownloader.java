package ads.apk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads one apk on its own thread into file (through file.tmp, so a file that exists is complete);
 * its listeners hear of it on the main thread.
 */
public class ApkDownloader implements Runnable {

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
    public final Handler main = new Handler(Looper.getMainLooper());
    public Runnable onEnd;

    public ApkDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void start() {
        new Thread(this, "apk-download").start();
    }

    @Override
    public void run() {
        long start = SystemClock.elapsedRealtime();
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0, lastPost = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastPost >= 300 || done == total) {
                        lastPost = now;
                        post(done, total, now - start);
                    }
                }
            }
            if (!tmp.renameTo(file)) throw new java.io.IOException("cannot write " + file);
            end(() -> {
                for (Listener l : listeners) l.onDownloadComplete(file);
            });
        } catch (Exception e) {
            tmp.delete();
            end(() -> {
                for (Listener l : listeners) l.onMessage("下载失败：" + e.getMessage());
            });
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void post(long done, long total, long elapsed) {
        main.post(() -> {
            for (Listener l : listeners) {
                l.onProgress(done, total);
                l.onTick(elapsed);
            }
        });
    }

    private void end(Runnable report) {
        main.post(() -> {
            if (onEnd != null) onEnd.run();
            report.run();
        });
    }
}
