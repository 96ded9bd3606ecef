package lib.app.main.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.android.base.application.BaseApp;

/**
 * Downloads an apk the page offers with the system's download manager, into the app's Download
 * folder; the finished download's notification opens the installer.
 */
public class ApkDownloader {

    public static long download(String url) {
        Context context = BaseApp.instance();
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment() == null ? "app.apk" : uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setMimeType("application/vnd.android.package-archive")
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
