package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.remote.model.VmExchangeResult;
import com.alvotia.sgppl.remote.model.VmNetSwitch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.net.api.ConfigApi;
import app.net.api.ShareApi;
import app.net.api.UserApi;
import app.net.common.BaseObserver;
import backend.BackendServer;
import base.net.error.ApiException;
import f.a.h_2;
import f.a.r.a_2;

/** Every ConfigApi/UserApi/ShareApi call through BaseObserver against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start(BackendServer.portFromSettings());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void userAccountExchangeInviteAndLocation() {
        String key = call(UserApi.getInstance().register()).result.accessKey;
        App.user().setAccessKey(key);
        BackendServer.User me = server.userByKey(key);
        assertEquals("用户" + me.id, call(UserApi.getInstance().getUserInfo()).result.nickName);

        me.gold = 2500;
        VmExchangeResult exchange = call(UserApi.getInstance().exchangeGoldForCredit()).result;
        assertTrue(exchange.result);
        assertEquals(500, exchange.gold);
        assertFalse(call(UserApi.getInstance().exchangeGoldForCredit()).result.result);
        assertEquals(2, call(UserApi.getInstance().getAccountInfo()).result.userInfo.credit);

        String master = call(UserApi.getInstance().register()).result.accessKey.split("_")[1];
        assertEquals("邀请码不存在", call(UserApi.getInstance().finishInvite("999")).error.getErrorMessage());
        assertNotNull(call(UserApi.getInstance().finishInvite(master)).result);
        assertTrue(call(UserApi.getInstance().getAccountInfo()).result.userInfo.hasFillInvitationCode);

        assertTrue(call(UserApi.getInstance().uploadLocation(30.5, 114.3)).result.success);
        assertEquals(30.5, me.lat, 0);
    }

    @Test
    public void configUpdateNetSwitchAndShare() {
        String key = call(UserApi.getInstance().register()).result.accessKey;
        App.user().setAccessKey(key);
        assertEquals("微信:sgppl_service", call(ConfigApi.getInstance().getConfig()).result.consumerServiceConfig.describe());
        assertFalse(call(ConfigApi.getInstance().updateConfig()).result.update);
        server.latestVersion = "1.1.0";
        server.remote = true;
        VmNetSwitch netSwitch = call(ConfigApi.getInstance().getNetSwitch()).result;
        assertTrue(netSwitch.remote && netSwitch.update);
        assertEquals("用户" + server.userByKey(key).id + "邀请你一起养猪", call(ShareApi.getInstance().getShareConf()).result.title);
    }

    @Test
    public void otherDeviceLoginAndNetworkFailure() {
        String first = call(UserApi.getInstance().loginByWechat("wx-code")).result.accessKey;
        App.user().setAccessKey(first);
        // The same WeChat account signs in on another device: the first key is no longer known.
        String second = call(UserApi.getInstance().loginByWechat("wx-code")).result.accessKey;
        assertEquals(first.split("_")[1], second.split("_")[1]);
        Events events = new Events();
        EventBus.getDefault().register(events);
        assertEquals(401, call(UserApi.getInstance().getUserInfo()).error.getCode());
        EventBus.getDefault().unregister(events);
        assertEquals("", App.user().getAccessKey());
        assertEquals("OTHER_DEVICE_LOGIN", events.seen.get(0));

        server.stop();
        call(ConfigApi.getInstance().getConfig());
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            seen.add(event);
        }
    }

    static class Probe<T> extends BaseObserver<T> {
        T result;
        ApiException error;

        Probe() {
            super(new a_2());
        }

        @Override
        public void onResult(T t) {
            result = t;
        }

        @Override
        public void handleError(ApiException e) {
            super.handleError(e);
            error = e;
        }
    }

    /** Subscribes, waits for the HTTP answer and idles the main looper until it is delivered. */
    private static <T> Probe<T> call(h_2<T> request) {
        Probe<T> probe = new Probe<>();
        request.subscribe(probe);
        for (int i = 0; i < 500 && probe.result == null && probe.error == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return probe;
    }
}
