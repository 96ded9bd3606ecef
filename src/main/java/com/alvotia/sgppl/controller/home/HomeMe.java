/*
 * Shows the user's account page: a header with avatar, nickname, credit and invite code, plus rows
 * for mall, invite, sharing, cache clearing, updates, about, contact and logout. onInit injects
 * the bound views, sets this fragment as their click listener, and shows or hides the security and
 * close buttons from the net switch. Each onVisible refetches the account and repaints the header,
 * and the same refresh runs after an invite code is filled. Clicks go through one onClick switch,
 * where the sharing actions first fetch the share config from the server.
 */
package com.alvotia.sgppl.controller.home;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.view.RadiusImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.MainActivity;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.browser.BrowserInvite;
import com.alvotia.sgppl.controller.settings.About;
import com.alvotia.sgppl.controller.user.FillInviteCode;
import com.alvotia.sgppl.remote.model.VmAccount;
import com.alvotia.sgppl.remote.model.VmConfig;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.alvotia.sgppl.remote.model.VmShareConf;

import lib.base.core.storage.CacheCleaner;
import lib.base.core.text.StringUtils;
import lib.base.core.func.ValueCallback;
import app.inject.BindView;
import app.inject.OnClick;
import app.inject.ViewInjector;
import lib.base.core.util.BackgroundTasks;
import lib.base.core.util.ClipboardUtils;
import lib.base.core.util.DensityUtils;
import lib.base.core.util.QqShare;
import lib.base.core.util.ShareUtils;
import lib.base.core.util.Task;
import lib.android.base.util.ToastUtils;
import lib.base.core.util.storage.Paths;
import app.net.api.ShareApi;
import app.net.api.UserApi;
import app.net.common.BaseObserver;
import lib.app.core.util.CacheManager;
import lib.app.main.helper.ConfigHolder;
import lib.app.core.util.DataCache;
import lib.app.main.helper.EventHelper;
import lib.game.app.util.UpdateChecker;
import lib.base.core.util.UrlBuilder;
import app.analytics.TrackEvents;

import java.io.File;

public class HomeMe extends HomeBase implements View.OnClickListener {
    @BindView(R.id.avatar_iv)
    public RadiusImageView avatarView;
    @BindView(R.id.nickname_tv)
    public TextView nicknameView;
    @BindView(R.id.me_invite_et)
    public TextView inviteCodeView;
    @BindView(R.id.me_withdraw_tv)
    public TextView withdrawView;
    /**
     * Visible only while the account has not filled an invitation code; refreshUserInfo toggles
     * it.
     */
    @BindView(R.id.invite_code)
    public ImageView inviteCodeIcon;
    @BindView(R.id.me_mall_iv)
    public ImageView mallIcon;


    @BindView(R.id.me_customer_contact_button)
    public View contactButton;
    @BindView(R.id.me_customer_contact_text_tv)
    public TextView contactText;


    /**
     * Shown or hidden together with closeView according to VmNetSwitch.load().security.
     */
    @BindView(R.id.me_security_float_button)
    public View securityView;

    @BindView(R.id.me_clean_cache_view)
    public View clearCacheView;
    @BindView(R.id.me_invite_iv)
    public View inviteButton;
    @BindView(R.id.me_logout_view)
    public View logoutView;
    @BindView(R.id.me_update_view)
    public View updateView;
    @BindView(R.id.me_about_me_view)
    public View aboutView;
    @BindView(R.id.me_close_float_button)
    public View closeView;

    @BindView(R.id.me_version_text_tv)
    public TextView versionText;

    /**
     * When true, swipe-back is disabled and back asks MainActivity to finish instead of closing
     * this page.
     */
    public boolean isRoot;

