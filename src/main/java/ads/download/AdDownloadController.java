/*
 * Handles a tap on an API ad. It reports the click once, then tries these paths in order: the
 * request-based click path in clickAd, a deep link into an installed app, an APK download and
 * install, or a landing page opened in ApiAdActivity. Download state lives in downloading,
 * downloaded and downloadedFile. startDownload sets it, and the downloader's onDownloadComplete
 * callback updates it before installing; onInstalled follows once ReceiverApps reports the
 * package. Each stage fires an AdTracker event built from requestConfig and the matching monitor
 * URL lists on adExt. The activity field is only assigned in registerPackageReceiver, reached from
 * onAdClick, so onAdClick must run before any path that starts an activity.
 */
package ads.download;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.view.View;

import com.meltezo.adsdkgroup.activity.ApiAdActivity;
import com.meltezo.adsdkgroup.api.VmApiGdt;
import com.meltezo.adsdkgroup.broadcast.ReceiverApps;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.model.AdEntity;

import ads.apk.ApkDownloader;
import ads.apk.ApkUtils;
import ads.callback.AdResult;
import ads.callback.DownloadListener;
import ad.sdk.core.listener.InstallListener;
import ad.sdk.core.util.SimpleCallback;
import ad.sdk.core.util.StringUtils;
import ad.sdk.core.util.ToastUtils;

import java.io.File;

public class AdDownloadController implements ApkDownloader.Listener, InstallListener {
    public AdEntity.AdExt adExt;
    public DownloadListener listener;
    public View view;
    public Point[] clickPoints;
    public long[] clickTimes;
    public Activity activity;
    public File downloadedFile;
    /**
     * True from startDownload until onMessage or onDownloadComplete clears it; while set,
     * handleDownload will not start a second download.
     */
    public boolean downloading;
    /**
     * Set only by onDownloadComplete; from then on handleDownload installs downloadedFile instead
     * of downloading again.
     */
    public boolean downloaded;
    public boolean receiverRegistered;
    public BaseAdRequestConfig requestConfig;
    /**
     * Keeps the cliUrls click report to the first onAdClick of this controller.
     */
    public boolean clickTracked;
    /**
     * Set once requestGdtDownload has received a non-empty download URL, so later taps skip the
     * request.
     */
    public boolean readyToDownload;
    public ReceiverApps packageReceiver;
    /**
     * Remembers that the start-download URLs were sent, for the reportNoRepeat check in
     * reportStartDownloadOnce.
     */
    public boolean startTrackSent;

    public AdDownloadController(AdEntity.AdExt adExt, Point[] clickPoints, long[] clickTimes, View view, BaseAdRequestConfig requestConfig) {
        this.adExt = adExt;
        this.clickPoints = clickPoints;
        this.view = view;
        this.requestConfig = requestConfig;
        this.clickTimes = clickTimes;
    }

    @Override
    public void onMessage(String message) {
        // Clearing the flag means the next click that reaches handleDownload with autoDownload
        // true can start the download again.
        downloading = false;
    }

    @Override
    public void onInstalled() {
        // Reached after installApk registered this object with ReceiverApps.addListener. It
        // reports the end-of-install and app-active monitor URLs after notifying the listener.
        trackEvent("install_finished", true);
        if (listener != null) {
            listener.onInstalled();
        }
        //安装统计
        SdkLoaderAd.getInstance().adDownloadTracks(adExt.endInstallMonitorUrls, adExt.clickId);
        //安装激活统计
        SdkLoaderAd.getInstance().adDownloadTracks(adExt.appActiveMonitorUrls, adExt.clickId);
    }

    public String getExtraParams() {
        return null;
    }

    public void onResult(AdResult result) {

    }

    @Override
    public String packageName() {
        // Falls back to a fixed placeholder when adExt has no package name, the same value
        // handleDownload checks with ApkUtils.isInstalled.
        return StringUtils.isNotEmpty(adExt.packageName) ? adExt.packageName : "get_no_package_name";
    }

