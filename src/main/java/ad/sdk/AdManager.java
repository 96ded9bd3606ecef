/*
 * Acts as a process-wide singleton that stores the host app's identity, context, debug flag and
 * shared AdCallback, starts the TTAdSdk and ToponSdk, and sends each ad request to a loader chosen
 * by the numeric ad type in a BaseAdRequestConfig. Callers first call init, which sets the context
 * and readies ConfigStore. They then call setDebug and the SDK init methods, which read both.
 * Requests come in three direct families (general, splash, video), plus cached variants that ask
 * AdCacheManager first and fall back to the direct methods. Every request path records a "request"
 * event with AdTracker before dispatching, and results reach callers only through the
 * AdLoadListener they pass in.
 */
package ad.sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtTemplate;
import com.meltezo.adsdkgroup.model.CAdDataKsDraw;
import com.meltezo.adsdkgroup.model.CAdDataTbsTemplate;
import com.meltezo.adsdkgroup.model.CAdDataTopOnNative;
import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.splash.CAdDataGdtSplash;
import com.meltezo.adsdkgroup.model.splash.CAdDataTOSplash;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTOFullVideo;
import com.meltezo.adsdkgroup.model.video.CAdVideoTOReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoZzReward;

import topon.sdk.ToponSdk;
import ad.sdk.config.AppCache;
import ad.sdk.core.helper.ConfigStore;
import ad.sdk.config.Logger;
import ads.download.AdLoader;
import ad.sdk.listener.AdCacheCallback;
import ad.sdk.listener.AdLoadListener;
import ad.sdk.loader.DefaultAdLoader;
import ad.sdk.nativead.NativeAdLoader;
import ad.sdk.tracking.AdCallback;
import ad.sdk.core.track.AdTracker;
import ad.sdk.util.ScreenUtils;
import ad.sdk.core.util.StringUtils;
import ad.sdk.video.VideoAdLoader;

public class AdManager {
    public String appId;
    public int channel;
    public Context context;

    public boolean debug;
    public String appName;
    /**
     * Shared callback set through setCallback; getCallback and getConfig both return this same
     * object.
     */
    public AdCallback callback;
    /**
     * Holds the argument given to initTtSdk unless a non-empty APPID_TT from ConfigStore replaces
     * it.
     */
    public String ttAppId;
    /**
     * Hold the arguments given to initToponSdk unless a comma-separated APPID_TOPON from
     * ConfigStore replaces both.
     */
    public String toponAppId, toponAppKey;

    public static AdManager instance;

    public static AdManager getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public Context getContext() {
        return context;
    }

    public AdCallback getCallback() {
        return callback;
    }

    /** The host app's settings (its package, user, ...), as the AdCallback holds them. */
    public AdCallback getConfig() {
        return callback;
    }

