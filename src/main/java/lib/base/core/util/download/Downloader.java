/*
 * Downloads a url over HttpURLConnection on BackgroundTasks' single thread, so downloads queue
 * behind each other and behind other background work. Bytes go into a ".part" file that is renamed
 * to the target only on success. Every callback is posted to the main looper, so they arrive in
 * order: onStart, one onProgress per chunk, then onComplete or onFailed.
 */
package lib.base.core.util.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.base.core.util.BackgroundTasks;

/**
 * Downloads a url into a file in the background; the callback hears of it on the main thread.
 */
public class Downloader {

    public interface Callback {
        void onFailed(String message);

        void onComplete(File file);

        void onStart(long total);

        void onProgress(long current, long total);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The file appears only once complete (the data goes to "&lt;file&gt;.part" first).
     */
    public static void download(final String url, final File file, final Callback callback) {
        BackgroundTasks.execute(() -> {
            File part = new File(file.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                // Creates the parent directory on first use; if it already exists, nothing
                // changes.
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 fails; for example, 404 reaches onFailed as "HTTP
                // 404".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // getContentLength gives -1 when the server sends no length, and onStart and
                // onProgress then receive -1 as total.
                final long total = connection.getContentLength();
                MAIN.post(() -> callback.onStart(total));
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    // read returns -1 at the end of the stream, and each chunk of up to 8192 bytes
                    // posts one progress event.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Each chunk gets a fresh final copy, so every posted lambda reports its
                        // own running count.
                        final long current = done;
                        MAIN.post(() -> callback.onProgress(current, total));
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                MAIN.post(() -> callback.onComplete(file));
            } catch (final Exception e) {
                // Removes partial data, so the target file never appears half-written.
                part.delete();
                // String.valueOf turns a null exception message into the text "null".
                MAIN.post(() -> callback.onFailed(String.valueOf(e.getMessage())));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
