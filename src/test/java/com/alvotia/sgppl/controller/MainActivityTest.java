/*
 * Drives MainActivity under Robolectric against a local BackendServer and AdServer, which setUp
 * starts on ports from their settings and tearDown stops after the activity is destroyed. Each
 * test either calls launch or builds the activity itself. It then uses Pages.waitFor to idle the
 * main looper until network answers arrive, and asserts on the top of activity.fragmentStack.
 * Static state shared across tests is reset around each one: ConfigHolder is nulled,
 * WXEntryActivity.removeAll runs and RxJavaPlugins is reset. Tests steer what the app sees by
 * editing the servers' records, such as a user's accessKey or mobile, or the ad positions.
 */
package com.alvotia.sgppl.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.browser.BrowserDailyReward;
import com.alvotia.sgppl.controller.home.Home;
import com.alvotia.sgppl.controller.settings.Settings;
import com.alvotia.sgppl.controller.user.Login;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.alvotia.sgppl.wxapi.WXEntryActivity;
import com.android.base.helper.ChMmkv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;
import app.net.common.CommonParams;
import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import lib.android.base.util.LocationHelper;
import lib.app.main.helper.ConfigHolder;
import lib.base.core.util.UrlBuilder;

/** MainActivity launched against the backend and ad server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private AdServer ads;
    /**
     * Set by launch or by a test that builds the activity directly; tearDown only ends its
     * lifecycle when one was created.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Both servers are up before any activity exists, so the app's first requests on launch
        // reach them.
        server = new BackendServer().start(BackendServer.portFromSettings());
        ads = new AdServer().start(AdServer.portFromSettings());
        // Drops config held from an earlier test, so the waits on consumerServiceConfig below
        // depend on this launch's own fetch.
        ConfigHolder.set(null);
        WXEntryActivity.removeAll();
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle in Android's order before the servers it talks to are
        // stopped.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        ads.stop();
        // Undoes the error handler that aKeyRefusedAtTheSplashOpensLoginForGood installs, so it
        // cannot affect later tests.
        RxJavaPlugins.reset();
    }

    private void launch() {
        // setup runs create, start, postCreate, resume and visible, so the first page is shown
        // through the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The first page is pushed asynchronously; waiting for a non-null top keeps callers from
        // casting null.
        Pages.waitFor(() -> activity.fragmentStack.getTop() != null);
        Pages.idle();
    }

    @Test
    public void firstStartRegistersLoadsUserAndConfigAndShowsLogin() {
        server.security = true;
        launch();
        // User info, config and the net switch arrive through separate requests, so all three
        // conditions are awaited together.
        Pages.waitFor(() -> App.user().getNickName() != null && ConfigHolder.get().consumerServiceConfig != null
                && VmNetSwitch.load().security);
        // The test registers no user itself, so the first user in the server's map is the one the
        // app registered on launch.
        BackendServer.User user = server.users.values().iterator().next();
        assertEquals(user.accessKey, App.user().getAccessKey());
        assertEquals(user.nickName, App.user().getNickName());
        assertEquals("微信:sgppl_service", ConfigHolder.get().consumerServiceConfig.describe());
        assertTrue(VmNetSwitch.load().security);
        // No mobile number is saved, and the first start is expected to end on Login.
        assertTrue(activity.fragmentStack.getTop() instanceof Login);
    }

    @Test
    public void knownUserWithMobileSeesTheSplashAdThenHome() {
        // The mobile is set both on the server and in local storage; together they are what sends
        // this launch to SplashAd instead of Login.
        String key = Pages.signIn();
        server.userByKey(key).mobile = "13800000000";
        App.user().saveUserInfo(key, "13800000000", "", "", 0);
        launch();
        // The cast fails the test at once if the first page is not the splash.
        SplashAd splash = (SplashAd) activity.fragmentStack.getTop();
        Pages.waitFor(() -> splash.adContainer.getChildCount() > 0 && ConfigHolder.get().consumerServiceConfig != null);
        // The ad from AdServer is rendered as a single TextView reading AD inside the splash
        // container.
        assertEquals("AD", ((TextView) splash.adContainer.getChildAt(0)).getText());
        assertEquals("微信:sgppl_service", ConfigHolder.get().consumerServiceConfig.describe());
        // The placeholder splash ends after 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.fragmentStack.getTop() instanceof Home);

        // Without an ad for the splash position the page moves on as well.
        controller.pause().stop().destroy();
        // With positions cleared the splash slot gets no ad, yet the second launch must still
        // reach Home.
        ads.positions.clear();
        launch();
        Pages.waitFor(() -> activity.fragmentStack.getTop() instanceof Home);
        assertTrue(activity.fragmentStack.getTop() instanceof Home);
    }

    @Test
    public void aKeyRefusedAtTheSplashOpensLoginForGood() {
        String key = Pages.signIn();
        // Kept so every loop round can restore the identity that the previous round's refusal
        // cleared.
        String userId = App.userId();
        App.user().saveUserInfo(key, "13800000000", "", "", 0);
        // Changing the key on the server makes the app's saved key invalid, so its first
        // authorized request is refused.
        server.userByKey(key).accessKey = "signed-in-elsewhere";
        List<Throwable> uncaught = new ArrayList<>();
        // Errors no subscriber handles are collected instead of thrown; each round asserts the
        // list is still empty.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        // The splash's ad answers after the refusal has opened Login: first an ad, then none.
        for (boolean adFound : new boolean[]{true, false}) {
            // Restored before every round because the refusal removes the key, as the CommonParams
            // check below confirms.
            App.user().setUserId(userId).setAccessKey(key);
            SplashAd splash;
            // The ads monitor is held across the wait for Login, which is how the ad answer is
            // placed after the refusal. The server monitor is held only while the activity is
            // built.
            synchronized (ads) {
                // The second round empties positions inside the lock, before the splash can ask
                // for its ad.
                if (!adFound) ads.positions.clear();
                synchronized (server) {
                    controller = Robolectric.buildActivity(MainActivity.class).setup();
                    activity = controller.get();
                    splash = (SplashAd) activity.fragmentStack.getTop();
                }
                Pages.waitFor(() -> activity.fragmentStack.getTop() instanceof Login);
            }
            // With no ad the container never fills, so that round's wait ends 500 ms after Login
            // at the earliest rather than running the full 5 s.
            long answered = System.currentTimeMillis() + 500;
            Pages.waitFor(() -> splash.adContainer.getChildCount() > 0 || !adFound && System.currentTimeMillis() > answered);
            // Round one expects 1 child, the ad; round two expects 0.
            assertEquals(adFound ? 1 : 0, splash.adContainer.getChildCount());
            // The ad ended with its page: nothing replaces Login.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(activity.fragmentStack.getTop() instanceof Login);
            // The refused key must no longer be among the common request parameters.
            assertFalse(CommonParams.build().containsKey("accessKey"));
            assertEquals(Collections.emptyList(), uncaught);
            // Each round destroys its own activity; controller is then replaced by the next round
            // or by launch.
            controller.pause().stop().destroy();
        }
        // Signed out for good: the next start registers and its splash opens Login.
        launch();
        Pages.waitFor(() -> !(activity.fragmentStack.getTop() instanceof SplashAd));
        assertTrue(activity.fragmentStack.getTop() instanceof Login);
    }

    @Test
    public void pagesOpenThroughEventBusAndTheAppsSchemeUrls() {
        launch();
        // UrlBuilder turns the relative path into the absolute url, and the Browser must load
        // exactly that string.
        String mall = UrlBuilder.build("web/mall.html");
        MainActivity.open(Browser.create(mall));
        Pages.idle();
        Browser browser = (Browser) activity.fragmentStack.getTop();
        assertEquals(mall, shadowOf(browser.getWebView()).getLastLoadedUrl());

        // The scheme's url parameter is resolved with UrlBuilder the same way, giving the reward
        // page's loaded url.
        MainActivity.openScheme("sgppl://dailyReward?url=bill/gold.html");
        Pages.idle();
        BrowserDailyReward reward = (BrowserDailyReward) activity.fragmentStack.getTop();
        assertEquals(UrlBuilder.build("bill/gold.html"), shadowOf(reward.webView).getLastLoadedUrl());
        // Back pops the reward page and must return the very same Browser instance, not a new one.
        activity.onBackPressed();
        Pages.idle();
        assertEquals(browser, activity.fragmentStack.getTop());
    }

    @Test
    public void backOnAnEmptyStackFinishesOnlyOnASecondPressWithinOneSecond() {
        launch();
        // With nothing left to pop, back reaches the exit confirmation instead of closing a page.
        activity.navigator().clear();
        Pages.idle();
        // The last press was 1.5 s ago: this one only shows the toast; the next, at once, finishes.
        MainActivity.lastBackPressTime = System.currentTimeMillis() - 1500;
        activity.onBackPressed();
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLocationIsUploadedOnceADay() {
        String key = Pages.signIn();
        // Fine location permission plus an enabled GPS provider let the simulated fixes below
        // reach the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launch();
        BackendServer.User me = server.userByKey(key);
        report(locations, 30.5, 114.3);
        Pages.waitFor(() -> me.lat != null);
        assertEquals(30.5, me.lat, 0);

        // A second fix on the same day must not be uploaded: the wait runs its full 5 s because
        // lat stays 30.5, then the assert confirms the value.
        report(locations, 31.0, 115.0);
        Pages.waitFor(() -> me.lat != 30.5);
        assertEquals(30.5, me.lat, 0);

        // Moving the stored day of year back by one makes the next fix look like a new day, so
        // 32.0 is uploaded.
        ChMmkv.edit().putInt("lbs_dayOfYear", ChMmkv.getInt("lbs_dayOfYear", 0) - 1).apply();
        report(locations, 32.0, 116.0);
        Pages.waitFor(() -> me.lat == 32.0);
        assertEquals(32.0, me.lat, 0);
    }

    /**
     * Advances the clock two minutes, posts a GPS fix stamped with the current wall and elapsed
     * time, then waits until LocationHelper holds this latitude.
     */
    private static void report(LocationManager locations, double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        Pages.waitFor(() -> LocationHelper.getLatitude() == lat);
    }

    @Test
    public void signedInElsewhereClearsThePagesAndOpensLogin() {
        String key = Pages.signIn();
        launch();
        // Settings is pushed over the launch page so there is more than one page to clear.
        MainActivity.open(new Settings());
        Pages.idle();
        // Invalidates the app's key on the server; the upgrade button's request is then refused.
        server.userByKey(key).accessKey = "signed-in-elsewhere";
        ((Settings) activity.fragmentStack.getTop()).findView(R.id.btn_upgrade).performClick();
        Pages.waitFor(() -> activity.fragmentStack.getTop() instanceof Login);
        // Exactly one page remains: Login replaced the whole stack rather than being pushed on it.
        assertEquals(1, activity.fragmentStack.size());
        assertEquals("", App.user().getAccessKey());
    }
}
