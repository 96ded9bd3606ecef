/*
 * Robolectric tests drive the Settings page and the About page it opens, with a local
 * BackendServer answering the app's requests. setUp starts the server, clears FileProvider roots,
 * signs in and shows Settings, then keeps its host activity so each test can read the fragment
 * stack. tearDown stops the server and clears the roots again, so the next test starts with none.
 */
package com.alvotia.sgppl.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.controller.Pages;
import com.alvotia.sgppl.controller.browser.Browser;
import com.android.base.controller.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        Pages.forgetFileProviderRoots();
        Pages.signIn();
        settings = Pages.show(new Settings());
        activity = settings.getHostActivity();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Pages.forgetFileProviderRoots();
    }

    @Test
    public void aboutAndTheDocumentPages() throws Exception {
        settings.findView(R.id.btn_about).performClick();
        Pages.idle();
        About about = (About) activity.fragmentStack.getTop();
        about.findView(R.id.btn_privacy).performClick();
        Pages.idle();
        Browser page = (Browser) activity.fragmentStack.getTop();
        // The privacy link carries the app id and an access key as query parameters; only the
        // prefix is checked, so the key's value is left open.
        assertTrue(page.getUrl().startsWith("http://127.0.0.1:18080/web/privacy.html?appId=1001&accessKey="));
        // Opening the URL fetches the page from the local server over HTTP, and a Scanner with the
        // \A delimiter reads the whole stream as one token.
        try (InputStream in = new URL(page.getUrl()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>隐私政策</h1>"));
        }
        // Back closes the Browser, then About's own back button closes About, leaving the same
        // Settings instance on top.
        activity.onBackPressed();
        Pages.idle();
        about.findView(R.id.btn_back).performClick();
        Pages.idle();
        assertSame(settings, activity.fragmentStack.getTop());
    }

    @Test
    public void checkUpdateDownloadsTheOfferedApkAndInstallsIt() {
        settings.findView(R.id.btn_upgrade).performClick();
        // With the server's default version the check finds nothing newer and only shows the
        // up-to-date toast.
        Pages.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        // Once the server offers 1.1.0, the check downloads the apk and starts an install
        // activity. The one-element array lets the lambda keep the started intent for the asserts.
        server.latestVersion = "1.1.0";
        settings.findView(R.id.btn_upgrade).performClick();
        Intent[] install = {null};
        Pages.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is saved under DownloadConfig.directory on external storage and named after the
        // offered version.
        assertTrue(new File(Environment.getExternalStorageDirectory(), DownloadConfig.directory + "/sgppl-1.1.0.apk").isFile());
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws Exception {
        File cached = new File(activity.getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile());
        // No idle step follows the click, so the file is already gone and the toast already shown
        // when performClick returns.
        settings.findView(R.id.btn_clear_cache).performClick();
        assertTrue(!cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }
}
