package com.meltezo.adsdkgroup.model.task;

import java.util.List;

/** Settings of the download tasks: reward name, seconds to play, per-type limits. */
public class AdDownLoadTaskConfig {
    public String rewardName;
    public int playTime;
    public AdTypeConfig adTypeConfig;
    /** The ad positions whose ads (apps to download and try) become task rows. */
    public List<Config> ads;

    public static class AdTypeConfig {
        public Config ad_tbs;
        /** The rows of apks the SDK downloaded but that were not tried yet. */
        public Config ad_apk;
    }

    public static class Config {
        public int downloadRemain;
        /** Seconds a task stays open. */
        public int timeout;
        public int gold;
        /** Of an ad row: the position, its ad and the ad's type. */
        public int posId, adid, adType;
    }
}
