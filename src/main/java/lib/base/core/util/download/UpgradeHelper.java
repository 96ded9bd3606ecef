/*
 * Starts an apk download the moment it is built; nothing else needs calling. It shows a toast and
 * the host's loading dialog, then has Downloader fetch conf.url into a file under the external
 * storage download directory. Downloader's events pass through to the given callback. On failure
 * or completion, done() takes the dialog down first; a completed file goes to the callback, or to
 * AppUtils.install when no callback was given.
 */
package lib.base.core.util.download;

import android.content.Context;
import android.os.Environment;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.download.UpgradeConf;

import java.io.File;

import lib.android.base.util.ToastUtils;
import lib.base.core.util.AppUtils;

/**
 * Downloads the offered version's apk into the download directory, with the host page's loading
 * dialog up meanwhile. The callback hears of each step; without one the apk goes to the installer.
 */
public class UpgradeHelper {
    private final BaseFragment host;
    private final Downloader.Callback callback;

    public UpgradeHelper(BaseFragment host, UpgradeConf conf, Downloader.Callback callback) {
        this.host = host;
        this.callback = callback;
        File dir = new File(Environment.getExternalStorageDirectory(), DownloadConfig.directory);
        // The file name comes from conf.version, so version 3 gives sgppl-3.apk, and a later
        // download of the same version reuses that path.
        File apk = new File(dir, "sgppl-" + conf.version + ".apk");
        // The application context is taken now because the fragment may be detached by the time
        // the download finishes, and install still needs a context then.
        final Context context = host.getContext().getApplicationContext();
        ToastUtils.show("正在下载" + (conf.title == null ? "新版本" : conf.title));
        host.loading().show();
        Downloader.download(conf.url, apk, new Downloader.Callback() {
            @Override
            public void onFailed(String message) {
                // The failure toast shows whether or not a callback was given; the callback only
                // gets the message as well.
                done();
                ToastUtils.show("下载失败");
                if (callback != null) callback.onFailed(message);
            }

            @Override
            public void onComplete(File file) {
                done();
                if (callback != null) {
                    callback.onComplete(file);
                } else {
                    AppUtils.install(file, context);
                }
            }

            @Override
            public void onStart(long total) {
                if (callback != null) callback.onStart(total);
            }

            @Override
            public void onProgress(long current, long total) {
                if (callback != null) callback.onProgress(current, total);
            }
        });
    }

    /**
     * The dialog is dismissed only while the host is still added, because the download can outlive
     * the page that started it.
     */
    private void done() {
        if (host.isAdded()) {
            host.loading().dismiss();
        }
    }
}
