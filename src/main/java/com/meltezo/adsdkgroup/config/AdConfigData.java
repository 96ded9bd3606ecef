package com.meltezo.adsdkgroup.config;

/** The ad SDK's settings from the ad server (sdk/config); null until loaded. */
public class AdConfigData {
    public static AdConfigData instance;
    public Config config;

    public static synchronized AdConfigData getInstance() {
        if (instance == null) instance = new AdConfigData();
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        /** The tbs download page, which offers apps over the bridge. */
        public String tbsUrl;
    }
}
