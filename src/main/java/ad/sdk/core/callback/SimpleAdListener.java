package ad.sdk.core.callback;

import android.view.View;

import ads.callback.DownloadListener;

/** Events of a feed ad and of the download it starts; override those needed. */
public class SimpleAdListener implements DownloadListener {

    public void onAdClick(View view) {
        onAdClick();
    }

    public void onAdClick() {
    }

    public void onDownLoadStart(String url, String savePath) {
    }

    public void onDownloading(long totalSize, long downloadedSize) {
    }

    public void onDownloadFinished() {
    }

    public void onInstalled() {
    }
}
