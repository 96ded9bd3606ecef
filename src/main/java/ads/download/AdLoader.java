/*
 * Fetches one API ad for the config's ad id through SdkLoaderAd.ad3rd and hands the caller a
 * wrapped ad object. loadVideoAd accepts a response only if adExt has a video URL and wraps it in
 * CAdVideoApi. loadDataAd requires a landing page URL and wraps it in CAdDataApi. A response
 * without the required field fails the listener and sends an "error" AdTracker event built from
 * the config. A failed request only fails the listener, with the exception message appended.
 */
package ads.download;

import com.meltezo.adsdkgroup.api.VmAd3rd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataApi;
import com.meltezo.adsdkgroup.model.video.CAdVideoApi;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import ad.sdk.core.track.AdTracker;
import ad.sdk.core.util.StringUtils;

public class AdLoader {
    /**
     * Created lazily by getInstance and reused after that.
     */
    public static AdLoader instance;

    public static AdLoader getInstance() {
        if (instance == null) instance = new AdLoader();
        return instance;
    }

    public void loadVideoAd(final BaseAdRequestConfig requestConfig, final ad.sdk.listener.AdLoadListener<CAdVideoData> listener) {
        SdkLoaderAd.getInstance()
                .ad3rd(requestConfig.getAdid())
                .subscribe(new ResponseObserver<VmAd3rd>(null) {
                    @Override
                    public void onSuccess(VmAd3rd vmAd3rd) {
                        // Only videourl is checked here; other adExt fields such as lpUrl may
                        // still be empty in the wrapped ad.
                        if (vmAd3rd.adExt != null && StringUtils.isNotEmpty(vmAd3rd.adExt.videourl)) {
                            listener.onAdLoad(new CAdVideoApi(vmAd3rd.adExt, requestConfig));
                        } else {
                            listener.onAdFail("api 广告拉取失败");
                            // The error event is sent with the download flag false, matching the
                            // non-download events in AdDownloadController.trackEvent.
                            AdTracker.track(
                                    "error",
                                    requestConfig.getRequestPosid(),
                                    requestConfig.getAdid(),
                                    requestConfig.getAdPage(),
                                    requestConfig.getHitAdPostion(),
                                    false,
                                    requestConfig.isDefaultAd(),
                                    requestConfig.isGoldPosition(),
                                    requestConfig.getAdType());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Request failures are not tracked; the listener gets a fixed prefix
                        // followed by the exception message.
                        listener.onAdFail("api 接口请求失败" + e.getMessage());
                    }
                });
    }


    public void loadDataAd(final BaseAdRequestConfig requestConfig, final ad.sdk.listener.AdLoadListener<CAdData> listener) {
        SdkLoaderAd.getInstance()
                .ad3rd(requestConfig.getAdid())
                .subscribe(new ResponseObserver<VmAd3rd>(null) {
                    @Override
                    public void onSuccess(VmAd3rd vmAd3rd) {
                        // Data ads need lpUrl instead of a video URL; the rest of the handling
                        // matches loadVideoAd.
                        if (vmAd3rd.adExt != null && StringUtils.isNotEmpty(vmAd3rd.adExt.lpUrl)) {
                            listener.onAdLoad(new CAdDataApi(vmAd3rd.adExt, requestConfig));
                        } else {
                            listener.onAdFail("api 广告拉取失败");
                            AdTracker.track(
                                    "error",
                                    requestConfig.getRequestPosid(),
                                    requestConfig.getAdid(),
                                    requestConfig.getAdPage(),
                                    requestConfig.getHitAdPostion(),
                                    false,
                                    requestConfig.isDefaultAd(),
                                    requestConfig.isGoldPosition(),
                                    requestConfig.getAdType());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // As with video ads, only the listener learns of a failed request; no
                        // tracking event is sent.
                        listener.onAdFail("api 接口请求失败" + e.getMessage());
                    }
                });
    }
}
