/*
 * Robolectric tests cover the WeChat login page that MainActivity shows on a first start, with
 * BackendServer and AdServer running locally and WeChat's side driven through the WeChat helper.
 * launch builds MainActivity, waits until a page is on the fragment stack and the user has a
 * nickname, then takes the top page as Login. answer delivers a WeChat response by starting
 * WXEntryActivity with the intent WeChat.answer builds. tearDown uses the controller that launch
 * sets, so every test must call launch.
 */
package com.alvotia.sgppl.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.MainActivity;
import com.alvotia.sgppl.controller.Pages;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.home.Home;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.alvotia.sgppl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;
import backend.BackendServer;
import lib.base.core.util.UrlBuilder;
import wechat.WeChat;

/** Login as MainActivity shows it on a first start, with WeChat's side played by the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private AdServer ads;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.portFromSettings());
        ads = new AdServer().start(AdServer.portFromSettings());
        // WXEntryActivity keeps its handlers in static state, so they are cleared before each
        // test.
        WXEntryActivity.removeAll();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        ads.stop();
    }

    private Login launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The extra idle runs any work still queued on the main looper before Login is read.
        Pages.waitFor(() -> activity.fragmentStack.getTop() != null && App.user().getNickName() != null);
        Pages.idle();
        return (Login) activity.fragmentStack.getTop();
    }

    /** WeChat's answer arrives at WXEntryActivity, as WeChat would send it. */
    private void answer(int errCode, String code, String state) {
        Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(app, errCode, code, state)).setup();
        Pages.idle();
    }

    @Test
    public void weChatSignInExchangesTheCodeAndOpensHome() {
        Login login = launch();
        login.findView(R.id.btn_login_by_wechat).performClick();
        // Before WeChat.install the app reports that WeChat is missing and sends no request.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        WeChat.install(app);
        login.findView(R.id.btn_login_by_wechat).performClick();
        // The login request goes to the WeChat package and carries a state extra; echoing that
        // state back is what makes the answer accepted.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChat.PACKAGE, request.getComponent().getPackageName());
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-1", request.getStringExtra("_wxapi_sendauth_req_state"));
        Pages.waitFor(() -> activity.fragmentStack.getTop() instanceof Home);

        assertTrue(activity.fragmentStack.getTop() instanceof Home);
        BackendServer.User me = server.users.values().iterator().next();
        assertEquals("wx-code-1", me.wechatCode);
        assertEquals(String.valueOf(me.id), App.userId());
        assertEquals(me.accessKey, App.user().getAccessKey());
    }

    @Test
    public void cancelFailureAndAForeignStateDoNotSignIn() {
        Login login = launch();
        // Each failing code shows its own toast, one for cancel and one for denied.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null, null);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null, null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // An OK answer with a state the app never sent is ignored: no third toast, Login stays on
        // top and the backend user gets no code.
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-2", "not-our-state");
        Pages.waitFor(() -> activity.fragmentStack.getTop() instanceof Home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertSame(login, activity.fragmentStack.getTop());
        assertNull(server.users.values().iterator().next().wechatCode);
    }

    @Test
    public void documentsAndTheMockButtonUnderTheSecuritySwitch() {
        // The switch is stored before launch so the login page reads it with security on when it
        // is built.
        VmNetSwitch netSwitch = new VmNetSwitch();
        netSwitch.security = true;
        netSwitch.toRememberable();
        Login login = launch();
        login.findView(R.id.btn_agreement).performClick();
        Pages.idle();
        assertEquals(UrlBuilder.build("web/agreement.html"), ((Browser) activity.fragmentStack.getTop()).getUrl());
        activity.onBackPressed();
        Pages.idle();

        // With the security switch on, the mock login button is visible, and tapping it opens Home
        // without WeChat.
        View mock = login.findView(R.id.btn_mock_login);
        assertEquals(View.VISIBLE, mock.getVisibility());
        mock.performClick();
        Pages.idle();
        assertTrue(activity.fragmentStack.getTop() instanceof Home);
        // Mock login saves the user, with a mock WeChat code, in the ch_mmkv shared preferences
        // under App.User's class name.
        assertTrue(app.getSharedPreferences("ch_mmkv", 0).getString(App.User.class.getName(), "").contains("mock_wechat_code"));
    }
}