    @Override
    public int layoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onInit() {
        // Must run first: it fills the @BindView fields that every listener call below uses.
        ViewInjector.inject(this);
        withdrawView.setOnClickListener(this);
        mallIcon.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        if (isRoot) {
            setSwipeBackEnabled(false);
        }
        inviteButton.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        aboutView.setOnClickListener(this);

        closeView.setOnClickListener(this);
        if (VmNetSwitch.load().security) {
            DensityUtils.show(closeView, securityView);
        } else {
            DensityUtils.hide(closeView, securityView);
        }

        // Without a consumer service config the contact text keeps its layout value, though the
        // button still gets the listener.
        VmConfig.Contact contact = ConfigHolder.get().consumerServiceConfig;
        if (contact != null) {
            contactText.setText(contact.describe());
        }
        contactButton.setOnClickListener(this);

        versionText.setText("1.0.5");

        // Share views are looked up by id here rather than injected.
        bindShareViews();
        TrackEvents.trackPageView("我的");
    }

    /**
     * Same action as the R.id.invite_code case in onClick; after a code is filled the header is
     * refreshed, which hides the invite-code icon.
     */
    @OnClick(R.id.invite_code)
    public void onInviteClick() {
        start(FillInviteCode.create().setOnFilled(result -> refreshUserInfo()));
        TrackEvents.trackClick("我的", "填写邀请码");
    }

