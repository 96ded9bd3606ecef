package com.meltezo.adsdkgroup.model;

import com.meltezo.adsdkgroup.loader.SdkLoaderAd;

import java.util.List;

/** The ad server's ad records. */
public class AdEntity {

    /** Another ad offered next to a position's own (not read yet). */
    public static class AdInfo {
    }

    /** An API ad: what it shows, where a click leads, and the urls that report each step. */
    public static class AdExt {
        public String title;
        public String imageUrl;
        public String videourl;
        /** Landing page. */
        public String lpUrl;
        /** Deep link into the advertised app. */
        public String dplurl;
        public String downloadUrl;
        public String packageName;
        public String clickId;
        /** Clicks go through the GDT click api first; gdtDownload: it answers a download. */
        public boolean gdtApi;
        public boolean gdtDownload;
        public boolean hasClick;
        /** 0: the start-download report may repeat. */
        public int reportNoRepeat;

        public List<String> cliUrls;
        public List<String> wakeUpTry;
        public List<String> wakeUpSuccess;
        public List<String> wakeUpError;
        public List<String> appInstalled;
        public List<String> appNotInstalled;
        public List<String> startDownloadMonitorUrls;
        public List<String> finishDownloadMonitorUrls;
        public List<String> startInstallMonitorUrls;
        public List<String> endInstallMonitorUrls;
        public List<String> appActiveMonitorUrls;

        public boolean isGdtApi() {
            return gdtApi;
        }

        public boolean isGdtDownload() {
            return gdtDownload;
        }

        /** The advertised app was opened (by its deep link): report it as activated. */
        public void reportAppOpened() {
            SdkLoaderAd.getInstance().adDownloadTracks(appActiveMonitorUrls, clickId);
        }
    }
}
