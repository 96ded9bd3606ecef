package com.alvotia.sgppl.controller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.remote.model.VmAccessKey;
import com.android.base.controller.BaseActivity;
import com.android.base.controller.BaseFragment;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.net.api.UserApi;
import app.net.common.BaseObserver;
import io.reactivex.disposables.CompositeDisposable;

/** Shows a page on a host activity and waits for the backend stand-in's answers. */
public class Pages {

    public static <P extends BaseFragment> P show(P page) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.navigator().show(page, host.viewId());
        idle();
        return page;
    }

    /** FileProvider keeps its roots statically, under the data dir of the test that first used it. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (up to 5 s). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Registers a user on the backend stand-in and returns its access key. */
    public static String register() {
        String[] key = {null};
        UserApi.getInstance().register().subscribe(new BaseObserver<VmAccessKey>(new CompositeDisposable()) {
            @Override
            public void onResult(VmAccessKey vm) {
                key[0] = vm.accessKey;
            }
        });
        waitFor(() -> key[0] != null);
        return key[0];
    }

    /** Registers a user and signs the app in as it. */
    public static String signIn() {
        String key = register();
        App.user().setUserId(key.split("_")[1]).setAccessKey(key);
        return key;
    }
}
