/*
 * Tests how BaseObserver reports a failed request, with a BackendServer started and stopped around
 * each test. An answer without data maps to code 1000 and a stopped backend to 1002, each with its
 * toast. A request that fails only after its observer's disposables are cleared reaches neither
 * the observer nor RxJava's global error handler. Probe records the result or the ApiException
 * while keeping BaseObserver's own error handling.
 */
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.net.api.UserApi;
import app.net.common.BaseObserver;
import backend.BackendServer;
import base.net.error.ApiException;
import com.alvotia.sgppl.remote.model.VmAccessKey;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** A request's failure through BaseObserver: ErrorConverter's code and ErrorHandler's toast; none after disposal. */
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
        // withoutData makes the server answer the request with no data, which maps to code 1000.
        server.withoutData = true;
        assertEquals(1000, call(UserApi.getInstance().register()).error.getCode());
        assertEquals("获取数据失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // With the server stopped the connection fails, which maps to code 1002 and the network
        // toast.
        server.stop();
        assertEquals(1002, call(UserApi.getInstance().register()).error.getCode());
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestThatFailsAfterItsObserversAreDisposedIsDropped() throws Exception {
        server.stop();
        // Anything RxJava could not deliver to an observer lands in this list through the global
        // error handler.
        List<Throwable> uncaught = new ArrayList<>();
        ExecutorService io = Executors.newSingleThreadExecutor();
        RxJavaPlugins.setErrorHandler(uncaught::add);
        // A single-thread executor takes the place of the io scheduler, so the test can wait for
        // the request's thread to end.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            // The backend takes the request, the caller goes, then the backend fails.
            ServerSocket backend = new ServerSocket(BackendServer.portFromSettings(), 1, InetAddress.getLoopbackAddress());
            Probe<VmAccessKey> probe = new Probe<>();
            UserApi.getInstance().register().subscribe(probe);
            // accept() returns only once the request has connected, so the disposal below happens
            // mid-request.
            Socket request = backend.accept();
            probe.disposables.clear();
            // Closing both sockets makes the request fail after its observer is gone.
            backend.close();
            request.close();
            io.shutdown();
            // Waits up to five seconds for the failed request to finish on the io thread.
            io.awaitTermination(5, TimeUnit.SECONDS);
        } finally {
            // The reset runs even if the test throws, so the replaced handlers never reach other
            // tests.
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), uncaught);
    }

    static class Probe<T> extends BaseObserver<T> {
        T result;
        ApiException error;

        Probe() {
            super(new CompositeDisposable());
        }

        @Override
        public void onResult(T t) {
            result = t;
        }

        @Override
        public void handleError(ApiException e) {
            // Calling super first keeps BaseObserver's handling, which shows the toast the first
            // test checks.
            super.handleError(e);
            error = e;
        }
    }

    /** Subscribes, waits for the HTTP answer and idles the main looper until it is delivered. */
    private static <T> Probe<T> call(Observable<T> request) {
        Probe<T> probe = new Probe<>();
        request.subscribe(probe);
        // At most 500 rounds of 10 ms, about five seconds, idling the main looper so the answer
        // delivered there reaches the probe.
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
