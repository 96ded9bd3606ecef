package com.meltezo.adsdkgroup.model.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltezo.adsdkgroup.activity.DownLoadTaskActivity;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.model.CAdData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.sdk.AdManager;
import ad.sdk.core.helper.ConfigStore;
import ad.sdk.core.util.AppUtils;
import ad.sdk.listener.AdLoadListener;

/**
 * The download tasks the page (DownLoadTaskActivity) offers: the ad server's settings (task/download)
 * and a row for the ad of each of its ad positions, the app that ad offers to download and try; and
 * a row for each apk the SDK downloaded (ApkDownloadManager's folder) of an app without a row.
 * Packages already rewarded (ConfigStore "DOWNLOAD_TASK_APKS") are left out.
 */
public class AdDownLoadTaskData {
    public static AdDownLoadTaskData instance;
    public AdDownLoadTaskConfig config;
    /** The ads loaded for the positions, by ad type: each becomes a row while it has none. */
    public final Map<Integer, CAdData> ads = new HashMap<>();
    public final List<DownLoadTask> tasks = new ArrayList<>();
    public final List<DownLoadTask> data = new ArrayList<>();
    public int nextPos;

    public static synchronized AdDownLoadTaskData getInstance() {
        if (instance == null) instance = new AdDownLoadTaskData();
        return instance;
    }

    public AdDownLoadTaskConfig getConfig() {
        return config;
    }

    /** Loads the SDK's and the tasks' settings and the positions' ads, then opens the task page. */
    public void open(final Context context) {
        SdkLoaderAd.getInstance().getAdConfig().subscribe(new ResponseObserver<AdConfigData.Config>(null) {
            @Override
            public void onSuccess(AdConfigData.Config data) {
                AdConfigData.getInstance().config = data;
                loadConfig(context);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                loadConfig(context);
            }
        });
    }

    public void loadConfig(final Context context) {
        SdkLoaderAd.getInstance().getDownLoadTaskConfig().subscribe(new ResponseObserver<AdDownLoadTaskConfig>(null) {
            @Override
            public void onSuccess(AdDownLoadTaskConfig data) {
                config = data;
                loadAds(context instanceof Activity ? (Activity) context : null, () -> start(context));
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                start(context);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DownLoadTaskActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Asks for an ad for each position whose type has none; done runs once all have answered. */
    public void loadAds(Activity activity, final Runnable done) {
        final List<AdDownLoadTaskConfig.Config> wanted = new ArrayList<>();
        if (config.ads != null) {
            for (AdDownLoadTaskConfig.Config c : config.ads) {
                if (!ads.containsKey(c.adType)) wanted.add(c);
            }
        }
        final int[] left = {wanted.size()};
        final Runnable answered = () -> {
            if (--left[0] == 0 && done != null) done.run();
        };
        if (wanted.isEmpty() && done != null) done.run();
        for (final AdDownLoadTaskConfig.Config c : wanted) {
            BaseAdRequestConfig request = new BaseAdRequestConfig();
            request.requestPosid = c.posId;
            request.adid = c.adid;
            request.adType = c.adType;
            request.adPage = "高额下载页";
            AdManager.getInstance().requestAdByType(activity, request, new AdLoadListener<CAdData>() {
                @Override
                public void onAdLoad(CAdData ad) {
                    ads.put(c.adType, ad);
                    answered.run();
                }

                @Override
                public void onAdFail(String msg) {
                    answered.run();
                }
            });
        }
    }

    /**
     * Rebuilds the rows. Unless locked, an ad type without a row gets one for its loaded ad, and
     * types without an ad ask for a new one (a row at a later refresh).
     */
    public void refreshData(boolean lock) {
        if (config == null) return;
        if (!lock && config.ads != null) {
            for (AdDownLoadTaskConfig.Config c : config.ads) {
                CAdData ad = ads.get(c.adType);
                if (ad != null && find(c.adType) == null) {
                    DownLoadTask task = new DownLoadTask();
                    task.pos = nextPos++;
                    task.adType = c.adType;
                    task.config = c;
                    task.cAdData = ad;
                    task.createTime = System.currentTimeMillis();
                    tasks.add(task);
                }
            }
            loadAds(null, null);
            addApkTasks();
        }
        String rewarded = ConfigStore.getString("DOWNLOAD_TASK_APKS", "");
        data.clear();
        for (DownLoadTask task : tasks) {
            if (task.pkgName == null || !rewarded.contains(task.pkgName)) data.add(task);
        }
    }

    public void addApkTasks() {
        Context context = AdManager.getInstance().getContext();
        File[] files = new File(context.getFilesDir(), "apk").listFiles();
        if (files == null || config.adTypeConfig == null || config.adTypeConfig.ad_apk == null) return;
        for (File file : files) {
            ApkInfo apk = AppUtils.getApkInfo(file.getPath(), context);
            if (apk == null || findPackage(apk.packageName) != null) continue;
            DownLoadTask task = new DownLoadTask();
            task.pos = nextPos++;
            task.taskState = 5;
            task.pkgName = apk.packageName;
            task.appName = apk.appName;
            task.path = file.getPath();
            task.config = config.adTypeConfig.ad_apk;
            task.adType = task.config.adType;
            task.createTime = file.lastModified();
            tasks.add(task);
        }
    }

    public DownLoadTask findPackage(String pkgName) {
        for (DownLoadTask task : tasks) {
            if (pkgName.equals(task.pkgName)) return task;
        }
        return null;
    }

    public DownLoadTask find(int adType) {
        for (DownLoadTask task : tasks) {
            if (task.cAdData != null && task.adType == adType) return task;
        }
        return null;
    }

    public List<DownLoadTask> getData() {
        return data;
    }

    public void remove(int pos) {
        for (Iterator<DownLoadTask> it = tasks.iterator(); it.hasNext(); ) {
            if (it.next().pos == pos) it.remove();
        }
    }

    /** Forgets the ad of this type, so that an unlocked refresh asks for a new one. */
    public void removeAd(int adType) {
        ads.remove(adType);
    }

    /** The app is installed: its downloaded apk and that apk's row go. */
    public void removeApkTaskByPkgName(String pkgName) {
        for (Iterator<DownLoadTask> it = tasks.iterator(); it.hasNext(); ) {
            DownLoadTask task = it.next();
            if (task.taskState == 5 && task.pkgName != null && task.pkgName.equals(pkgName)) {
                new File(task.path).delete();
                it.remove();
            }
        }
    }
}