    public final void bindShareViews() {
        View shareWechatView = findView(R.id.me_share_wechat);
        View shareGroupView = findView(R.id.me_share_wechat_group);
        View shareFaceView = findView(R.id.me_share_face);
        View shareQqView = findView(R.id.me_share_qq);
        shareWechatView.setOnClickListener(this);
        shareGroupView.setOnClickListener(this);
        shareFaceView.setOnClickListener(this);
        shareQqView.setOnClickListener(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        // The subscription goes into the fragment's disposables; only onResult updates the views.
        UserApi.getInstance().getAccountInfo().subscribe(new BaseObserver<VmAccount>(disposables) {
            @Override
            public void onResult(final VmAccount data) {
                // Stores each field in the shared user and hands the views to its show calls in
                // one chain, with showCredit placed after setCredit and setGold.
                App.user().setAvatar(data.userInfo.avatar)
                        .showAvatar(avatarView)
                        .setCredit(data.userInfo.credit)
                        .setGold(data.userInfo.gold)
                        .showCredit(withdrawView)
                        .showInviteCode(inviteCodeView)
                        .setNickName(data.userInfo.nickName)
                        .showNickName(nicknameView);
                // The icon stays visible until the server reports a filled code.
                if (data.userInfo.hasFillInvitationCode) {
                    DensityUtils.hide(inviteCodeIcon);
                } else {
                    DensityUtils.show(inviteCodeIcon);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (isRoot) {
            ((MainActivity) getHostActivity()).tryFinish();
        } else {
            close();
        }
        return true;
    }

    /**
     * Builds a non-root page: back closes it and swipe-back stays enabled.
     */
    public static HomeMe createFromHome(Home home) {
        new Exception().printStackTrace();
        return create(home, false);
    }

    public static HomeMe create(Home home, boolean isRoot) {
        final HomeMe controller = new HomeMe();
        controller.isRoot = isRoot;
        new Exception().printStackTrace();
        return controller;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        switch (v.getId()) {
            // The withdraw text and mall icon open the same remote mall page and are both tracked
            // as withdraw.
            case R.id.me_withdraw_tv:
            case R.id.me_mall_iv:
                start(Browser.create(UrlBuilder.buildRemote("web/mall.html")));
                TrackEvents.trackClick("我的", "提现");
                break;
            case R.id.invite_code:
                start(FillInviteCode.create().setOnFilled(result -> refreshUserInfo()));
                TrackEvents.trackClick("我的", "填写邀请码");
                break;
            case R.id.me_invite_iv:
                start(BrowserInvite.create(UrlBuilder.buildRemote("web/invite.html")));
                break;
            case R.id.me_logout_view:
                // Logout empties the access key and posts OTHER_DEVICE_LOGIN on the bus; this page
                // does not navigate by itself.
                App.user().setAccessKey("");
                EventHelper.post("OTHER_DEVICE_LOGIN");
                break;
            case R.id.me_clean_cache_view:
                // The external cache folder is deleted on a background task while the other caches
                // are cleared here, so the success toast can appear before that deletion ends.
                CacheManager.getInstance().clear();
                BackgroundTasks.execute(new Task() {
                    @Override
                    public void run() {
                        CacheManager.getInstance().delete(Environment.getExternalStorageDirectory() + File.separator + Paths.CACHE_DIR, false);
                    }
                });
                CacheCleaner.clean(BaseApp.instance().getApplicationContext(), false);
                DataCache.getInstance().clearMemory();
                DataCache.getInstance().clearDisk();
                ToastUtils.show("清除成功");
                break;

            case R.id.me_update_view:
                TrackEvents.trackClick("我的", "检查更新");
                UpdateChecker.checkManually(this, null, null, () -> ToastUtils.show("当前已经是最新版本"));
                break;
            case R.id.me_about_me_view:
                start(About.create());
                break;
            case R.id.me_share_wechat:
                // Both WeChat cases fetch the share config on every click and share the same link
                // built from its url; only the tracked label differs.
                requestShareConf(new ValueCallback<VmShareConf>() {
                    @Override
                    public void onValue(VmShareConf value) {
                        String shareUrl = VmShareConf.buildShareUrl(value.url);
                        ShareUtils.shareToWechat(value.title, value.desc, shareUrl, R.mipmap.share_logo, false, HomeMe.this);
                    }
                });
                TrackEvents.trackClick("我的", "微信邀请");
                break;
            case R.id.me_share_wechat_group:
                requestShareConf(new ValueCallback<VmShareConf>() {
                    @Override
                    public void onValue(VmShareConf value) {
                        String shareUrl = VmShareConf.buildShareUrl(value.url);
                        ShareUtils.shareToWechat(value.title, value.desc, shareUrl, R.mipmap.share_logo, false, HomeMe.this);
                    }
                });
                TrackEvents.trackClick("我的", "微信群邀请");
                break;
            case R.id.me_share_face:
                start(Browser.create(UrlBuilder.buildRemote("bubble/web/facetoface.html")));
                TrackEvents.trackClick("我的", "面对面邀请");
                break;
            case R.id.me_share_qq:
                // Passes the config's share URL as the text argument of the QQ share.
                requestShareText(new ValueCallback<String>() {
                    @Override
                    public void onValue(String text) {
                        QqShare.shareQq(HomeMe.this, text);
                    }
                });
                TrackEvents.trackClick("我的", "QQ邀请");
                break;
            case R.id.me_close_float_button:
                close();
                break;
            case R.id.me_customer_contact_button:
                VmConfig.Contact contact = ConfigHolder.get().consumerServiceConfig;
                // Without a config nothing is copied or tracked as contact, but the view click is
                // still recorded before returning, so each path records it once.
                if (contact == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                final String text = contact.contact;
                // An empty contact string copies nothing yet still counts as a contact click.
                if (StringUtils.isNotEmpty(text)) {
                    ClipboardUtils.setText(text);
                    ToastUtils.show("已复制");
                }
                TrackEvents.trackClick("我的", "联系我们");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fetches the share config on each call; the callback runs only from onResult.
     */
    public final void requestShareConf(final ValueCallback<VmShareConf> callback) {
        ShareApi.getInstance().getShareConf().subscribe(new BaseObserver<VmShareConf>(disposables) {
            @Override
            public void onResult(VmShareConf data) {
                callback.onValue(data);
            }
        });
    }

    /**
     * Same request as requestShareConf, but hands on only getShareUrl().
     */
    public final void requestShareText(final ValueCallback<String> callback) {
        ShareApi.getInstance().getShareConf().subscribe(new BaseObserver<VmShareConf>(disposables) {
            @Override
            public void onResult(VmShareConf data) {
                callback.onValue(data.getShareUrl());
            }
        });
    }
}
