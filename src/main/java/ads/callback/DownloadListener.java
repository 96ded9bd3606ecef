package ads.callback;

/** Hears how an ad's app download goes (SimpleAdListener is one). */
public interface DownloadListener {
    void onDownLoadStart(String url, String savePath);

    void onDownloadFinished();

    void onInstalled();
}
