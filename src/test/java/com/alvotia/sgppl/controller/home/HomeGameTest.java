package com.alvotia.sgppl.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.ad.read.BrowserInnerReadTask;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.MainActivity;
import com.alvotia.sgppl.controller.Pages;
import com.alvotia.sgppl.controller.ad.AdDrawVideo;
import com.alvotia.sgppl.controller.ad.AdTTDrawTemplateVideo;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.browser.BrowserDailyReward;
import com.alvotia.sgppl.controller.user.Login;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.meltezo.adsdkgroup.activity.ReadTaskActivity;
import com.meltezo.adsdkgroup.model.task.ReadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import app.game.GameTab;
import backend.BackendServer;
import base.net.ApiHost;
import lib.app.main.helper.EventHelper;
import lib.base.core.util.ClipboardUtils;
import lib.base.core.util.UrlBuilder;

/** Home with its game tab on MainActivity, the game page and what its bridge asks for. */
@RunWith(RobolectricTestRunner.class)
public class HomeGameTest {
    private BackendServer backend;
    private AdServer adServer;
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    /**
     * Access key of the signed-in user; its second underscore-separated part is the user id the
     * pages show.
     */
    private String key;
    /**
     * Strings posted on the default EventBus while this instance is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = new BackendServer().start(BackendServer.portFromSettings());
        adServer = new AdServer().start(AdServer.portFromSettings());
        key = Pages.signIn();
        // Registered after sign-in, so on(String) only collects events from this test's run.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        if (app != null) app.pause().stop().destroy();
        backend.stop();
        adServer.stop();
    }

    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        Pages.forgetFileProviderRoots();
    }

    /**
     * Records any String posted on the default bus; notifyGoldUpdate is expected to post
     * EventHelper.REFRESH_GOLD here.
     */
    @Subscribe
    public void on(String event) {
        events.add(event);
    }

