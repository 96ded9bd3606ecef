package com.alvotia.sgppl.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.alvotia.sgppl.Idle;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.browser.Browser;
import com.android.base.controller.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.BackendServer;
import lib.base.core.util.download.DownloadConfig;

/** Settings and About shown on the host activity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BackendServer server;
    private BaseActivity activity;
    private Settings settings;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.portFromSettings());
        App.user().setAccessKey(register());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        settings = new Settings();
        activity.navigator().show(settings, activity.viewId());
        Idle.until(() -> true);
    }

    private String register() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + BackendServer.portFromSettings() + "/bp/user/register").openStream()) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return json.replaceAll(".*\"accessKey\":\"([^\"]+)\".*", "$1");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutAndTheDocumentPages() throws Exception {
        settings.findView(R.id.btn_about).performClick();
        Idle.until(() -> activity.fragmentStack.getTop() instanceof About);
        About about = (About) activity.fragmentStack.getTop();
        about.findView(R.id.btn_privacy).performClick();
        Idle.until(() -> true);
        Browser page = (Browser) activity.fragmentStack.getTop();
        assertTrue(page.getUrl().startsWith("http://127.0.0.1:18080/web/privacy.html?appId=1001&accessKey="));
        try (InputStream in = new URL(page.getUrl()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>隐私政策</h1>"));
        }
        activity.onBackPressed();
        Idle.until(() -> true);
        about.findView(R.id.btn_back).performClick();
        Idle.until(() -> true);
        assertSame(settings, activity.fragmentStack.getTop());
    }

    @Test
    public void checkUpdateDownloadsTheOfferedApkAndInstallsIt() {
        settings.findView(R.id.btn_upgrade).performClick();
        assertTrue(Idle.until(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        server.latestVersion = "1.1.0";
        settings.findView(R.id.btn_upgrade).performClick();
        Intent[] install = {null};
        Idle.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(Environment.getExternalStorageDirectory(), DownloadConfig.directory + "/sgppl-1.1.0.apk").isFile());
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws Exception {
        File cached = new File(activity.getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile());
        settings.findView(R.id.btn_clear_cache).performClick();
        assertTrue(!cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }
}
