/*
 * Hosts the app's fragment stack and drives start-up: onInit either fetches an access key or, if
 * one is stored, opens the start page and loads remote config at once. Pages are opened by posting
 * an OpenRequest on the EventBus through open or openScheme, and the main-thread subscriber below
 * shows the fragment or routes the scheme URL. A plain string event can force a return to login.
 * Location callbacks feed a once-per-day upload, and the ad SDK is set up from openStartPage and
 * again once user info arrives.
 */
package com.alvotia.sgppl.controller;

import android.os.Bundle;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseActivity;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.ChMmkv;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.user.Login;
import com.alvotia.sgppl.remote.model.VmAccessKey;
import com.alvotia.sgppl.remote.model.VmConfig;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.alvotia.sgppl.remote.model.VmResultBoolean;
import com.alvotia.sgppl.remote.model.VmUserInfo;

import ad.sdk.AdManager;
import ad.sdk.tracking.AdCallback;
import app.device.DeviceInfo;
import lib.base.core.callback.Callbacks;
import base.net.error.ApiException;
import lib.base.core.text.StringUtils;
import lib.android.base.util.CalendarUtils;
import lib.android.base.util.LocationHelper;
import lib.android.base.util.ToastUtils;
import lib.app.main.helper.ConfigHolder;
import lib.app.main.helper.EventHelper;
import lib.app.main.helper.UrlRouter;
import app.net.api.ConfigApi;
import app.net.api.UserApi;
import app.net.common.BaseObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements LocationHelper.LocationListener {

    /**
     * Window in milliseconds within which a second back press exits; see tryFinish.
     */
    public static final long DOUBLE_BACK_PERIOD = 1000;
    /**
     * Static, so it is shared by every instance and starts at 0, which makes the first press in a
     * process always show the hint rather than exit.
     */
    public static long lastBackPressTime;
    /**
     * Read from resources in onInit and handed to the ad manager in initAdSdk; null before onInit
     * runs.
     */
    public String appName;

    /**
     * Does not show anything itself: it posts a request that a registered subscriber, such as this
     * activity, handles on the main thread, so callers may post from any thread.
     */
    public static void open(Callbacks fragment) {
        EventBus.getDefault().post(new EventHelper.OpenRequest(fragment));
    }

    /**
     * Posts a request that carries only the URL; the handler sends it through UrlRouter when
     * isScheme accepts it.
     */
    public static void openScheme(String url) {
        EventBus.getDefault().post(new EventHelper.OpenRequest(null, url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views the base class
        // inflates.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    /**
     * Skips the superclass save and writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onInit through EventHelper, so the check avoids unregistering an
        // instance that never got that far.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        App.finish();
    }

    /**
     * Only OTHER_DEVICE_LOGIN is acted on: the navigation stack is cleared and login is opened
     * through the same event path; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        switch (event) {
            case "OTHER_DEVICE_LOGIN":
                navigator().clear();
                open(Login.create());
                break;
        }
    }

    /**
     * The coordinates passed in are not used; uploadLocation reads them again from
     * LocationHelper's static getters.
     */
    @Override
    public void onGetLocation(double latitude, double longitude) {
        updateLocationDaily();
    }

    @Override
    public void onBackPressed() {
        // Back with no top page goes to the double-press exit; a null fragmentStack or a non-empty
        // stack leaves it to the base class.
        if (fragmentStack != null && fragmentStack.getTop() == null) {
            tryFinish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        appName = getString(R.string.app_name);
        EventHelper.register(this);
        // With no stored key, loadAccessKey opens the start page and loads config only after a key
        // arrives; with a key, both start now.
        if (StringUtils.isEmpty(App.user().getAccessKey())) {
            loadAccessKey();
        } else {
            openStartPage();
            loadConfig();
        }
        // Location starts on every init; updateLocationDaily itself does nothing until an access
        // key exists.
        LocationHelper.getInstance().setListener(this);
        LocationHelper.getInstance().start();
    }

    /**
     * A stored mobile number leads to the splash ad, otherwise to login; any exception here,
     * including from initAdSdk, is printed and swallowed.
     */
    public final void openStartPage() {
        try {
            if (StringUtils.isNotEmpty(App.user().getMobile())) {
                open(SplashAd.newInstance());
            } else {
                open(Login.create());
            }
            initAdSdk();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends two independent requests whose results are stored as each arrives, in no fixed order.
     */
    public final void loadConfig() {
        ConfigApi.getInstance()
                .getConfig()
                .subscribe(new BaseObserver<VmConfig>(disposables) {
                    @Override
                    public void onResult(VmConfig vmConfig) {
                        // Also feeds in-memory readers, such as the click ratio read in
                        // AdTTDrawTemplateVideo.
                        ConfigHolder.set(vmConfig);
                        vmConfig.toRememberable();
                    }
                });
        // The net switches (security, remote, update) are kept for the pages that read them.
        ConfigApi.getInstance()
                .getNetSwitch()
                .subscribe(new BaseObserver<VmNetSwitch>(disposables) {
                    @Override
                    public void onResult(VmNetSwitch vmNetSwitch) {
                        vmNetSwitch.toRememberable();
                    }
                });
    }

    public final void loadAccessKey() {
        UserApi.getInstance()
                .register()
                .subscribe(new BaseObserver<VmAccessKey>(disposables) {
                    @Override
                    public void onResult(final VmAccessKey data) {
                        // The key is stored before the three calls below, so openStartPage and
                        // initAdSdk read a non-empty key.
                        App.user().setAccessKey(data.accessKey);
                        loadUserInfo(data.accessKey);
                        openStartPage();
                        loadConfig();
                    }

                    @Override
                    public void handleError(ApiException error) {
                        // Only the default handling runs, so after a failure no start page is
                        // opened.
                        super.handleError(error);
                    }
                });
    }

    public final void loadUserInfo(final String accessKey) {
        UserApi.getInstance()
                .getUserInfo()
                .subscribe(new BaseObserver<VmUserInfo>(disposables) {
                    @Override
                    public void onResult(VmUserInfo vmUserInfo) {
                        // The access key given by the caller is saved with the profile, and
                        // initAdSdk then runs again so it reads the newly saved user values.
                        App.user().saveUserInfo(accessKey, vmUserInfo.mobile, vmUserInfo.photoUrl, vmUserInfo.nickName, vmUserInfo.createTime);
                        initAdSdk();
                    }
                });
    }

    // Uploads the location at most once per day of the year
    public final synchronized void updateLocationDaily() {
        // synchronized keeps two close location callbacks from both passing the check before the
        // day is written. The day is stored before the upload starts, so a failed upload waits for
        // the next day. Example: stored 45, today 46 stores 46 and uploads; a second call on day
        // 46 does nothing.
        int today = CalendarUtils.getInstance().getDayOfYear();
        if (StringUtils.isNotEmpty(App.user().getAccessKey()) && today != ChMmkv.getInt("lbs_dayOfYear", 0)) {
            ChMmkv.edit().putInt("lbs_dayOfYear", today).apply();
            uploadLocation();
        }
    }

    public final void uploadLocation() {
        // Errors are dropped silently; only a successful reply records its flag through
        // setLocationUploaded.
        UserApi.getInstance()
                .uploadLocation(LocationHelper.getLatitude(), LocationHelper.getLongitude())
                .subscribe(new BaseObserver<VmResultBoolean>(disposables) {
                    @Override
                    public void onResult(VmResultBoolean vmResultBoolean) {
                        App.user().setLocationUploaded(vmResultBoolean.success);
                    }

                    @Override
                    public void handleError(ApiException error) {
                    }
                });
    }

    public final void initAdSdk() {
        try {
            // A non-numeric appId makes Integer.parseInt throw, which the outer catch turns into a
            // toast saying the ad SDK failed to initialise.
            AdManager.getInstance().init(BaseApp.instance(), App.user().getAccessKey(), Integer.parseInt(BaseApp.instance().appId()), appName);
            AdManager.getInstance().initTtSdk(getAdAppId());
            AdManager.getInstance().setDebug(false);
            AdCallback.Builder builder = new AdCallback.Builder();
            builder.setAppId(Integer.parseInt(BaseApp.instance().appId()));
            builder.setChannel(DeviceInfo.channel);
            builder.setDebug(false);
            builder.setCacheEnabled(false);
            builder.setPackageName("com.alvotia.sgppl");
            builder.setSource("bubble");
            AdCallback callback = builder.build();
            AdManager.getInstance().initToponSdk("YOUR_APP_ID", "YOUR_APP_KEY");
            if (StringUtils.isNotEmpty(App.userId())) {
                // A user id that does not parse as a long is only printed, so the callback is
                // still registered without it.
                try {
                    callback.setUserId(Long.parseLong(App.userId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AdManager.getInstance().setCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("广告sdk初始化错误！" + e.getMessage());
        }
    }

    public final String getAdAppId() {
        return "YOUR_AD_APP_ID";
    }

    public void tryFinish() {
        // Example: presses at 5000 and 5800 ms differ by 800, within 1000, so the activity
        // finishes; presses at 5000 and 6200 differ by 1200, so only the press-again-to-exit hint
        // shows. The time is updated on every press.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime <= DOUBLE_BACK_PERIOD) {
            finish();
        } else {
            ToastUtils.showShort("再按一次返回退出应用");
        }
        lastBackPressTime = now;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(EventHelper.OpenRequest request) {
        Callbacks callbacks = request.getCallbacks();
        String scheme = request.getScheme();
        try {
            if (UrlRouter.isScheme(scheme)) {
                // 打开SchemeUrl
                UrlRouter.open((BaseFragment) fragmentStack.getTop(), scheme, true);
            } else {
                // 打开callbacks
                fragmentStack.show(callbacks, viewId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
