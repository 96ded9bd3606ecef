package com.alvotia.sgppl.controller.browser;

/**
 * The daily reward page: its read tasks report back to the page when done (JsBridgeData's
 * startRead).
 */
public class BrowserDailyReward extends Browser {

    public static BrowserDailyReward create(String url) {
        return withUrl(new BrowserDailyReward(), url);
    }
}
