package lib.game.app.ad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alvotia.sgppl.controller.ad.AdDrawVideo;
import com.alvotia.sgppl.controller.ad.AdTTDrawTemplateVideo;
import com.android.base.controller.BaseActivity;
import com.android.base.controller.BaseFragment;
import com.meltezo.adsdkgroup.api.VmAdPosition;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import ad.sdk.AdManager;
import ad.sdk.listener.AdLoadListener;
import lib.base.core.callback.Callbacks;
import lib.base.core.func.Action;

/**
 * A video ad that a page asks for. show() asks the ad server which ad the position shows, requests
 * it through AdManager and opens it full screen over the page: a special draw on
 * AdTTDrawTemplateVideo (its close countdown starting at once), any other on AdDrawVideo. The show
 * action runs when the ad page opens. When the ad page closes after being watched, the reward
 * action runs, then the close action. The error listener hears why, when no ad came or the ad page
 * could not show it.
 */
public class AdBuilder {
    public Action onShowAction;
    public Action onCloseAction;
    public Action onRewardAction;
    public Callbacks.Listener onErrorListener;
    public boolean specialDraw;
    public BaseActivity activity;
    public BaseFragment fragment;
    public int positionId;
    /** Where the page shows the ad; the request's ad page. */
    public String attribute;
    /** The kind of video the page asks for; 1, its draw video, is the only one. */
    public int type;

    public AdBuilder setOnShowAction(Action action) {
        onShowAction = action;
        return this;
    }

    public AdBuilder setOnCloseAction(Action action) {
        onCloseAction = action;
        return this;
    }

    public AdBuilder setOnRewardAction(Action action) {
        onRewardAction = action;
        return this;
    }

    public AdBuilder setOnErrorListener(Callbacks.Listener listener) {
        onErrorListener = listener;
        return this;
    }

    public AdBuilder setSpecialDraw(boolean specialDraw) {
        this.specialDraw = specialDraw;
        return this;
    }

    public AdBuilder setActivity(BaseActivity activity) {
        this.activity = activity;
        return this;
    }

    public AdBuilder setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public AdBuilder setPositionId(int positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdBuilder setAttribute(String attribute) {
        this.attribute = attribute;
        return this;
    }

    public AdBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public void show() {
        final BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.requestPosid = positionId;
        config.adPage = attribute;
        SdkLoaderAd.getInstance().position(positionId).subscribe(new ResponseObserver<VmAdPosition>(fragment.disposables) {
            @Override
            public void onSuccess(VmAdPosition position) {
                config.adid = position.adid;
                config.adType = position.adType;
                AdManager.getInstance().requestVideoAd(activity, config, new AdLoadListener<CAdVideoData>() {
                    @Override
                    public void onAdLoad(CAdVideoData adData) {
                        open(adData);
                    }

                    @Override
                    public void onAdFail(String msg) {
                        fail(msg);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                fail("ad position " + positionId + ": " + e.getMessage());
            }
        });
    }

    private void open(CAdVideoData adData) {
        final BaseFragment page = specialDraw
                ? AdTTDrawTemplateVideo.newInstance(attribute, adData, false, true)
                : AdDrawVideo.newInstance(adData);
        // The ad page reports on its end: result 1 when it could not show the ad.
        final FragmentManager manager = activity.getSupportFragmentManager();
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f != page) {
                    return;
                }
                manager.unregisterFragmentLifecycleCallbacks(this);
                if (page.resultCode == 1) {
                    fail("ad " + adData.getConfig().getAdid() + " could not be shown");
                } else {
                    run(onRewardAction);
                    run(onCloseAction);
                }
            }
        }, false);
        fragment.start(page);
        run(onShowAction);
    }

    @SuppressWarnings("unchecked")
    private void fail(String msg) {
        if (onErrorListener != null) {
            onErrorListener.call(msg);
        }
    }

    private static void run(Action action) {
        if (action != null) {
            action.run();
        }
    }
}
