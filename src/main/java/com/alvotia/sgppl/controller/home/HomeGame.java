/*
 * Shows the game web page in a bridge-enabled web view and keeps it in step with visibility and
 * the screen. onInit finds the web view, loads the game directly or after an update check, then
 * installs the URL-routing client, the JS bridge, bus registration and a screen-off receiver, and
 * fills the user header. A screen-off event arms a two-minute timer; the next onVisible reloads
 * the page if that timer fired, otherwise it resumes the web view and cancels the timer.
 * onInvisible pauses the web view.
 */
package com.alvotia.sgppl.controller.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.broadcast.ScreenStateChangeReceiver;
import com.tencent.smtt.sdk.WebView;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.remote.model.VmAccount;
import com.alvotia.sgppl.remote.model.VmNetSwitch;

import lib.base.core.func.Action;
import lib.base.core.util.DensityUtils;
import lib.base.core.util.QqShare;
import lib.base.core.web.BridgeWebViewClient;
import lib.game.app.TitleListener;
import app.net.api.UserApi;
import app.net.common.BaseObserver;
import lib.app.main.helper.EventHelper;
import lib.game.app.util.ImageLoader;
import lib.game.app.util.TextUtils2;
import lib.game.app.util.UpdateChecker;
import lib.base.core.util.UrlBuilder;
import lib.app.main.helper.UrlRouter;
import lib.game.app.util.WebViewUtils;
import app.analytics.TrackEvents;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeGame extends HomeBaseWithWebView implements TitleListener {
    public long startTime;

    public boolean needsReload;
    public Runnable reloadRunnable;
    public Handler handler;
    public ScreenStateChangeReceiver screenReceiver;
    public boolean standalone; // 为true时返回键交给HomeBase处理，否则关闭本页

    public static HomeGame create(Home home, boolean standalone) {
        HomeGame controller = new HomeGame();
        controller.standalone = standalone;
        return controller;
    }

    @Override
    public void onInit() {
        super.onInit();
        handler = new Handler();

        webView = findView(R.id.home_web);
        if (VmNetSwitch.load().update) {
            // Both actions handed to the checker load the game URL, so the page gets loaded
            // whichever of them the checker runs.
            UpdateChecker.check(VmNetSwitch.load().toUpgradeConf(), createLoadGameAction(), createLoadGameAction(), null, this);
        } else {
            loadGameUrl();
        }
        setupWebViewClient();
        initJsBridge();
        EventHelper.register(this);
        registerScreenReceiver();
        // Hides the progress bar, logo and bottom bar 5000 ms after init without waiting on any
        // page event.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingViews();
            }
        }, 5000);
        TrackEvents.trackPageView("养猪场");
        // Start of the stay interval reported in onDestroy.
        startTime = System.currentTimeMillis();

        loadUserInfo();
    }

    public final Action createLoadGameAction() {
        return new Action() {
            @Override
            public void run() {
                loadGameUrl();
            }
        };
    }

    public final void loadGameUrl() {
        // The remote switch picks the server-hosted page; otherwise the page bundled in the app
        // assets is loaded.
        if (VmNetSwitch.load().remote) {
            webView.loadUrl(UrlBuilder.buildRemote("game/index.html"));
        } else {
            webView.loadUrl(UrlBuilder.buildLocal("file:////android_asset/web/index.html"));
        }
    }

    public final void loadUserInfo() {
        UserApi.getInstance().getAccountInfo().subscribe(new BaseObserver<VmAccount>(disposables) {
            @Override
            public void onResult(VmAccount data) {
                // Stores the account in the shared user first; the header then reads back from
                // App.user() rather than from data.
                App.user().setAvatar(data.userInfo.avatar)
                        .setCredit(data.userInfo.credit)
                        .setGold(data.userInfo.gold)
                        .setNickName(data.userInfo.nickName);
                ImageView avatarView = findView(R.id.avatar_iv);
                ImageLoader.load(HomeGame.this, App.user().getAvatar()).into(avatarView);
                ((TextView) findView(R.id.nickname_tv)).setText(MessageFormat.format("我是{0}", App.user().getNickName()));
                ((TextView) findView(R.id.invite_code)).setText(MessageFormat.format("邀请码:{0}", App.userId()));
            }
        });
    }

    public void setupWebViewClient() {
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // URLs the router handles are consumed here and never load in the web view; the
                // rest go to the bridge client.
                if (UrlRouter.route(HomeGame.this, url, true)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    public void hideLoadingViews() {
        DensityUtils.hide(
                findView(R.id.game_pb),
                findView(R.id.logo_iv),
                findView(R.id.bottom));
    }

    public final void registerScreenReceiver() {
        screenReceiver = new ScreenStateChangeReceiver();
        // Only ACTION_SCREEN_OFF is filtered; onDestroy unregisters it from the same host
        // activity.
        getHostActivity().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public final void unregisterScreenReceiver() {
        getHostActivity().unregisterReceiver(screenReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenStateChanged(String event) {
        // Other String events on the bus are ignored here.
        if (Intent.ACTION_SCREEN_OFF.equals(event)) {
            scheduleReload();
        }
    }

    public final void scheduleReload() {
        // The runnable only sets needsReload, which onVisible acts on.
        handler.postDelayed(reloadRunnable, 120000L);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The page sat hidden for the full two minutes after a screen-off, so the loading views
        // are shown again before the reload.
        if (needsReload) {
            DensityUtils.show(findView(R.id.game_pb), findView(R.id.logo_iv), findView(R.id.bottom));
            webView.reload();
            needsReload = false;
        } else {
            WebViewUtils.resume(webView);
            // removeCallbacks matches by identity, so it must run before reloadRunnable is
            // replaced below, or the pending timer could no longer be cancelled.
            handler.removeCallbacks(reloadRunnable);
        }
        this.reloadRunnable = new Runnable() {
            @Override
            public void run() {
                needsReload = true;
            }
        };
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        WebViewUtils.pause(webView);
    }

    @Override
    public boolean onBackPressed() {
        // Web history is walked first; only when it is exhausted does standalone choose between
        // closing this page and HomeBase's finish request.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (standalone == false) {
            close();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
        EventBus.getDefault().unregister(this);
        // Stay duration in seconds. For example, a page destroyed 90 s after onInit reports 90.
        TrackEvents.trackStayDuration((System.currentTimeMillis() - startTime) / 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenStateChanged(ScreenStateEvent event) {
        WebViewUtils.callJs(webView, event.state);
    }

    /** goHome's hash: the page goes to that in-page location. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenHash(EventHelper.OpenHash event) {
        // JSONObject.quote wraps and escapes the hash as a JS string, e.g. tab"1 becomes "tab\"1",
        // so it stays a single literal.
        webView.loadUrl("javascript:location.hash=" + JSONObject.quote(event.hash));
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_home_game;
    }

    @Override
    public void setTitle(String title) {
        TextUtils2.attach(this, TextUtils2.setTitle(findView(R.id.title_left), title));
    }

    @Override
    public void sharePicture(String url) {
        QqShare.shareWechat(this, url);
    }

    /**
     * Bus event carrying a screen state string for the web page.
     */
    public static class ScreenStateEvent {
        public String state;

        public ScreenStateEvent(String state) {
            this.state = state;
        }
    }
}
