/*
 * Tests what follows a click on an API ad's view: deep links to an app that is missing or
 * installed, and apk downloads up to the installer and the install broadcast. Before each test,
 * setUp resets the file provider roots, the AdManager singleton and the server's recorded tracks,
 * so report counts start from zero. click() loads the position's ad through requestAdByType,
 * registers a single view as its click view and clicks it once. It returns the view so a test can
 * click again. The server records each report request, and reports() counts them by name.
 */
package ads.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alvotia.sgppl.controller.Pages;
import com.meltezo.adsdkgroup.activity.ApiAdActivity;
import com.meltezo.adsdkgroup.broadcast.ReceiverApps;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import ad.sdk.AdManager;
import ad.sdk.listener.AdLoadListener;
import ads.apk.ApkDownloadManager;
import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadControllerTest {
    static AdServer server;
    Application app;
    Activity host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer().start(AdServer.portFromSettings());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        Pages.forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        AdManager.instance = null;
        AdManager.getInstance().init(app, "key", 1, "养猪场");
        host = Robolectric.setupActivity(Activity.class);
        server.tracks.clear();
    }

    /** Polls (letting answers reach the main thread) until the value is there and not false. */
    static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        return value.call();
    }

    int reports(String name) {
        int n = 0;
        // A track counts only when it starts with "track/" + name + "?", so "track/cliUrls?x"
        // counts for cliUrls, but a shorter name such as "appActive" never matches
        // "appActiveMonitorUrls?".
        for (String t : server.tracks.toArray(new String[0])) if (t.startsWith("track/" + name + "?")) n++;
        return n;
    }

    /** Loads the position's API ad and clicks its view, as the host page shows it. */
    View click(int posId, int adid) throws Exception {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.requestPosid = posId;
        config.adType = 1009;
        config.adid = adid;
        CAdData[] ad = new CAdData[1];
        AdManager.getInstance().requestAdByType(host, config, new AdLoadListener<CAdData>() {
            @Override
            public void onAdLoad(CAdData data) {
                ad[0] = data;
            }

            @Override
            public void onAdFail(String msg) {
            }
        });
        View view = new View(host);
        // await blocks until the ad has loaded, then the one view is registered as the ad's click
        // view inside a new container.
        await(() -> ad[0]).registerClickView(host, new FrameLayout(host), Collections.singletonList(view), null);
        view.performClick();
        return view;
    }

    @Test
    public void deepLinkOfAnAppNotInstalledFallsBackToTheLandingPageAndReportsClicksOnce() throws Exception {
        // The view is clicked twice: once inside click() and once more here.
        click(1000042, 3).performClick();
        Intent first = await(() -> shadowOf(app).getNextStartedActivity());
        // The first started activity carries the landing url, and the second is ApiAdActivity
        // itself.
        Intent second = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(ApiAdActivity.class.getName(), second.getComponent().getClassName());
        String url = first.getStringExtra("url");
        assertEquals(server.base + "page/landing?adid=3", url);
        // Both counts are awaited before the exact checks. Each click reports appNotInstalled and
        // wakeUpError, while cliUrls is reported once for both clicks.
        await(() -> reports("appNotInstalled") == 2 && reports("wakeUpError") == 2);
        assertEquals(1, reports("cliUrls"));
        assertEquals(2, reports("wakeUpError"));

        // Building ApiAdActivity from the first intent shows that it loads the landing url into
        // its web view.
        ApiAdActivity page = Robolectric.buildActivity(ApiAdActivity.class, first).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void deepLinkOfAnInstalledAppOpensItAndReportsTheActivation() throws Exception {
        // Registers com.example.reader as installed, with an activity that takes VIEW intents for
        // the reader scheme, so the ad's deep link resolves.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("reader");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);

        click(1000042, 3);
        // The app is opened within the click, so no await is needed.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("reader://article/1"), open.getData());
        assertEquals("com.example.reader", open.getPackage());
        await(() -> reports("appActiveMonitorUrls") == 1 && reports("wakeUpSuccess") == 1 && reports("appInstalled") == 1);
        assertEquals(0, reports("wakeUpError"));
        // No second activity starts, so the landing page fallback is not used when the deep link
        // succeeds.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadCompletesFromTheServerReachesTheInstallerAndTheInstallIsReported() throws Exception {
        // A second tap while the download runs starts no other one.
        click(1000041, 2).performClick();
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // fileOf maps the download url to its local file. The installer intent names that same
        // file.
        File apk = ApkDownloadManager.getInstance().fileOf(server.base + "page/app.apk?pkg=com.example.trial");
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        assertTrue(apk.length() > 0);
        // Each download stage is reported once, despite the second tap.
        await(() -> reports("startDownloadMonitorUrls") == 1 && reports("finishDownloadMonitorUrls") == 1
                && reports("startInstallMonitorUrls") == 1);

        // Another ad's controller has its receiver too: the install is still reported once.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // A second ReceiverApps is registered for the package-added broadcast, alongside the one
        // of the ad that started the download.
        host.registerReceiver(new ReceiverApps(), filter);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.trial")));
        assertTrue(await(() -> reports("endInstallMonitorUrls") == 1 && reports("appActiveMonitorUrls") == 1));
        // The 300 ms pause gives any late duplicate report time to reach the server before the
        // counts are checked as exactly one.
        Thread.sleep(300);
        assertEquals(1, reports("endInstallMonitorUrls"));
        assertEquals(1, reports("startDownloadMonitorUrls"));
    }
}
