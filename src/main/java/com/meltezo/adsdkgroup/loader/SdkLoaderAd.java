package com.meltezo.adsdkgroup.loader;

import android.graphics.Point;
import android.view.View;

import com.alvotia.sgppl.R;
import com.meltezo.adsdkgroup.api.VmAd3rd;
import com.meltezo.adsdkgroup.api.VmAdPosition;
import com.meltezo.adsdkgroup.api.VmApiGdt;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.model.task.AdDownLoadTaskConfig;
import com.meltezo.adsdkgroup.model.task.DownLoadWakeUpTask;
import com.meltezo.adsdkgroup.model.task.RewardMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.AdManager;
import ad.sdk.tracking.AdCallback;
import base.net.RetrofitFactory;
import base.util.RxSchedulers;
import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The ad server's api (base url: the ad_server_url setting), through the app's http client. Every
 * call carries the host app and user of the AdManager; answers arrive on the main thread.
 */
public class SdkLoaderAd {

    public interface AdService {
        @GET
        Observable<VmAd3rd> ad3rd(@Url String url, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> params);

        @GET
        Observable<VmAdPosition> position(@Url String url, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> params);

        @GET
        Observable<VmApiGdt> gdtApi(@Url String url, @HeaderMap Map<String, Object> header);

        @GET
        Observable<AdConfigData.Config> getAdConfig(@Url String url, @HeaderMap Map<String, Object> header);

        @GET
        Observable<AdDownLoadTaskConfig> getDownLoadTaskConfig(@Url String url, @HeaderMap Map<String, Object> header);

        @GET
        Observable<DownLoadWakeUpTask> getDownLoadWakeUp(@Url String url, @HeaderMap Map<String, Object> header);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse> post(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST
        Observable<RewardMessage> reward(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> fields);

        /** Report urls are answered with a BaseResponse by the ad server; the answer is not read. */
        @GET
        Observable<BaseResponse> report(@Url String url, @HeaderMap Map<String, Object> header);
    }

    public static SdkLoaderAd instance;
    public final AdService service = RetrofitFactory.getInstance().create(AdService.class);

    public static synchronized SdkLoaderAd getInstance() {
        if (instance == null) instance = new SdkLoaderAd();
        return instance;
    }

    public static String url(String path) {
        return AdManager.getInstance().getContext().getString(R.string.ad_server_url) + path;
    }

    public static Map<String, Object> header() {
        AdManager manager = AdManager.getInstance();
        AdCallback callback = manager.getCallback();
        Map<String, Object> header = new HashMap<>();
        header.put("appId", manager.getAppId());
        header.put("channel", manager.getChannel());
        if (callback != null) {
            header.put("userId", callback.userId);
            header.put("package", callback.getHostPackage());
        }
        return header;
    }

    public static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) params.put((String) pairs[i], pairs[i + 1]);
        return params;
    }

    public static <T> Observable<T> onMain(Observable<T> call) {
        return call.compose(RxSchedulers.<T>ioToMain());
    }

    public Observable<VmAd3rd> ad3rd(int adid) {
        return onMain(service.ad3rd(url("ad/ad3rd"), header(), params("adid", adid)));
    }

    /** Which ad and network type the ad server gives a position. */
    public Observable<VmAdPosition> position(int posId) {
        return onMain(service.position(url("ad/position"), header(), params("posId", posId)));
    }

    /** Asks the GDT click api (the ad's url, its macros filled) where a click leads. */
    public Observable<VmApiGdt> gdtApi(String url) {
        return onMain(service.gdtApi(url, header()));
    }

    public Observable<BaseResponse> addReadTaskReward(int adId, int rewardGold, int posId) {
        return onMain(service.post(url("reward/read"), header(), params("adId", adId, "gold", rewardGold, "posId", posId)));
    }

    public Observable<AdConfigData.Config> getAdConfig() {
        return onMain(service.getAdConfig(url("sdk/config"), header()));
    }

    /** The download-task page's settings and the ad positions whose apps it offers. */
    public Observable<AdDownLoadTaskConfig> getDownLoadTaskConfig() {
        return onMain(service.getDownLoadTaskConfig(url("task/download"), header()));
    }

    public Observable<DownLoadWakeUpTask> getDownLoadWakeUp() {
        return onMain(service.getDownLoadWakeUp(url("task/wakeup"), header()));
    }

    public Observable<BaseResponse> removeDownLoadWakeUp(String pkgName) {
        return onMain(service.post(url("task/wakeup/remove"), header(), params("pkgName", pkgName)));
    }

    /** expired: the task's time ran out; wakeUp: the app was opened by an ad rather than installed. */
    public Observable<RewardMessage> addDownLoadTaskReward(int type, int adType, boolean expired, String pkgName,
                                                    boolean wakeUp, String title) {
        return onMain(service.reward(url("reward/download"), header(), params("type", type, "adType", adType,
                "expired", expired, "pkgName", pkgName, "wakeUp", wakeUp, "title", title)));
    }

    public Observable<RewardMessage> addDownLoadWakeUpReward(int type, String pkgName) {
        return onMain(service.reward(url("reward/wakeup"), header(), params("type", type, "pkgName", pkgName)));
    }

    /** Reports a download step to each of the ad's urls, with its click id filled in. */
    public void adDownloadTracks(List<String> urls, String clickId) {
        if (urls == null) return;
        for (String u : urls) report(u.replace("__CLICK_ID__", clickId == null ? "" : clickId));
    }

    /** Reports a click step to each of the ad's urls, with where and when the ad was pressed. */
    public void adApiClickTracks(List<String> urls, View view, Point[] clickPoints, long[] clickTimes) {
        if (urls == null) return;
        for (String u : urls) {
            String filled = getReplacedUrl(view, clickPoints, u);
            if (clickTimes != null && clickTimes.length > 1) {
                filled = filled.replace("__DOWN_TIME__", String.valueOf(clickTimes[0]))
                        .replace("__UP_TIME__", String.valueOf(clickTimes[1]));
            }
            report(filled);
        }
    }

    public void report(String url) {
        onMain(service.report(url, header())).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse data) {
            }
        });
    }

    /** Fills an ad url's macros: the ad view's size and where it was pressed (0) and released (1). */
    public static String getReplacedUrl(View adView, Point[] clickPoints, String url) {
        if (url == null) return null;
        if (adView != null) {
            url = url.replace("__WIDTH__", String.valueOf(adView.getWidth()))
                    .replace("__HEIGHT__", String.valueOf(adView.getHeight()));
        }
        if (clickPoints != null && clickPoints.length > 1) {
            url = url.replace("__DOWN_X__", String.valueOf(clickPoints[0].x))
                    .replace("__DOWN_Y__", String.valueOf(clickPoints[0].y))
                    .replace("__UP_X__", String.valueOf(clickPoints[1].x))
                    .replace("__UP_Y__", String.valueOf(clickPoints[1].y));
        }
        return url;
    }
}
