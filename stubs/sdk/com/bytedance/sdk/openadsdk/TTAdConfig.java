/*
 * Each Builder setter writes into the single config it holds and returns the builder. build()
 * returns that same object, so later setter calls still change it.
 */
package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAdConfig (the network's SDK is not rebuilt here): holds the values the app sets. */
public class TTAdConfig {
    public String appId;
    public String appName;
    public boolean useTextureView;
    public int titleBarTheme;
    public boolean allowShowNotify;
    public boolean allowShowPageWhenScreenLock;
    public boolean debug;
    public int[] directDownloadNetworkType;
    public boolean supportMultiProcess;

    public static class Builder {
        public final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
