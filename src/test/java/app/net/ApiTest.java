package app.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.net.api.UserApi;
import app.net.common.BaseObserver;
import backend.BackendServer;
import base.net.error.ApiException;
import f.a.h_2;
import f.a.r.a_2;

/** A request's failure through BaseObserver: ErrorConverter's code and ErrorHandler's toast. */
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
    public void unusableAnswerAndStoppedBackendShowTheirErrors() {
        server.withoutData = true;
        assertEquals(1000, call(UserApi.getInstance().register()).error.getCode());
        assertEquals("获取数据失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        server.stop();
        assertEquals(1002, call(UserApi.getInstance().register()).error.getCode());
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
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
