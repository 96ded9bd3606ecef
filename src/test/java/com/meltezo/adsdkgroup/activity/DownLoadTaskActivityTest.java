/*
 * Robolectric tests cover the ad SDK's download-task page, with a local AdServer supplying
 * settings, ads and tasks, and shadows playing the package manager, usage stats and app ops. setUp
 * clears the SDK singletons and the app-listener list, then initialises AdManager, so each test
 * starts from nothing. open lets the SDK start the page, builds the activity from the started
 * intent and waits for the list. Helpers then lay out the RecyclerView to read rows, send bridge
 * messages through the WebView client, and act out leaving for another app and coming back by
 * pausing, advancing the looper and resuming.
 */
package com.meltezo.adsdkgroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.controller.Pages;
import com.meltezo.adsdkgroup.broadcast.ReceiverApps;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.js.JsBridgeData;
import com.meltezo.adsdkgroup.model.task.AdDownLoadTaskData;
import com.meltezo.adsdkgroup.service.AppActivateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.sdk.AdManager;
import ad.sdk.core.helper.MemoryStore;
import ad.sdk.tracking.AdCallback;
import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadTaskActivityTest {
    AdServer server;
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<DownLoadTaskActivity> controller;
    DownLoadTaskActivity page;

    @Before
    public void setUp() throws Exception {
        Pages.forgetFileProviderRoots();
        server = new AdServer().start(AdServer.portFromSettings());
        // Nulling each singleton keeps state from a previous test from carrying over into the
        // AdManager set up below.
        AdManager.instance = null;
        AdDownLoadTaskData.instance = null;
        AdConfigData.instance = null;
        MemoryStore.instance = null;
        ReceiverApps.listeners.clear();
        AdManager.getInstance().init(app, "key", 1, "养猪场");
        AdManager.getInstance().setCallback(new AdCallback.Builder().setPackageName(app.getPackageName()).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and draining the main looper each time, so it waits
     * about 5 seconds for background work before the final assert fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Advances the main looper's clock by millis, running delayed tasks such as countdown ticks
     * that fall due.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Registers an installed package with the given label so the SDK sees that app as installed.
     */
    void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the page as the SDK does, once its settings, ads and wake-up tasks arrived. */
    void open() throws InterruptedException {
        AdDownLoadTaskData.getInstance().open(app);
        // Robolectric records started activities instead of launching them, so the test builds the
        // activity from the recorded intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(DownLoadTaskActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        page = controller.get();
        // The 阅读 row comes from the wake-up tasks, so waiting for it means the list has loaded.
        await(() -> titles().contains("阅读"));
    }

    List<View> rows() {
        RecyclerView list = page.findViewById(R.id.rv_task_detail);
        // The list has no window to lay it out, so it is measured and laid out at 480 by 4000
        // pixels, tall enough for every row to be bound as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows()) titles.add(text(row, R.id.tv_title_dl_task));
        return titles;
    }

    View row(String title) {
        for (View row : rows()) {
            if (text(row, R.id.tv_title_dl_task).equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /** The page sends the app a bridge message (or loads a url). */
    void fromPage(String url) {
        // Bridge messages arrive as URLs the page tries to load, so they go straight to the
        // WebView client's shouldOverrideUrlLoading.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }

    void fromPage(JsBridgeData data) {
        fromPage("yy://1/" + Uri.encode(data.toJson()));
    }

    /** Taps the ad's row; its app comes to the front and stays there for the given seconds. */
    void tryTheAdsApp(int seconds) {
        // The ad's app is installed and its row tapped before leaving, so the page knows which app
        // to time.
        install("com.example.trial", "试玩");
        row("下载试玩领金币").findViewById(R.id.rl_parent_dl_task).performClick();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A MOVE_TO_FOREGROUND usage event marks the trial app as the one that came to the front.
        shadowOf(usage).addEvent("com.example.trial", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        controller.pause();
        idle(1000);
        // Pausing the page makes the SDK start AppActivateService to watch the app. Robolectric
        // only records started services, so the test creates and starts it by hand.
        Intent watch = shadowOf(app).getNextStartedService();
        assertEquals(AppActivateService.class.getName(), watch.getComponent().getClassName());
        Robolectric.buildService(AppActivateService.class, watch).create().startCommand(0, 1);
        // The app stays in front for the given seconds of looper time; after the resume, 600 ms
        // more let the page judge the play time.
        idle(seconds * 1000);
        controller.resume();
        idle(600);
    }

    @Test
    public void listShowsTheAdServersTasksAndCountsDown() throws Exception {
        open();
        assertEquals(Arrays.asList("下载试玩领金币", "阅读"), titles());
        View ad = row("下载试玩领金币");
        assertEquals("300金币", text(ad, R.id.tv_gold_dl_task));
        TextView time = ad.findViewById(R.id.tv_times_dl_task);
        int left = (Integer) time.getTag();
        // The ad's countdown is kept as seconds left in the view's tag, starting near 1800 and
        // losing one per second of looper time.
        assertTrue(left > 1790 && left <= 1800);
        idle(1000);
        assertEquals(left - 1, (int) (Integer) time.getTag());

        View wakeUp = row("阅读");
        assertEquals("100金币", text(wakeUp, R.id.tv_gold_dl_task));
        // The wake-up row shows a 30-second play rule instead of a countdown.
        assertEquals("试玩30秒领取奖励", text(wakeUp, R.id.tv_times_dl_task));
        assertEquals("签到领奖", text(wakeUp, R.id.tv_title_top_dl_task));
    }

    @Test
    public void tryingAnInstalledAppForItsPlayTimePaysOnceAndTheRowLeaves() throws Exception {
        open();
        // Thirty seconds meets the play time, so the 300-gold reward is paid and the row is
        // removed.
        tryTheAdsApp(30);
        await(() -> "恭喜获得300金币".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> titles().equals(Arrays.asList("阅读")));
        assertEquals(1, server.rewards.size());
        assertEquals("com.example.trial", server.rewards.get(0).detail);

        // A further 31 seconds away after the row has left must not pay again, so the server still
        // holds one reward.
        controller.pause();
        idle(31000);
        controller.resume();
        idle(600);
        // The sleep and idle give any background reward call time to reach the server before the
        // count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.rewards.size());
    }

    @Test
    public void returningTooEarlyDoesNotPay() throws Exception {
        open();
        // Ten seconds is short of the play time, so a dialog appears, nothing is paid and the row
        // stays.
        tryTheAdsApp(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("试玩时长不足", shadowOf(dialog).getTitle().toString());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.rewards.isEmpty());
        assertEquals(Arrays.asList("下载试玩领金币", "阅读"), titles());
    }

    @Test
    public void wakeUpTaskPaysAfterItsPlayTime() throws Exception {
        install("com.example.reader", "阅读");
        open();
        row("阅读").performClick();
        // Tapping an installed wake-up row loads a page URL naming its package; the tbsOpen
        // message then starts the timing.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("com.example.reader"));
        fromPage(new JsBridgeData("tbsOpen"));
        controller.pause();
        // Thirty seconds in the background earns the wake-up reward of 100 gold, recorded with
        // kind wakeup, and the row then leaves the list.
        idle(30000);
        controller.resume();
        idle(600);
        await(() -> "恭喜获得100金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wakeup", server.rewards.get(0).kind);
        await(() -> titles().equals(Arrays.asList("下载试玩领金币")));
    }

    @Test
    public void tbsTaskSentOverTheBridgeAppears() throws Exception {
        open();
        // tbsInit makes the page load a getTbsData request. The answer's JSON list adds its app as
        // a row ahead of the others, worth 500 gold.
        fromPage("adsdk://tbsInit?state=1");
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("getTbsData"));
        JsBridgeData data = new JsBridgeData("getTbsData");
        data.put("data", "[{\"appName\":\"消消乐\",\"packageName\":\"com.example.game\",\"key\":\"k1\"}]");
        fromPage(data);
        assertEquals(Arrays.asList("消消乐", "下载试玩领金币", "阅读"), titles());
        assertEquals("500金币", text(row("消消乐"), R.id.tv_gold_dl_task));
    }

    /** Two apks the SDK downloaded, offered as local apk rows after the ad's row; the second row's title. */
    String openWithLocalApks() throws Exception {
        server.downloadTasks.put("adTypeConfig", Collections.singletonMap("ad_apk", Collections.singletonMap("timeout", 1800)));
        File dir = new File(app.getFilesDir(), "apk");
        dir.mkdirs();
        for (String name : new String[]{"一号", "二号"}) {
            File apk = new File(dir, name + ".apk");
            // Each one-byte file gets archive package info registered for its path, so the SDK can
            // read a package name and label from it.
            Files.write(apk.toPath(), new byte[]{1});
            PackageInfo info = new PackageInfo();
            info.packageName = name.equals("一号") ? "com.example.one" : "com.example.two";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        }
        open();
        // Four rows means both apks were added beside the ad and wake-up rows. The tests derive
        // the package from the returned title, so they do not depend on which apk comes second.
        await(() -> titles().size() == 4);
        return titles().get(1);
    }

    @Test
    public void aLocalApkInstalledFromItsRowOffersItsPlay() throws Exception {
        String name = openWithLocalApks();
        row(name).performClick();
        // Tapping a local apk row starts an install activity for that apk.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        String pkg = name.equals("一号") ? "com.example.one" : "com.example.two";
        install(pkg, name);
        // The package-added broadcast tells the SDK the app is now installed, and the row then
        // offers to play it again.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle(0);
        assertEquals("重新试玩", text(row(name), R.id.tv_gold_dl_task));
    }

    /** An app store comes to the front while the page is in the background, then the user returns. */
    void returnFromTheAppStore() {
        // A market intent that resolves to a store app, with that store coming to the front while
        // the page is paused, is the situation the page warns about on return.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.market";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.market", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        controller.pause();
        idle(1000);
        controller.resume();
    }

    @Test
    public void anAppStoreInterceptionWarnsOnReturnAndDropsTheRow() throws Exception {
        open();
        JsBridgeData data = new JsBridgeData("getTbsData");
        data.put("data", "[{\"appName\":\"消消乐\",\"packageName\":\"com.example.game\",\"key\":\"k1\"}]");
        fromPage(data);
        row("消消乐").performClick();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("k1"));
        JsBridgeData installed = new JsBridgeData("tbsInstall");
        installed.put("result", "0");
        // The install is reported over the bridge before the user leaves for the store.
        fromPage(installed);

        returnFromTheAppStore();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("安装异常提示", shadowOf(dialog).getTitle().toString());
        // Confirming the warning removes the 消消乐 row and makes the page ask for tbs data again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Arrays.asList("下载试玩领金币", "阅读"), titles());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("getTbsData"));
    }

    @Test
    public void aLocalApksInterceptionDropsOnlyItsRow() throws Exception {
        String name = openWithLocalApks();
        List<String> others = titles();
        // After the warning is confirmed, only the tapped apk's row is gone and the others keep
        // their order.
        others.remove(name);
        row(name).performClick();
        returnFromTheAppStore();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        await(() -> titles().equals(others));
    }

    @Test
    public void withoutUsageAccessThePageAsksForIt() throws Exception {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage-stats access set to ignored, the page shows its explanation and a dialog
        // whose positive button opens the usage-access settings.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_task_explain).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }
}