    /**
     * 适配android 8.0，创建reward通知渠道
     */
    public void createNotificationChannel() {
        // Notification channels exist only from API 26 (O), so older versions skip this. The
        // context field must already be set, which is why init assigns it before calling here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel =
                    notificationManager.getNotificationChannel("reward");
            // An existing "reward" channel is left as it is, so repeated calls neither recreate it
            // nor reset its importance.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(
                        "reward", "", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void clearAdCaches() {
        // Clears the default loader, the video loader and AppCache; AdCacheManager's cache is not
        // touched here.
        DefaultAdLoader.getInstance().clear();
        VideoAdLoader.getInstance().clear();
        AppCache.getInstance().clear();
    }

    /**
     * 初始化应用
     *
     * @param context
     * @param appId     应用ID
     * @param channel   渠道号
     * @param appName
     */
    public void init(Context context, String appId, int channel, String appName) {
        // Must run before initTtSdk and initToponSdk, which read context and appName and query
        // ConfigStore, set up below.
        this.context = context;
        this.appId = appId;
        this.channel = channel;
        this.appName = appName;
        //初始化配置文件
        ConfigStore.init(context);
        // Runs only after the context field is assigned above, because createNotificationChannel
        // reads it.
        createNotificationChannel();
    }

    public int getChannel() {
        return channel;
    }

    /**
     * 按广告类型获取广告
     *
     * @param activity
     * @param requestConfig
     * @param load
     */
    public void requestAdByType(Activity activity, BaseAdRequestConfig requestConfig, AdLoadListener<CAdData> load) {
        // A null config fails fast before any tracking. This method checks load for null only in
        // the default branch.
        if (requestConfig == null) {
            throw new NullPointerException("config can not be null");
        }
        // Tracking happens before the switch, so unknown and no-op types are still recorded as
        // requests.
        AdTracker.track("request", requestConfig.getRequestPosid(), requestConfig.getAdid(),
                requestConfig.getAdPage(), requestConfig.getHitAdPostion(), false, requestConfig.isDefaultAd(),
                requestConfig.isGoldPosition(), requestConfig.getAdType());

        // The same number can pick a different loader in each request method. Type 1005 goes to
        // VideoAdLoader.loadAd here but to loadRewardAd in requestVideoAd, and type 1020 builds
        // CAdDataKsDraw here but CAdVideoKsDraw there.
        switch (requestConfig.getAdType()) {
            case 11:
                break;
            // Types 1002 and 1014 share requestAd, and types 1005 and 1017 share loadAd. The
            // second number of each pair uses the overload that also takes the activity.
            case 1002:
                VideoAdLoader.getInstance().requestAd(requestConfig, load);
                break;
            case 1005:
                VideoAdLoader.getInstance().loadAd(requestConfig, load);
                break;
            //广点通模板广告
            case 1007:
                // The new object is not kept, so its result can only come back through the
                // listener handed to its constructor.
                new CAdDataGdtTemplate(activity,requestConfig,load);
                break;
            case 1009:
                AdLoader.getInstance().loadDataAd(requestConfig, load);
                break;
            case 1011:
                DefaultAdLoader.getInstance().loadAd(requestConfig, load);
                break;
            case 1014:
                VideoAdLoader.getInstance().requestAd(activity, requestConfig, load);
                break;
            case 1017:
                VideoAdLoader.getInstance().loadAd(activity, requestConfig, load);
                break;
            case 1024:
                new CAdDataTopOnNative(requestConfig, load);
                break;
            case 1027:
                new CAdDataTbsTemplate(activity, requestConfig, load);
                break;
            case 1020://快手Draw流
                new CAdDataKsDraw(requestConfig,load);
                break;
            case 1021:
                NativeAdLoader.getInstance().loadAd(requestConfig, load);
                break;
            default:
                if (load != null) {
                    // For example, adType 9999 yields "adType:9999not found in this method", with
                    // no space before "not".
                    load.onAdFail("adType:" + requestConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 请求缓存广告
     * @param activity
     * @param requestConfig
     * @param load
     */
    public void requestCachedAd(Activity activity,BaseAdRequestConfig requestConfig, AdLoadListener<CAdData> load){
        if (requestConfig == null) {
            throw new NullPointerException("config can not be null");
        }
        // This is tracked before the cache lookup. A miss then goes through requestAdByType, which
        // records a second request event for the same config.
        AdTracker.track("request", requestConfig.getRequestPosid(), requestConfig.getAdid(),
                requestConfig.getAdPage(), requestConfig.getHitAdPostion(), false, requestConfig.isDefaultAd(),
                requestConfig.isGoldPosition(), requestConfig.getAdType());

        // AdCacheManager decides which of the four callbacks fires. The hit and error paths call
        // load directly, so load must be non-null here.
        AdCacheManager.getInstance().getAd(requestConfig, new AdCacheCallback<CAdData>() {
            @Override
            public void onCacheHit(CAdData adData) {
                //命中缓存并返回广告信息
                load.onAdLoad(adData);
            }

            @Override
            public void onCacheReload(int remaining) {
                //重新加载广告并加入缓存
                loadAndCacheAd(activity, requestConfig);
            }

            @Override
            public void onCacheError() {
                // For example, a config of type 1011 fails with "noCache:1011".
                load.onAdFail("noCache:" + requestConfig.getAdType());
            }

            @Override
            public void onCacheMiss() {
                //没有命中缓存
                requestAdByType(activity,requestConfig,load);
            }
        });
    }

    /**
     * 请求缓存视屏广告
     * @param activity
     * @param requestConfig
     * @param load
     */
    public void requestCachedVideoAd(Activity activity, BaseAdRequestConfig requestConfig, AdLoadListener<CAdVideoData> load){
        if (requestConfig == null) {
            throw new NullPointerException("config can not be null");
        }
        AdTracker.track("request", requestConfig.getRequestPosid(), requestConfig.getAdid(),
                requestConfig.getAdPage(), requestConfig.getHitAdPostion(), false, requestConfig.isDefaultAd(),
                requestConfig.isGoldPosition(), requestConfig.getAdType());

        // Works the same way as requestCachedAd, but against the video cache and with CAdVideoData
        // results.
        AdCacheManager.getInstance().getVideoAd(requestConfig, new AdCacheCallback<CAdVideoData>() {
            @Override
            public void onCacheHit(CAdVideoData adData) {
                //命中缓存并返回广告信息
                load.onAdLoad(adData);
            }

            @Override
            public void onCacheReload(int remaining) {
                //重新加载视频广告并加入缓存
                loadAndCacheVideoAd(activity, requestConfig);
            }

            @Override
            public void onCacheError() {
                load.onAdFail("noCache:" + requestConfig.getAdType());
            }

            @Override
            public void onCacheMiss() {
                //没有命中缓存
                requestVideoAd(activity,requestConfig,load);
            }
        });
    }

    /**
     * 初始化穿山甲，配置中有APPID_TT时优先使用
     * @param ttAppId
     */
    public void initTtSdk(String ttAppId) {
        this.ttAppId = ttAppId;
        // The argument is stored first, then a non-empty APPID_TT replaces it, so the configured
        // value wins. ConfigStore.init must already have run.
        if(StringUtils.isNotEmpty(ConfigStore.getString("APPID_TT"))){
            this.ttAppId = ConfigStore.getString("APPID_TT");
        }
        // The context, appName and debug values are read at this moment, so init and setDebug must
        // come first for them to reach the SDK config.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(this.ttAppId)
                        .useTextureView(true)
                        .appName(appName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(debug)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());
    }
    /**
     * Loads one video ad, and each time addVideoAd accepts it, requests another. For example, if
     * the cache accepts two ads and rejects the third, three loads run and two ads stay cached. A
     * failed load ends the chain without logging.
     */
    public final void loadAndCacheVideoAd(Activity activity, BaseAdRequestConfig config){
        requestVideoAd(activity, config, new AdLoadListener<CAdVideoData>(){
            @Override
            public void onAdLoad(CAdVideoData adData) {
                boolean isSuccess= AdCacheManager.getInstance().addVideoAd(adData);
                if(isSuccess){
                    loadAndCacheVideoAd(activity,config);
                }
            }
            @Override
            public void onAdFail(String msg) {

            }
        });
    }

    /**
     * 初始化topon，配置中有APPID_TOPON（appId,appKey）时优先使用
     * @param toponAppId
     * @param toponAppKey
     */
    public void initToponSdk(String toponAppId, String toponAppKey) {
        this.toponAppId = toponAppId;
        this.toponAppKey = toponAppKey;
        // For example, "id1,key1" gives appId "id1" and appKey "key1". A value without a comma
        // leaves the arguments in place.
        if(StringUtils.isNotEmpty(ConfigStore.getString("APPID_TOPON"))){
            String toponInfo = ConfigStore.getString("APPID_TOPON");
            if(toponInfo.contains(",")){
                this.toponAppId = toponInfo.split(",")[0];
                this.toponAppKey = toponInfo.split(",")[1];
            }
        }
        // The keyed init runs first, then the context-only one, then setDebug with the current
        // flag, so setDebug on this class must come earlier to take effect.
        ToponSdk.init(context, this.toponAppId,this.toponAppKey);
        ToponSdk.init(context);
        ToponSdk.setDebug(debug);
    }

    /**
     * 公共的广告回调
     * @param callback
     */

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 加载广告并加入缓存，加入成功后继续加载
     * @param activity
     * @param requestConfig
     */
    public final void loadAndCacheAd(Activity activity, BaseAdRequestConfig requestConfig) {
        // Each ad that addAd accepts triggers another requestAdByType, so the cache keeps filling
        // until addAd returns false or a load fails. For example, accept, accept, reject means
        // three tracked requests and two cached ads.
        requestAdByType(activity, requestConfig, new AdLoadListener<CAdData>(){
            @Override
            public void onAdLoad(CAdData adData) {
                boolean isSuccess=AdCacheManager.getInstance().addAd(adData);
                if(isSuccess){
                    loadAndCacheAd(activity,requestConfig);
                }
            }
            @Override
            public void onAdFail(String msg) {
                // Appending "" turns a null message into the text "null" before logging; a failure
                // ends the chain.
                Logger.log(msg+"");
            }
        });
    }

    public void requestSplashAd(Activity activity, BaseAdRequestConfig requestConfig, AdEntity.AdInfo otherAd, AdLoadListener<CAdSplashData> load) {
        // Unlike the other entry points, no null check comes first, so a null config throws
        // NullPointerException at this tracking call.
        AdTracker.track("request", requestConfig.getRequestPosid(), requestConfig.getAdid(), requestConfig.getAdPage(), requestConfig.getHitAdPostion(), false, requestConfig.isDefaultAd(), requestConfig.isGoldPosition(), requestConfig.getAdType());
        switch (requestConfig.getAdType()) {
            case 28:
                break;
            // 广点通开屏
            case 1006:{
                // For type 1006 the listener receives a CAdDataGdtSplash at once, before
                // DefaultAdLoader.loadAd is called with the activity and config.
                if(load!=null){
                    load.onAdLoad(new CAdDataGdtSplash(activity, requestConfig));
                }
                DefaultAdLoader.getInstance().loadAd(activity, requestConfig);
                break;
            }
            case 1001:
                VideoAdLoader.getInstance().loadSplashAd(requestConfig,load);
                break;
            case 1023:
                new CAdDataTOSplash(requestConfig, load);
                break;

            default:
                if (load != null) {
                    load.onAdFail("adType:" + requestConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    public void requestVideoAd (Activity activity, BaseAdRequestConfig requestConfig, AdLoadListener<CAdVideoData> load) {
        // A null requestConfig throws NullPointerException here, since nothing checks it first.
        AdTracker.track("request", requestConfig.getRequestPosid(), requestConfig.getAdid(),
                requestConfig.getAdPage(), requestConfig.getHitAdPostion(), false, requestConfig.isDefaultAd(),
                requestConfig.isGoldPosition(), requestConfig.getAdType());
        switch (requestConfig.getAdType()) {
            // Paired types share a loader: 1003 and 1015 use loadRewardVideoAd, 1004 and 1016 use
            // loadFullVideoAd, and 1005 and 1029 use loadRewardAd.
            case 1003:
            case 1015:
                VideoAdLoader.getInstance().loadRewardVideoAd(requestConfig, load);
                break;
            case 1004:
            case 1016:
                VideoAdLoader.getInstance().loadFullVideoAd(requestConfig, load);
                break;
            case 1005:
            case 1029:
                // The config is changed in place to the full screen size before loading, so the
                // caller's config keeps these dimensions afterwards.
                requestConfig.setAdWidth(ScreenUtils.getWidth());
                requestConfig.setAdHight( ScreenUtils.getHeight());
                VideoAdLoader.getInstance().loadRewardAd(requestConfig, load);
                break;
            //广点通激励视屏广告
            case 1008:
                new CAdVideoGdtReward(activity,requestConfig,load);
                break;
            case 1010:
                break;
            case 1017:{
                // Same sizing as 1005 and 1029, but sent to the loadRewardAd overload that also
                // takes the activity.
                requestConfig.setAdWidth(ScreenUtils.getWidth());
                requestConfig.setAdHight( ScreenUtils.getHeight());
                VideoAdLoader.getInstance().loadRewardAd(activity, requestConfig, load);
                break;
            }
            //快手激励视频
            case 1018:
                new CAdVideoKsReward(requestConfig,load);
                break;
            case 1019:
                new CAdVideoKsFull(requestConfig,load);
                break;
            //快手draw
            case 1020:
                // Here 1020 builds a video data object, while requestAdByType builds CAdDataKsDraw
                // for the same number.
                new CAdVideoKsDraw(requestConfig,load);
                break;
            case 1022:
                // Type 1022 goes to the downloader's AdLoader, the same singleton that
                // requestAdByType uses for 1009 data ads.
                AdLoader.getInstance().loadVideoAd(requestConfig, load);
                break;
            case 1025:
                new CAdVideoTOReward(activity,requestConfig,load);
                break;
            case 1026:
                new CAdVideoTOFullVideo(activity,requestConfig,load);
                break;
            case 1028:
                new CAdVideoZzReward(activity,requestConfig,load);
                break;
            default:
                if (load != null) {
                    load.onAdFail("adType:" + requestConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // Also sets Logger's static flag, so logging follows this value. SDKs already started keep
        // the value they were given.
        Logger.debug = debug;
    }
}
