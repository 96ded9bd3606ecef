/*
 * Robolectric tests that drive ReadTaskActivity and H5TaskActivity against a local AdServer and
 * check the outcome in three places: the reward entries the server records, the gold summed from
 * the registered callback, and the latest toast. One server is shared by the whole class. Each
 * test first gets a newly initialised AdManager, a callback that adds up gold, and an empty reward
 * list. Time moves either on the paused main looper through idleFor and settle, or on an RxJava
 * TestScheduler in the H5 test.
 */
package com.meltezo.adsdkgroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import com.meltezo.adsdkgroup.model.task.ReadTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ad.sdk.AdManager;
import ad.sdk.callback.ReadTaskCallback;
import ad.sdk.helper.CallbackRegistry;
import adserver.AdServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ReadTaskActivityTest {
    /**
     * Started once for the class, so its reward list carries over between tests unless setUp
     * clears it.
     */
    static AdServer server;
    Application app;
    /**
     * Starts at 0 in every test, since JUnit builds a new test instance per method; the callback
     * adds to it, so one payment of 50 gives 50 and a second would give 100.
     */
    int paid;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer().start(AdServer.portFromSettings());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Drops the AdManager left by the previous test before init runs again.
        AdManager.instance = null;
        AdManager.getInstance().init(app, "key", 1, "养猪场");
        CallbackRegistry.getInstance().callbacks.put("readTaskCall", (ReadTaskCallback) gold -> paid += gold);
        server.rewards.clear();
    }

    @After
    public void tearDown() {
        // Removes the TestScheduler handler set in the H5 test, so later tests don't run on its
        // frozen clock.
        RxJavaPlugins.reset();
    }

    /** Lets the ad server's answers reach the main thread. */
    static void settle() throws InterruptedException {
        // 25 rounds of idling plus a 20 ms sleep wait about 500 ms of real time. A single idle
        // could run before a server reply has been posted to the looper.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void idleFor(int seconds) {
        // Moves the paused looper's clock forward and runs delayed posts that fall due, without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the task page as ReadTaskManager does: the task under "data". */
    ActivityController<ReadTaskActivity> read(ReadTask task) {
        return Robolectric.buildActivity(ReadTaskActivity.class,
                new Intent(app, ReadTaskActivity.class).putExtra("data", task)).setup();
    }

    /**
     * readTime 30 and rewardGold 50 set the numbers the tests check: nothing is paid at 29 s, and
     * 50 gold is paid from 30 s on.
     */
    ReadTask task() {
        ReadTask task = new ReadTask();
        task.adId = 4;
        task.posId = 1000050;
        task.rewardGold = 50;
        task.creditName = "金币";
        task.readTime = 30;
        task.clkUrl = server.base + "page/article?adId=4";
        task.title = "阅读资讯";
        return task;
    }

    @Test
    public void readingForTheTimeEarnsTheRewardOnceAndTheCallbackGetsTheGold() throws Exception {
        ActivityController<ReadTaskActivity> page = read(task());
        assertEquals(server.base + "page/article?adId=4", shadowOf(page.get().webView).getLastLoadedUrl());
        // At 29 of the 30 s nothing is paid. One more second reaches the read time, and the extra
        // 60 s then show the reward is still counted once.
        idleFor(29);
        settle();
        assertTrue(server.rewards.isEmpty());
        idleFor(1);
        settle();
        idleFor(60);
        settle();
        assertEquals(1, server.rewards.size());
        assertEquals(50, server.rewards.get(0).gold);
        assertEquals(50, paid);
        assertEquals("恭喜获得50金币", ShadowToast.getTextOfLatestToast());

        // Once paid, a single back finishes the page, where the early-leave test needs two. The
        // toast is unchanged after destroy, so no failure toast follows a success.
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals("恭喜获得50金币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingEarlyTakesTwoBacksToastsTheFailureAndPaysNothing() throws Exception {
        ActivityController<ReadTaskActivity> page = read(task());
        // 10 s falls short of the 30 s read time.
        idleFor(10);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(page.get().isFinishing());
        assertEquals("继续阅读就可以获得50金币", ShadowToast.getTextOfLatestToast());
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals("任务完成失败，继续完成可获取50金币！", ShadowToast.getTextOfLatestToast());
        // Even after destroy and 60 more seconds nothing is paid, so no timer from the closed page
        // pays later.
        idleFor(60);
        settle();
        assertTrue(server.rewards.isEmpty());
        assertEquals(0, paid);
    }

    @Test
    public void readerModePaysOnceItsTimeIsReadAndANewPageOpened() throws Exception {
        ReadTask task = task();
        // With these values, reaching the read time alone doesn't pay: 40 s on the first page
        // leaves the rewards empty. Only finishing a second page triggers payment.
        task.openType = 2;
        task.clickEarnType = 2;
        task.jumpTimes = 1;
        ReadTaskActivity page = read(task).get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The test calls onPageFinished itself to mark each page as loaded.
        client.onPageFinished(page.webView, task.clkUrl);
        idleFor(40);
        settle();
        assertTrue(server.rewards.isEmpty());
        String next = server.base + "page/article?adId=5";
        page.webView.loadUrl(next);
        client.onPageFinished(page.webView, next);
        settle();
        assertEquals(1, server.rewards.size());
        assertEquals(50, paid);
    }

    @Test
    public void h5TaskPaysOnlyOnTheFirstResumeAfterItsCountdown() throws Exception {
        // Any Rx timer on the computation scheduler now moves only through clock.advanceTimeBy.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ActivityController<H5TaskActivity> page = Robolectric.buildActivity(H5TaskActivity.class,
                new Intent(app, H5TaskActivity.class).putExtra("taskType", H5TaskActivity.TASK_TYPE_READ)).setup();
        H5TaskActivity h5 = page.get();
        String url = shadowOf(h5.webView).getLastLoadedUrl();
        assertEquals(server.base + "page/business.html", url);
        String html;
        // Fetches the page's HTML from the server. With the "\\A" delimiter, Scanner returns the
        // whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher link = Pattern.compile("href=\"(yy://[^\"]+)\"").matcher(html);
        assertTrue(link.find());

        // The user taps the page's task: it opens outside and the task page goes to the background.
        shadowOf(h5.webView).getWebViewClient().shouldOverrideUrlLoading(h5.webView, link.group(1));
        // The tap opens an outside activity whose data is the article URL.
        assertEquals(server.base + "page/article?adId=4", shadowOf(app).getNextStartedActivity().getDataString());
        page.pause();
        // 29 s is one short of the 30 s countdown, so resuming gives the failure toast.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        page.resume();
        assertEquals("任务完成失败，继续完成可获取50金币！", ShadowToast.getTextOfLatestToast());

        shadowOf(h5.webView).getWebViewClient().shouldOverrideUrlLoading(h5.webView, link.group(1));
        page.pause();
        // The second try waits the full 30 s. Idling runs anything posted by the clock advance
        // before resume checks the countdown.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        page.resume();
        settle();
        // A further pause and resume must not pay again: the count stays at 1 and paid at 50.
        page.pause().resume();
        settle();
        assertEquals(1, server.rewards.size());
        assertEquals(50, paid);
        assertEquals("恭喜获得50金币", ShadowToast.getTextOfLatestToast());
    }
}