    /** Starts the app and opens Home as it does after sign-in; returns the game page under it. */
    private HomeGame openHome() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        // Home is opened explicitly, as after sign-in, instead of waiting for the launch flow to
        // reach it.
        MainActivity.open(Home.createDefault());
        Pages.waitFor(() -> top() instanceof Home);
        // The game tab's fragment is held in Home's fragmentMap, not on the activity's stack.
        HomeGame game = (HomeGame) ((Home) top()).fragmentMap.get(GameTab.GAME);
        // A non-empty invite code is the sign that the user's info has arrived.
        Pages.waitFor(() -> text(game, R.id.invite_code).length() > 0);
        return game;
    }

    private BaseFragment top() {
        // Idling first lets pending page transactions land before the top is read.
        Pages.idle();
        return activity.fragmentStack.getTop();
    }

    private static String text(BaseFragment page, int id) {
        return ((TextView) page.findView(id)).getText().toString();
    }

    /** Sends a message as the page does: by loading yy://<callbackId>/<data>. */
    private static void send(BridgeWebView web, String func, String params) {
        String url = "yy://cb_1/" + Uri.encode("{\"func\":\"" + func + "\",\"params\":" + params + "}");
        // Fails the test unless the client claims the url as a bridge message, returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Pages.idle();
    }

    private static String lastUrl(BridgeWebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Removes and returns the oldest activity start recorded by the shadow application, or null
     * when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheGameTabWithThePageHeaderAndSubmitsTheClipboardInvite() {
        // A second registered user acts as the inviter; its id goes on the clipboard after
        // inviteCode:, and the app is expected to submit it.
        String master = Pages.register().split("_")[1];
        ClipboardUtils.setText("inviteCode:" + master);
        HomeGame game = openHome();
        Home home = (Home) top();
        TabLayout tabs = home.findView(R.id.home_tab_layout);
        // Only one tab is expected, the game tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("游戏", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertTrue(game.isVisible());
        assertEquals(R.id.content_layout, game.getId());
        // Without the remote switch, the game is loaded from the bundled asset.
        assertTrue(lastUrl(game.webView).startsWith("file:////android_asset/web/index.html?appId="));

        String id = key.split("_")[1];
        assertEquals("我是用户" + id, text(game, R.id.nickname_tv));
        assertEquals("邀请码:" + id, text(game, R.id.invite_code));
        // The invite is submitted in the background, so masterId is awaited before it is compared.
        Pages.waitFor(() -> backend.userByKey(key).masterId != null);
        assertEquals(Long.valueOf(master), backend.userByKey(key).masterId);

        // The progress bar stays visible until the page reports pageLoaded over the bridge.
        assertEquals(View.VISIBLE, game.findView(R.id.game_pb).getVisibility());
        send(game.webView, "pageLoaded", "{}");
        assertEquals(View.GONE, game.findView(R.id.game_pb).getVisibility());
    }

    @Test
    public void remoteSwitchLoadsTheServerPageAfterTheUpdateCheckAndAMalformedInviteIsIgnored() {
        // Remote and update are set in the stored switch and remote on the server, so the first
        // showing already takes the server page path.
        VmNetSwitch netSwitch = new VmNetSwitch();
        netSwitch.remote = true;
        netSwitch.update = true;
        netSwitch.toRememberable();
        backend.remote = true;
        // The server reports a newer version; per the test's name, the server page loads only
        // after this update check.
        backend.latestVersion = "1.1.0";
        // The text after inviteCode: is not numeric and must not be submitted, so masterId stays
        // null.
        ClipboardUtils.setText("inviteCode:12a");
        HomeGame game = openHome();
        assertTrue(lastUrl(game.webView).startsWith(ApiHost.getBaseUrl() + "game/index.html?appId="));
        assertNull(backend.userByKey(key).masterId);

        // The loading views hide after 5 s; two minutes of screen off make the next showing reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, game.findView(R.id.game_pb).getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Pause then resume counts as the next showing; the progress bar coming back shows the
        // page is reloading.
        app.pause().resume();
        assertEquals(View.VISIBLE, game.findView(R.id.game_pb).getVisibility());
    }

    @Test
    public void pageFuncsOfTheGamePage() throws Exception {
        // WeChat, as far as the WeChat SDK and the launcher look.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registering LauncherUI with a MAIN/LAUNCHER filter makes WeChat resolvable, both for the
        // SDK's calls and for openApp below.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(wechat, launcher);
        HomeGame game = openHome();
        BridgeWebView web = game.webView;
        send(web, "toast", "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // With the nickname emptied, share is expected to refill it; the wait ends once the
        // nickname is longer than the two-character prefix 用户.
        App.user().setNickName("");
        send(web, "share", "{\"type\":\"QQ\",\"text\":\"http://s/invite.html\"}");
        Pages.waitFor(() -> "用户".length() < String.valueOf(App.user().getNickName()).length());
        Intent share = nextStarted();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        // The share text is the given url with ?userid= and the user's id appended.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://s/invite.html?userid=" + key.split("_")[1]));
        send(web, "sharePic", "{\"url\":\"http://s/pic.png\",\"type\":\"wechat\"}");
        assertEquals("com.tencent.mm", nextStarted().getPackage());

        send(web, "copyTextToClipboard", "{\"text\":\"abc\"}");
        assertEquals("abc", ClipboardUtils.getText());

        // The server's credit becomes 7; notifyGoldUpdate must post REFRESH_GOLD, after which
        // showCredit renders the refreshed 7.
        backend.userByKey(key).credit = 7;
        send(web, "notifyGoldUpdate", "{}");
        Pages.waitFor(() -> events.contains(EventHelper.REFRESH_GOLD));
        TextView credit = new TextView(activity);
        App.user().showCredit(credit);
        assertEquals("7", credit.getText().toString());

        // inner 0 starts ReadTaskActivity; the percent-encoded url is decoded into clkUrl, and
        // time 30 and gold 40 become readTime and rewardGold.
        send(web, "startRead", "{\"url\":\"http%3A%2F%2Fs%2Fnews.html\",\"inner\":\"0\",\"time\":\"30\",\"taskId\":\"12\",\"gold\":\"40\"}");
        Intent read = nextStarted();
        assertEquals(ReadTaskActivity.class.getName(), read.getComponent().getClassName());
        ReadTask task = (ReadTask) read.getSerializableExtra("data");
        assertEquals("http://s/news.html", task.clkUrl);
        assertEquals(30, task.readTime);
        assertEquals(40, task.rewardGold);
        // An inner read task of the game page ends with no daily reward page to tell.
        send(web, "startRead", "{\"url\":\"http%3A%2F%2Fs%2Fnews.html\",\"inner\":\"1\",\"time\":\"3\",\"taskId\":\"t2\",\"gold\":\"10\"}");
        BaseFragment inner = top();
        assertTrue(inner instanceof BrowserInnerReadTask);
        // Advancing past the 3 s read time lets the task finish before its page is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        inner.close();

        String apk = ApiHost.getBaseUrl() + "apk/sgppl-1.0.5.apk";
        // The apk url is percent-encoded and then JSON-quoted; the install intent only appears
        // after the download from the server, hence the wait.
        send(web, "downloadApk", "{\"url\":" + JSONObject.quote(Uri.encode(apk)) + "}");
        Intent[] install = {null};
        Pages.waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        send(web, "shareCard", "{\"title\":\"养猪\",\"content\":\"一起养猪\",\"url\":\"http://s/card.html\"}");
        // shareCard and openMini both go through the WeChat SDK; openApp then starts the exact
        // launcher activity registered above.
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        send(web, "openMini", "{\"originalId\":\"gh_1\",\"path\":\"pages/index\",\"type\":\"0\"}");
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        send(web, "openApp", "{\"pkg\":\"com.tencent.mm\"}");
        assertEquals(wechat, nextStarted().getComponent());

        send(web, "back", "{}");
        // back on Home, with no page to pop, gives the same exit toast as MainActivity's back
        // button.
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        send(web, "openMe", "{}");
        // openMe pushes the profile page on top of Home.
        assertTrue(top() instanceof HomeMe);
    }

    @Test
    public void pageFuncsOfTheBrowserPagesAndAnInvalidKey() {
        HomeGame game = openHome();
        // The game page opens the daily reward page through the app's scheme url.
        assertTrue(shadowOf(game.webView).getWebViewClient().shouldOverrideUrlLoading(game.webView,
                "sgppl://dailyReward?url=web/daily.html"));
        BrowserDailyReward daily = (BrowserDailyReward) top();
        send(daily.webView, "queryAppState", "{\"pkg\":\"com.example.none\"}");
        // For a package that is not installed, the reply loaded into the page must contain
        // appState and end a value with :1}.
        assertTrue(lastUrl(daily.webView).contains("appState") && lastUrl(daily.webView).contains(":1}"));

        send(daily.webView, "startRead", "{\"url\":\"http%3A%2F%2Fs%2Fnews.html\",\"inner\":\"1\",\"time\":\"3\","
                + "\"taskId\":\"t1\",\"taskName\":\"读新闻\",\"gold\":\"10\",\"jumpTimes\":\"0\"}");
        BaseFragment read = top();
        assertTrue(read instanceof BrowserInnerReadTask);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the 3 s read time, the daily page is told taskDone with the task id t1.
        assertTrue(lastUrl(daily.webView).contains("taskDone") && lastUrl(daily.webView).contains("t1"));
        read.close();

        send(daily.webView, "goHome", "{\"hash\":\"farm\"}");
        // goHome pops back to Home and sets the game page's location hash to the value it was
        // sent.
        assertTrue(top() instanceof Home);
        assertEquals("javascript:location.hash=\"farm\"", lastUrl(game.webView));

        // back on a browser page without history closes it.
        MainActivity.open(Browser.create(UrlBuilder.build("web/mall.html")));
        send(((Browser) top()).getWebView(), "back", "{}");
        assertTrue(top() instanceof Home);

        // invalid_accesskey signs out: the key is cleared and Login replaces Home.
        send(game.webView, "invalid_accesskey", "{}");
        assertTrue(top() instanceof Login);
        assertEquals("", App.user().getAccessKey());
    }

    @Test
    public void playAdShowsTheDrawVideoUntilItsCloseButtonAndRewardsThePage() {
        HomeGame game = openHome();
        send(game.webView, "playAd", "{\"posId\":\"1000035\"}");
        // playAd toasts the loading text first; the draw video page appears once the ad server
        // answers.
        assertEquals("视频加载中", ShadowToast.getTextOfLatestToast());
        Pages.waitFor(() -> top() instanceof AdDrawVideo);
        AdDrawVideo ad = (AdDrawVideo) top();
        // The game page is disabled while the ad plays and must be enabled again after it closes.
        assertFalse(game.webView.isEnabled());
        assertEquals(View.GONE, ad.closeButton.getVisibility());

        // The close button is gone at first and must be visible once 16 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, ad.closeButton.getVisibility());
        assertEquals("关闭", ad.closeButton.getText().toString());
        ad.closeButton.performClick();
        assertTrue(top() instanceof Home);
        // Closing the ad reports videoFinished back to the game page.
        assertTrue(lastUrl(game.webView).contains("videoFinished"));
        assertTrue(game.webView.isEnabled());
    }

    @Test
    public void aSpecialDrawClosedAfterItsFallbackEndsItselfAndRewardsThePage() {
        HomeGame game = openHome();
        // isSpecialDraw selects AdTTDrawTemplateVideo instead of AdDrawVideo.
        send(game.webView, "playAd", "{\"posId\":\"1000035\",\"isSpecialDraw\":\"true\"}");
        Pages.waitFor(() -> top() instanceof AdTTDrawTemplateVideo);
        AdTTDrawTemplateVideo ad = (AdTTDrawTemplateVideo) top();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(ad.closeShown);
        ad.closeButton.performClick();
        assertTrue(top() instanceof Home);
        // The game page must still be attached to Home after the special ad page closes.
        assertTrue(game.isAdded());
        assertTrue(lastUrl(game.webView).contains("videoFinished"));

        // Without an ad the page closes itself.
        MainActivity.open(AdTTDrawTemplateVideo.newInstance("特殊draw", null, false, true));
        assertTrue(top() instanceof Home);
    }
}
