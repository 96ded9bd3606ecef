/*
 * A Browser page that counts the links followed inside it and starts a timer of time seconds when
 * it is set up. check() runs after each counted link and when the timer fires. It reports success
 * once the time has passed and at least interval pages were opened. The reported flag makes the
 * callback fire at most once, and onDestroy reports code 1 if success never came. The handler
 * drops the pending timer with the page, so a closed page cannot report success later.
 */
package com.alvotia.sgppl.ad.read;

import android.os.Bundle;

import com.alvotia.sgppl.controller.browser.Browser;
import com.tencent.smtt.sdk.WebView;

import lib.android.base.util.ToastUtils;
import lib.app.main.helper.UrlRouter;
import lib.base.core.callback.Callbacks;
import lib.base.core.web.BridgeWebViewClient;

/**
 * A reading task in the app's own browser (the daily reward page's startRead with inner "1"): read
 * the page for time seconds and open interval pages from it to earn gold. The callback hears once:
 * success when the task is done, failure when the page closes before.
 */
public class BrowserInnerReadTask extends Browser {
    public int time;
    public String taskId;
    public String taskName;
    public int gold;
    public int interval;
    public int pagesOpened;
    public boolean timeRead;
    public boolean reported;
    public Callbacks.ResultListener callback;

    /**
     * Only url goes into the arguments; the task values are set as fields, and the callback comes
     * through setCallback.
     */
    public static BrowserInnerReadTask newInstance(String url, int time, String taskId, String taskName, int gold, int interval) {
        BrowserInnerReadTask page = new BrowserInnerReadTask();
        Bundle args = new Bundle();
        args.putString("url", url);
        page.setArguments(args);
        page.time = time;
        page.taskId = taskId;
        page.taskName = taskName;
        page.gold = gold;
        page.interval = interval;
        return page;
    }

    public BrowserInnerReadTask setCallback(Callbacks.ResultListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onInit() {
        super.onInit();
        toolbar().setTitle(taskName);
        // Replaces the client that super.onInit() installed, keeping its routing and adding the
        // page count.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links routed to app pages or consumed by the bridge client are not counted; only
                // loads left to the WebView increase pagesOpened.
                if (UrlRouter.route(BrowserInnerReadTask.this, url, true) || super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                pagesOpened++;
                check();
                return false;
            }
        });
        handler().postDelayed(() -> {
            timeRead = true;
            // E.g. with time 30 and interval 2, success comes at 30 s if two pages were already
            // opened, otherwise on the second page.
            check();
        }, time * 1000L);
    }

    private void check() {
        // With interval 0, the timer alone completes the task.
        if (timeRead && pagesOpened >= interval && !reported) {
            ToastUtils.show("阅读完成，获得" + gold + "金币");
            report(app.result.Result.RESULT_CODE_SUCCESS);
        }
    }

    private void report(int code) {
        reported = true;
        if (callback != null) {
            callback.onFinish(new app.result.Result(code));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!reported) {
            // Reports the not-done result because the page closed before the task was complete.
            report(1);
        }
    }
}