    @Override
    public int interval() {
        return 0;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public int source() {
        return 0;
    }

    @Override
    public SimpleCallback downloadedCall() {
        return null;
    }

    @Override
    public void setPackageName(String packageName) {
    }

    @Override
    public boolean hasAward() {
        return false;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void onAdClick(Activity activity, boolean autoDownload, View adView) {
        //注册app安装状态广播
        if (!receiverRegistered) {
            //未注册过广播
            receiverRegistered = true;
            registerPackageReceiver(activity);
        }
        boolean deepLinkOpened = false;
        if (!clickTracked) {
            //点击上报
            SdkLoaderAd.getInstance().adApiClickTracks(adExt.cliUrls, view, clickPoints, clickTimes);
            clickTracked = true;
        }
        // clickAd returns true when it has taken over the tap (every isGdtApi ad, or any
        // isGdtDownload ad), so deep link, download and landing page handling are skipped.
        if (clickAd(adView)) return;
        if (StringUtils.isNotEmpty(adExt.dplurl)) {
            //唤起深度链接逻辑
            SdkLoaderAd.getInstance().adApiClickTracks(adExt.wakeUpTry, view, clickPoints, clickTimes);
            // Deep link success reports wakeUpSuccess and appInstalled; failure reports
            // wakeUpError and appNotInstalled, then falls through to download or landing page.
            if (ApkUtils.openDeepLink(adExt.packageName, adExt.dplurl)) {
                deepLinkOpened = true;
                //点击调起连接成功
                SdkLoaderAd.getInstance().adApiClickTracks(adExt.wakeUpSuccess, view, clickPoints, clickTimes);
                SdkLoaderAd.getInstance().adApiClickTracks(adExt.appInstalled, view, clickPoints, clickTimes);
            } else {
                deepLinkOpened = false;
                //调启失败,上报
                SdkLoaderAd.getInstance().adApiClickTracks(adExt.wakeUpError, view, clickPoints, clickTimes);
                //未安装，上报
                SdkLoaderAd.getInstance().adApiClickTracks(adExt.appNotInstalled, view, clickPoints, clickTimes);
            }
        }
        //判断是否已通过深度链接唤起
        if (StringUtils.isNotEmpty(adExt.dplurl) && deepLinkOpened) {
            //已安装,唤开,直接唤醒，返回
            trackEvent("open", true);
            // Once a deep link opened the app, no download or landing page follows.
            adExt.reportAppOpened();
            return;
        }
        if (StringUtils.isNotEmpty(adExt.downloadUrl)) {
            // Snapshot taken so the start-download URLs fire only when this call moves downloading
            // from false to true. They do not fire on a repeat tap while downloading, or when an
            // already downloaded file is installed.
            boolean wasDownloading = downloading;
            handleDownload(autoDownload);
            //开始下载统计
            if (!wasDownloading && downloading)
                SdkLoaderAd.getInstance().adDownloadTracks(adExt.startDownloadMonitorUrls, adExt.clickId);
        } else if (StringUtils.isNotEmpty(adExt.lpUrl)) {
            //跳转外链
            Intent intent = new Intent(activity, ApiAdActivity.class);
            // The intent is built on the activity field stored by registerPackageReceiver, not on
            // the method parameter.
            intent.putExtra("url", SdkLoaderAd.getReplacedUrl(adView, clickPoints, adExt.lpUrl));
            activity.startActivity(intent);
        }
    }

    /**
     * 处理下载任务的具体逻辑
     *
     * @param autoDownload 是否允许自动下载
     */
    public void handleDownload(boolean autoDownload) {
        // Checks in order: an installed package is launched; a finished download is installed;
        // otherwise a download starts only if none is running and autoDownload is true. With
        // autoDownload false and nothing downloaded, nothing happens.
        String packageName = StringUtils.isNotEmpty(adExt.packageName) ? adExt.packageName : "get_no_package_name";
        //如果已经安装了应用,那么启动应用
        if (ApkUtils.isInstalled(packageName)) {
            ApkUtils.launch(packageName);
        } else {
            if (downloaded) { // 已经下载了apk,则安装应用
                if (downloadedFile != null) {
                    installApk(downloadedFile);
                }
            } else {
                if (!downloading && autoDownload) {
                    //当前并不处在下载状态,并且允许自动下载,则做下载
                    startDownload();
                }
            }
        }
    }

    /**
     * 安装下载好的apk
     */
    public final void installApk(File file) {
        trackEvent("install", true);
        // The listener is added before the installer starts, so ReceiverApps can deliver
        // onInstalled for this ad.
        ReceiverApps.addListener(this);
        ApkUtils.install(file, activity);
    }

    public final void startDownload() {
        // The flag is set before the download call, so a click arriving meanwhile sees a running
        // download.
        downloading = true;
        trackEvent("download", true);
        ToastUtils.show("开始下载");
        if (listener != null) {
            listener.onDownLoadStart("", "");
        }
        ads.apk.ApkDownloadManager.getInstance().download(adExt.downloadUrl, this);
    }

    public void registerPackageReceiver(Activity activity) {
        // Guarded so that repeat calls register only one receiver and do not replace the stored
        // activity.
        if (packageReceiver == null) {
            this.activity = activity;
            packageReceiver = new ReceiverApps();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // The package scheme is needed because package added and replaced broadcasts carry the
            // package name as a package: data URI.
            intentFilter.addDataScheme("package");
            activity.registerReceiver(packageReceiver, intentFilter);
        }
    }

    public void unregisterPackageReceiver() {
        // Unregisters only when registerPackageReceiver has stored an activity.
        if (activity != null) activity.unregisterReceiver(packageReceiver);
    }

    public void trackEvent(String action, boolean download) {
        // Every event carries the same ad identity fields from requestConfig; the download flag
        // separates download-related events from click requests.
        ad.sdk.core.track.AdTracker.track(action, requestConfig.getRequestPosid(), requestConfig.getAdid(), requestConfig.getAdPage(), requestConfig.getHitAdPostion(), download, requestConfig.isDefaultAd(), requestConfig.isGoldPosition(), requestConfig.getAdType());
    }

    /**
     * 点击uri连接
     */
    public final boolean clickAd(View adView) {
        if (adExt.isGdtApi()) {
            // The first tap (hasClick false) asks gdtApi for a resolved URL and stores it in
            // downloadUrl or lpUrl, depending on isGdtDownload. Later taps go straight to
            // handleClick.
            if (adExt.hasClick) {
                handleClick(adView);
            } else {
                trackEvent("click_request", false);
                String url = adExt.isGdtDownload() ? adExt.downloadUrl : adExt.lpUrl;
                SdkLoaderAd.getInstance().gdtApi(SdkLoaderAd.getReplacedUrl(adView, clickPoints, url)).subscribe(new ResponseObserver<VmApiGdt>(null) {
                    @Override
                    public void onSuccess(VmApiGdt vmApiGdt) {
                        adExt.hasClick = true;
                        if (adExt.isGdtDownload()) {
                            adExt.downloadUrl = vmApiGdt.url;
                        } else {
                            adExt.lpUrl = vmApiGdt.url;
                        }
                        handleClick(adView);
                        trackEvent("click_request_success", false);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Setting hasClick on failure makes the next tap skip the request and use
                        // the unresolved URL already in adExt.
                        adExt.hasClick = true;//处理失败按之前处理方式
                    }
                });
            }
            // Returns true right away, before the asynchronous response arrives, so onAdClick
            // stops here in both branches.
            return true;
        } else {
            if (adExt.isGdtDownload()) {
                // Ads that are not isGdtApi but are isGdtDownload still take the request-based
                // download path.
                handleClick(adView);
                return true;
            }
        }
        return false;
    }

    //gdt_api 的处理逻辑
    public final void handleClick(View adView) {
        if (adExt.isGdtDownload()) {
            requestGdtDownload(adView);
        } else {
            //跳转外链
            Intent intent = new Intent(activity, ApiAdActivity.class);
            // Non-download ads open their landing page, with getReplacedUrl filling the click
            // points into lpUrl.
            intent.putExtra("url", SdkLoaderAd.getReplacedUrl(adView, clickPoints, adExt.lpUrl));
            activity.startActivity(intent);
        }
    }

    //gdt_api 的处理逻辑
    public final void requestGdtDownload(View adView) {
        if (readyToDownload) {
            // Passing false means handleDownload only launches an installed app or installs an
            // already downloaded file; it never calls startDownload here.
            handleDownload(false);
            reportStartDownloadOnce();
            return;
        }
        // getExtraParams is public and not final, so the URL sent here can be supplied by
        // overriding it.
        SdkLoaderAd.getInstance().gdtApi(SdkLoaderAd.getReplacedUrl(adView, clickPoints, getExtraParams())).subscribe(new ResponseObserver<VmApiGdt>(null) {

            @Override
            public void onSuccess(VmApiGdt vmApiGdt) {
                // A missing response body shows a toast asking the user to tap again; no state
                // changes, so the next tap repeats the request.
                if (vmApiGdt == null || vmApiGdt.data == null) {
                    ToastUtils.show("下载失败，请重新点击下载！");
                    return;
                }
                // The clickId from the response replaces the stored one, so later monitor reports
                // use the id returned by this request.
                if (StringUtils.isNotEmpty(vmApiGdt.data.downloadUrl)) {
                    readyToDownload = true;
                    adExt.downloadUrl = vmApiGdt.data.downloadUrl;
                    adExt.clickId = vmApiGdt.data.clickId;
                    handleDownload(false);
                    reportStartDownloadOnce();
                }
            }

            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtils.show("下载失败，请重新点击下载");
            }
        });
    }

    public final void reportStartDownloadOnce() {
        // A reportNoRepeat of 0 reports on every call. Any other value reports only until
        // startTrackSent is set; for example, with 1 the second call sends nothing.
        if (adExt.reportNoRepeat == 0 || !startTrackSent) {
            startTrackSent = true;
            SdkLoaderAd.getInstance().adDownloadTracks(adExt.startDownloadMonitorUrls, adExt.clickId);
        }
    }

    @Override
    public void onDownloadComplete(File file) {
        // State is updated before installApk, so a tap during installation goes to the install
        // branch of handleDownload rather than downloading again.
        downloadedFile = file;
        downloaded = true;
        downloading = false;
        onDownloadFinished();
        installApk(file);
    }

    public void onDownloadFinished() {
        // Sends the finish event and also the start-install URLs, because installApk runs right
        // after this in onDownloadComplete.
        trackEvent("download_finish", true);
        if (listener != null) {
            listener.onDownloadFinished();
        }
        //下载完成统计
        SdkLoaderAd.getInstance().adDownloadTracks(adExt.finishDownloadMonitorUrls, adExt.clickId);
        //开始安装统计
        SdkLoaderAd.getInstance().adDownloadTracks(adExt.startInstallMonitorUrls, adExt.clickId);
    }

    /**
     * Elapsed time and progress from the downloader are ignored; only messages and completion
     * change state.
     */
    @Override
    public void onTick(long elapsed) {
    }

    @Override
    public void onProgress(long downloaded, long total) {
    }
}
