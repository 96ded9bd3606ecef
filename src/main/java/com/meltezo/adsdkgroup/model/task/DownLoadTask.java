package com.meltezo.adsdkgroup.model.task;

import com.meltezo.adsdkgroup.model.CAdData;

/**
 * A row of the download-task page: an ad's app, a local apk, a tbs app, or a wake-up (sign-in)
 * task from the ad server.
 */
public class DownLoadTask {
    /** Its id in AdDownLoadTaskData; -1 for rows that are not held there (tbs, wake-up). */
    public int pos = -1;
    public String pkgName;
    public String appName;
    public String path;
    public int adType;
    /** 0 ad not tried, 1 installed, 2 wake-up row, 4 ad opened an app, 5 local apk, 6 tbs. */
    public int taskState;
    /** 1 installed / wake-up row due, 5 waiting for its install. */
    public int state;
    public boolean isInstall;
    public AdDownLoadTaskConfig.Config config;
    public TbsTaskInfo tbsTaskInfo;
    public CAdData cAdData;
    public long createTime;
    /** Wake-up rows: seconds to play and the reward. */
    public int time;
    public int gold;

    public CAdData getCAdData() {
        return cAdData;
    }

    public int getTaskState() {
        return taskState;
    }

    public String getPath() {
        return path;
    }

    public String getPackageName() {
        return pkgName;
    }

    public String getTitle() {
        return cAdData != null ? cAdData.getTitle() : appName;
    }
}
