package ad.sdk.tracking;

import android.content.Context;

import ad.sdk.AdManager;
import ad.sdk.core.util.StringUtils;

/**
 * Who the ad SDK works for: the host app and its user. AdTracker adds these values to every ad
 * event, SdkLoaderAd sends them to the ad server, and AdCacheManager caches only when cacheEnabled.
 */
public class AdCallback {
    public int appId;
    public String channel;
    public boolean debug;
    public boolean logEnabled;
    public boolean cacheEnabled = true;
    public String packageName;
    public String source;
    public long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The host app's package: the one configured, else the running one. */
    public String getHostPackage() {
        if (StringUtils.isNotEmpty(packageName)) return packageName;
        Context context = AdManager.getInstance().getContext();
        return context == null ? null : context.getPackageName();
    }

    public static class Builder {
        public final AdCallback callback = new AdCallback();

        public Builder setAppId(int appId) {
            callback.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            callback.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            callback.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            callback.logEnabled = logEnabled;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            callback.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setPackageName(String packageName) {
            callback.packageName = packageName;
            return this;
        }

        public Builder setSource(String source) {
            callback.source = source;
            return this;
        }

        public Builder setUserId(long userId) {
            callback.userId = userId;
            return this;
        }

        public AdCallback build() {
            return callback;
        }
    }
}
