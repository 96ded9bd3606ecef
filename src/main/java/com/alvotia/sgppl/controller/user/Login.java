/*
 * Handles sign-in through WeChat authorization. A tap on the WeChat button sends an auth request
 * through WxApiHolder, and the fragment registers with WXEntryActivity so the answer arrives in
 * onResp, which passes a matching code to exchangeCode. exchangeCode trades the code for an access
 * key through UserApi and stores the code, user id and key on App.user(). It also logs the id into
 * the analytics SDK, updates the ad callback's user id and replaces this page with Home. A second
 * button, shown only when the network switch's security flag is set, stores a fixed code and goes
 * straight to Home.
 */
package com.alvotia.sgppl.controller.user;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.MainActivity;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.home.Home;
import com.alvotia.sgppl.remote.model.VmAccessKey;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.alvotia.sgppl.wxapi.WXEntryActivity;

import ad.sdk.AdManager;
import ad.sdk.tracking.AdCallback;
import app.net.api.UserApi;
import app.net.common.BaseObserver;
import lib.base.core.util.UrlBuilder;
import app.analytics.TrackEvents;
import lib.app.core.wechat.WxApiHolder;
import app.device.DeviceInfo;
import lib.base.core.text.StringUtils;
import base.net.error.ApiException;
import lib.base.core.util.AppUtils;
import lib.android.base.util.ToastUtils;
import lib.base.core.util.DensityUtils;

public class Login extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {
    public static Login create() {
        return new Login();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onInit() {
        // Swipe-back is turned off, so leaving this page goes through onBackPressed instead.
        setSwipeBackEnabled(false);
        ImageView wechatLoginButton = findView(R.id.btn_login_by_wechat);
        wechatLoginButton.setOnClickListener(this);
        ((TextView) findView(R.id.btn_agreement)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) findView(R.id.btn_privacy)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ImageView mockLoginButton = findView(R.id.btn_mock_login);
        mockLoginButton.setOnClickListener(this);
        if (VmNetSwitch.load().security)
            DensityUtils.show(mockLoginButton);
        else
            DensityUtils.hide(mockLoginButton);

        wechatLoginButton.setImageResource(R.mipmap.icon_login_btn_wechat);
        findView(R.id.btn_agreement).setOnClickListener(this);
        findView(R.id.btn_privacy).setOnClickListener(this);

        // This registration is paired with the removal in onDestroyView; between the two,
        // authorization responses reach onResp.
        WXEntryActivity.add(this);
        TrackEvents.trackPageView("登录");
    }

    @Override
    public boolean onBackPressed() {
        ((MainActivity) getHostActivity()).tryFinish();
        // Returning true consumes every back press after tryFinish runs on the host. Because the
        // host is cast to MainActivity, this fragment needs that activity as its host.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_by_wechat:
                requestWechatLogin();
                TrackEvents.trackClick("登录", "微信登录");
                break;

            case R.id.btn_mock_login:
                // Stores a fixed code and replaces this page with Home without a server call, an
                // access key or a user id.
                App.user().setWechatCode("mock_wechat_code").save();
                replace(Home.createDefault());
                break;

            case R.id.btn_agreement:
                start(Browser.create(UrlBuilder.build("web/agreement.html")));
                break;

            case R.id.btn_privacy:
                start(Browser.create(UrlBuilder.build("web/privacy.html")));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WXEntryActivity.remove(this);
    }

    public final void requestWechatLogin() {
        if (AppUtils.isWechatInstalled()) {
            // The loading indicator shown here is dismissed at the top of onResp. When WeChat is
            // not installed, nothing is sent and no indicator appears.
            loading().show();
            WxApiHolder.getInstance().sendAuth();
        } else {
            TrackEvents.trackClick("登录", "未安装微信");
            ToastUtils.show("未安装微信");
        }
    }

    public final void exchangeCode(final String code) {
        UserApi.getInstance().loginByWechat(code).subscribe(new BaseObserver<VmAccessKey>(disposables) {
            @Override
            public void onResult(VmAccessKey model) {
                // Order matters: the user id must be set before syncAdCallbackUserId, which reads it.
                App.user().setWechatCode(code).save();
                // The access key has the form "<prefix>_<userId>..."
                String userId = model.accessKey.split("_")[1];
                // For a key "ak_42_x", split gives ["ak", "42", "x"], and index 1 yields "42".
                App.user().setUserId(userId);
                SensorsDataAPI.sharedInstance().login(userId);
                // This second save stores the user id and access key, both set after the first
                // save.
                App.user().setAccessKey(model.accessKey).save();
                syncAdCallbackUserId();
                replace(Home.createDefault());
            }

            @Override
            public void handleError(ApiException error) {
                // On error the page stays as it is; only the error code is tracked, and no toast
                // is shown.
                TrackEvents.trackClick("登录", "后端返回失败" + error.getErrorCode());
            }
        });
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Dismissed for every response type, including responses that are not SendAuth responses.
        loading().dismiss();
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
            switch (sendAuthResp.errCode) {
                // Any errCode other than ERR_OK or ERR_USER_CANCEL lands here.
                default:
                    ToastUtils.show("登录失败");
                    TrackEvents.trackClick("登录", "登录失败");
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    // The returned state must equal WxApiHolder.authState; otherwise an OK
                    // response is dropped without a toast or a code exchange.
                    if (WxApiHolder.authState.equals(sendAuthResp.state)) {
                        exchangeCode(sendAuthResp.code);
                        TrackEvents.trackClick("登录", "授权成功");
                    }
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.show("取消登录");
                    TrackEvents.trackClick("登录", "取消登录");
                    break;
            }
        }
    }

    public final void syncAdCallbackUserId() {
        try {
            // Defaults to 0 when no user id is stored. A non-numeric id makes parseLong throw, and
            // the catch below then leaves the ad callback unchanged.
            long userId = 0;
            if (StringUtils.isNotEmpty(App.user().getUserId())) {
                userId = Long.parseLong(App.userId());
            }
            AdCallback adCallback = AdManager.getInstance().getCallback();
            // An existing callback is reused with only its user id changed. Otherwise a new one is
            // built from the app id, the device channel and the user id, with debug and logging
            // off.
            if (adCallback != null) {
                adCallback.setUserId(userId);
            } else {
                AdCallback.Builder builder = new AdCallback.Builder();
                builder.setAppId(Integer.parseInt(BaseApp.instance().appId()));
                builder.setChannel(DeviceInfo.channel);
                builder.setDebug(false);
                builder.setLogEnabled(false);
                builder.setPackageName("com.example.app");
                builder.setUserId(userId);
                adCallback = builder.build();
            }
            // Set in both branches, so AdManager holds either the updated callback or the newly
            // built one.
            AdManager.getInstance().setCallback(adCallback);
        } catch (Exception e) {
            // Any exception, such as a non-numeric app id in Integer.parseInt, is printed and
            // swallowed, so exchangeCode still goes on to replace the page with Home.
            e.printStackTrace();
        }
    }
}
