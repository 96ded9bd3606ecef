/*
 * Downloads an apk url into an "apk" folder in the app cache, then opens the system installer on
 * it, with toasts at the start and on failure.
 */
package lib.app.main.helper;

import android.content.Context;
import android.net.Uri;

import com.android.base.application.BaseApp;

import java.io.File;

import lib.android.base.util.ToastUtils;
import lib.base.core.util.AppUtils;
import lib.base.core.util.download.Downloader;

/**
 * Downloads an apk that a page offers into the app's cache ("apk/") and hands it to the installer.
 */
public class ApkDownloader {

    public static void download(String url) {
        final Context context = BaseApp.instance();
        // Takes the url's last path segment as the file name, e.g. ".../files/game.apk?v=2" gives
        // "game.apk"; with no segment it uses "app.apk".
        String name = Uri.parse(url).getLastPathSegment();
        File apk = new File(new File(context.getCacheDir(), "apk"), name == null ? "app.apk" : name);
        ToastUtils.show("开始下载");
        Downloader.download(url, apk, new Downloader.Callback() {
            @Override
            public void onFailed(String message) {
                ToastUtils.show("下载失败：" + message);
            }

            @Override
            public void onComplete(File file) {
                // Runs on the main thread because Downloader posts it there.
                AppUtils.install(file, context);
            }

            // Start and progress are ignored, so no progress is shown.
            @Override
            public void onStart(long total) {
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
    }
}
