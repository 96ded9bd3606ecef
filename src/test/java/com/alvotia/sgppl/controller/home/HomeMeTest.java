/*
 * Tests the profile page HomeMe against a local BackendServer, with a user signed in before every
 * test. Most tests reach the page through openMe, which builds MainActivity, opens Home, sends the
 * game page's openMe bridge message and waits for the nickname to fill. The tests assert on the
 * profile's views and on the pages it pushes on fragmentStack, the intents it starts and the
 * toasts it shows. In one test ShadowSensors replaces the Sensors SDK's empty implementation and
 * records each tracked event's properties by name in a static map.
 */
package com.alvotia.sgppl.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.MainActivity;
import com.alvotia.sgppl.controller.Pages;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.browser.BrowserInvite;
import com.alvotia.sgppl.controller.settings.About;
import com.alvotia.sgppl.controller.user.FillInviteCode;
import com.alvotia.sgppl.controller.user.Login;
import com.alvotia.sgppl.remote.model.VmConfig;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.game.GameTab;
import backend.BackendServer;
import base.net.ApiHost;
import lib.app.main.helper.ConfigHolder;
import lib.base.core.util.ClipboardUtils;
import wechat.WeChat;

/** The profile page, opened from the game page's bridge on MainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeMeTest {
    private BackendServer backend;
    private ActivityController<MainActivity> app;
    /**
     * Access key of the signed-in user; its second underscore-separated part is the user id the
     * profile shows.
     */
    private String key;

    @Before
    public void start() throws Exception {
        backend = new BackendServer().start(BackendServer.portFromSettings());
        key = Pages.signIn();
    }

    @After
    public void stop() {
        if (app != null) app.pause().stop().destroy();
        backend.stop();
    }

    /** Starts the app on Home and opens the profile as the game page does (its openMe message). */
    private HomeMe openMe() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.open(Home.createDefault());
        Pages.waitFor(() -> top() instanceof Home);
        BridgeWebView web = ((HomeGame) ((Home) top()).fragmentMap.get(GameTab.GAME)).webView;
        String url = "yy://cb_1/" + Uri.encode("{\"func\":\"openMe\",\"params\":{}}");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        HomeMe me = (HomeMe) top();
        // Waits for the user info to arrive so later text checks see loaded values.
        Pages.waitFor(() -> text(me, R.id.nickname_tv).length() > 0);
        return me;
    }

    private BaseFragment top() {
        Pages.idle();
        return app.get().fragmentStack.getTop();
    }

    private static String text(BaseFragment page, int id) {
        return ((TextView) page.findView(id)).getText().toString();
    }

    private Intent nextStarted() {
        Intent[] started = {null};
        // Polls up to 5 s for an activity start, since some shares start theirs later; returns
        // null if none comes.
        Pages.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void profileShowsTheAccountTakesAnInviteCodeAndLogsOut() {
        // A second registered user provides a valid code to enter below.
        String master = Pages.register().split("_")[1];
        backend.userByKey(key).credit = 5;
        HomeMe me = openMe();
        String id = key.split("_")[1];
        // The nickname reads 用户 plus the user id, and the server's credit of 5 shows in the
        // withdraw field.
        assertEquals("用户" + id, text(me, R.id.nickname_tv));
        assertEquals("5", text(me, R.id.me_withdraw_tv));
        assertEquals(id, text(me, R.id.me_invite_et));
        assertEquals(View.VISIBLE, me.inviteCodeIcon.getVisibility());
        // Without the security switch the close button stays hidden;
        // securitySwitchShowsTheCloseButton covers the other case.
        assertEquals(View.GONE, me.closeView.getVisibility());

        me.inviteCodeIcon.performClick();
        FillInviteCode fill = (FillInviteCode) top();
        fill.inviteCodeInput.setText(master);
        fill.submitButton.performClick();
        // The accepted code refreshes the profile at once.
        Pages.waitFor(() -> me.inviteCodeIcon.getVisibility() == View.GONE);
        assertEquals(View.GONE, me.inviteCodeIcon.getVisibility());

        me.logoutView.performClick();
        // Logout clears the key at once: this is checked before top() idles the looper.
        assertEquals("", App.user().getAccessKey());
        assertTrue(top() instanceof Login);
    }

    @Test
    public void menuPagesOpenOnTop() {
        HomeMe me = openMe();
        // views and paths are paired by index; withdraw and mall both open the mall page.
        int[] views = {R.id.me_withdraw_tv, R.id.me_mall_iv, R.id.me_invite_iv, R.id.me_share_face};
        String[] paths = {"web/mall.html", "web/mall.html", "web/invite.html", "bubble/web/facetoface.html"};
        for (int i = 0; i < views.length; i++) {
            me.findView(views[i]).performClick();
            Browser page = (Browser) top();
            // Only the invite icon opens a BrowserInvite; the others open a plain Browser.
            assertEquals(views[i] == R.id.me_invite_iv, page instanceof BrowserInvite);
            // Each url is the server base plus the path, followed by a query string.
            assertTrue(page.getUrl().startsWith(ApiHost.getBaseUrl() + paths[i] + "?"));
            page.close();
        }
        me.aboutView.performClick();
        assertTrue(top() instanceof About);
    }

    @Test
    public void sharesContactAndUpdate() {
        WeChat.install(RuntimeEnvironment.getApplication());
        HomeMe me = openMe();
        String id = key.split("_")[1];
        me.findView(R.id.me_share_qq).performClick();
        Intent qq = nextStarted();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).startsWith(ApiHost.getBaseUrl() + "web/invite.html?userid=" + id));
        me.findView(R.id.me_share_wechat).performClick();
        Intent card = nextStarted();
        assertEquals(WeChat.PACKAGE, card.getComponent().getPackageName());
        // The SDK request is rebuilt from the intent's extras to read the web page url it carries.
        WXMediaMessage message = new SendMessageToWX.Req(card.getExtras()).message;
        assertTrue(((WXWebpageObject) message.mediaObject).webpageUrl.startsWith(ApiHost.getBaseUrl() + "web/invite.html?userid=" + id));

        assertEquals("微信:sgppl_service", text(me, R.id.me_customer_contact_text_tv));
        me.contactButton.performClick();
        // The copy button puts only the id after 微信: on the clipboard and confirms with a toast.
        assertEquals("sgppl_service", ClipboardUtils.getText());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // An empty VmConfig leaves no contact to copy; the click below must still not throw.
        ConfigHolder.set(new VmConfig());
        me.contactButton.performClick();

        me.updateView.performClick();
        // The update check needs a server answer, so its toast is awaited.
        Pages.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        me.clearCacheView.performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The Sensors SDK's class that takes the app's events while no server is set. */
    @Implements(SensorsDataAPIEmptyImplementation.class)
    public static class ShadowSensors {
        /**
         * Static because Robolectric creates the shadow instances itself; keyed by event name, so
         * a later event with the same name overwrites the earlier one.
         */
        static final Map<String, JSONObject> tracked = new ConcurrentHashMap<>();

        @Implementation
        public void track(String event, JSONObject properties) {
            tracked.put(event, properties);
        }
    }

    @Test
    @Config(shadows = ShadowSensors.class)
    public void pageViewAndQqInviteReachTheSensorsSdk() throws JSONException {
        // Shown on a bare BaseActivity outside MainActivity, with the Sensors shadow in place.
        HomeMe me = Pages.show(HomeMe.create(null, false));
        me.findView(R.id.me_share_qq).performClick();
        // The page view event is only read after the click's event has arrived.
        Pages.waitFor(() -> ShadowSensors.tracked.containsKey("AppClick"));
        assertEquals("我的", ShadowSensors.tracked.get("AppPageView").getString("page_name"));
        JSONObject click = ShadowSensors.tracked.get("AppClick");
        assertEquals("我的", click.getString("element_page"));
        assertEquals("QQ邀请", click.getString("element_name"));
        assertEquals(key.split("_")[1], click.getString("userId"));
    }

    @Test
    public void securitySwitchShowsTheCloseButton() {
        VmNetSwitch netSwitch = new VmNetSwitch();
        // Security is set both in the stored switch and on the server, which should make the
        // profile show its security view and close button.
        netSwitch.security = true;
        netSwitch.toRememberable();
        backend.security = true;
        HomeMe me = openMe();
        assertEquals(View.VISIBLE, me.securityView.getVisibility());
        // The close button leaves the profile and returns to Home.
        me.closeView.performClick();
        assertTrue(top() instanceof Home);
    }
}
