package com.meltezo.adsdkgroup.model.task;

/** Settings of the download tasks: reward name, seconds to play, per-type limits. */
public class AdDownLoadTaskConfig {
    public String rewardName;
    public int playTime;
    public AdTypeConfig adTypeConfig;

    public static class AdTypeConfig {
        public Config ad_tbs;
    }

    public static class Config {
        public int downloadRemain;
        /** Seconds a task stays open. */
        public int timeout;
        public int gold;
    }
}
