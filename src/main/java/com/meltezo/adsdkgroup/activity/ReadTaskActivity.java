/*
 * Runs one read task from the intent's "data" extra and claims its reward once its reading rules
 * are met. In normal mode a handler runs a reward request readTime seconds after init, or, with
 * twiceJump, readTime seconds after the first navigation that follows a 5-second startup window.
 * With openType 2 (reader mode) a ReadTaskWidget tracks reading, is started by an upward swipe or
 * at once, counts newly visited pages and claims the reward from its completion listener. Both
 * paths go through requestReward, which sends at most one request per activity. Each finished page
 * also reports the previous page's view time, height and deepest scroll to AdTracker, using a
 * height the page's script sends through JsHeightBridge.
 */
package com.meltezo.adsdkgroup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alvotia.sgppl.R;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.model.task.ReadTask;
import com.meltezo.adsdkgroup.view.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;

import ad.sdk.callback.ReadTaskCallback;
import ad.sdk.helper.CallbackRegistry;
import ad.sdk.helper.RewardHelper;
import ad.sdk.helper.UrlSchemeUtils;
import ad.sdk.core.track.AdTracker;
import ad.sdk.util.ScreenUtils;
import ad.sdk.core.util.StringUtils;
import ad.sdk.core.util.ToastUtils;
import ad.sdk.widget.ReadTaskWidget;

import java.util.HashMap;
import java.util.Map;

public class ReadTaskActivity extends BrowserBaseActivity {

    public ReadTask task;
    public Handler handler;
    public Runnable autoRewardTask;

    public boolean backPressed;
    public boolean rewardGranted;

    public ReadTaskWidget reader;

    public String title;
    public String detail;
    public String rewardGoldText;
    public String creditLabel;
    public String adIdText;

    public int readSeconds;
    public int jumpTimes;
    public int totalReadTime;
    public int delaySeconds;

    public boolean twiceJump;
    public Runnable twiceJumpTask;
    public boolean twiceJumpDone;

    public int totalScrollHeight;
    public int maxScrollY;
    public float touchDownY;
    public float scrollOffset;

    public long lastExternalLaunchTime;
    public boolean rewardRequested;

    /**
     * Normal mode sets this to false after 5 seconds; until then navigations do not start the
     * twice-jump countdown.
     */
    public boolean initialPageLoading = true;
    /**
     * Reader mode sets this to false after 3 seconds; until then finished pages are not counted as
     * jumps.
     */
    public boolean inStartupWindow = true;
    public String firstPageUrl;
    /**
     * Used as a set: each url counts as a jump at most once per activity.
     */
    public Map<String, String> visitedUrls = new HashMap<>();
    public long lastPageTime;
    /** The page that lastPageTime and maxScrollY measure. */
    public String lastPageUrl;
    /**
     * Page finishes less than 500 ms after the previous one are treated as the same page.
     */
    public long lastPageFinishedTime;
    public boolean firstPage = true;
    /**
     * Jump counting is limited to one per second.
     */
    public long lastTrackTime;
    public boolean isReaderMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing the pending runnables keeps a reward request or hint from running after the
            // page is gone.
            handler.removeCallbacks(autoRewardTask);
            if (twiceJumpTask != null) {
                handler.removeCallbacks(twiceJumpTask);
            }
            handler = null;
            autoRewardTask = null;
        }
        // rewardGranted is set only after the server accepts the reward, so a failed request also
        // shows this toast.
        if (!rewardGranted) {
            ToastUtils.show("任务完成失败，继续完成可获取" + rewardGoldText + creditLabel + "！");
        }
        isReaderMode = false;
        inStartupWindow = true;
        visitedUrls.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and goes through the same warn-once rule as the close
        // button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPageFinished(WebView view, String url) {

        // Whichever comes first, this or the same check in shouldOverrideUrlLoading, starts the
        // twice-jump countdown; twiceJumpDone keeps it to one start.
        if (!initialPageLoading && twiceJump && !twiceJumpDone) {
            twiceJumpDone = true;
            handler.postDelayed(autoRewardTask, readSeconds * 1000);
        }

        String currentUrl = view.getUrl();

        // The first finished page in reader mode is remembered and never counted as a jump.
        if (isReaderMode && firstPage) {
            firstPageUrl = currentUrl;
            firstPage = false;
        }

        // 打开新页面上报
        if (isReaderMode && !inStartupWindow && !firstPage && !currentUrl.equals(firstPageUrl)
                && !visitedUrls.containsKey(currentUrl)) {

            // A url skipped by this throttle is not recorded, so a later finish of the same url
            // can still count.
            if (System.currentTimeMillis() - lastTrackTime > 1000) {
                visitedUrls.put(currentUrl, currentUrl);
                reader.onPageJump();
                lastTrackTime =  System.currentTimeMillis();
            }

        }

        long currentTimeMillis = System.currentTimeMillis();
        // For example, finishes 300 ms apart do not report or reset, but each still moves
        // lastPageFinishedTime, so a burst of close finishes collapses into one page.
        if (currentTimeMillis - lastPageFinishedTime > 500) {

            url.endsWith(".apk");
            // The page calls back through the "meltezo" interface, which sets totalScrollHeight.
            webView.loadUrl("javascript:window.meltezo.height(document.body.offsetHeight);");

            // 页面上报
            if (lastPageTime > 0) {
                // Scroll depth is a percentage of the height: maxScrollY 600 with height 2400
                // reports 25, and a height of 0 reports -1.
                AdTracker.trackPageView("open", adIdText, lastPageUrl, System.currentTimeMillis() - lastPageTime
                        , totalScrollHeight, totalScrollHeight == 0 ? -1 : (maxScrollY * 100 / totalScrollHeight));
            }

            lastPageTime = System.currentTimeMillis();
            // Jumps use the view's url, while the report records the url passed in.
            lastPageUrl = url;
            maxScrollY = 0;

        }
        lastPageFinishedTime = currentTimeMillis;

        return super.onPageFinished(view, url);
    }

    @Override
    public boolean onReceivedTitle(WebView view, String title) {
        // An empty title is ignored; otherwise the task title is shown, not the page's title.
        if (StringUtils.isEmpty(title))
            return false;
        titleView.setText(this.title);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (lastExternalLaunchTime > 0) {
            lastExternalLaunchTime = 0;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {

        if (!initialPageLoading && twiceJump && !twiceJumpDone) {
            twiceJumpDone = true;
            handler.postDelayed(autoRewardTask, readSeconds * 1000);
        }

        if (UrlSchemeUtils.isWebUrl(url)
                || url.startsWith("ne://")) {
            return super.shouldOverrideUrlLoading(url);
        }

        // The intent is limited to browsable targets with no fixed component or selector, a failed
        // launch is only logged, and true keeps the web view from loading the url.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            lastExternalLaunchTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void goBack() {

        // With history the view goes back, and on the first such press the close button is bound
        // and shown.
        if (webView.canGoBack()) {
            webView.goBack();
            if (closeButton == null) {
                closeButton = findViewById(R.id.actionbar_close);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reader mode exits through the widget's dialog; otherwise the first press
                        // only warns, and a second press or a granted reward exits.
                        if (isReaderMode) {
                            exitPage();
                        } else {
                            if (backPressed || rewardGranted) {
                                exitPage();
                                webView.destroy();
                            } else {
                                backPressed = true;
                                if (twiceJump && !twiceJumpDone) {
                                    ToastUtils.show("点击您喜欢的内容继续阅读就可以获得" + rewardGoldText + creditLabel);
                                } else {
                                    ToastUtils.show("继续阅读就可以获得" + rewardGoldText + creditLabel);
                                }
                            }
                        }
                    }
                });
                ScreenUtils.showView(closeButton);
            }
        } else {
            // Without history the same rule applies, sharing backPressed, so there is one warning
            // in all.
            if (isReaderMode || backPressed || rewardGranted) {
                exitPage();
            } else {
                backPressed = true;
                if (twiceJump && !twiceJumpDone) {
                    ToastUtils.show("点击您喜欢的内容继续阅读就可以获得" + rewardGoldText + creditLabel);
                } else {
                    ToastUtils.show("继续阅读就可以获得" + rewardGoldText + creditLabel);
                }
            }
        }

    }

    private void exitPage() {
        if (isReaderMode) {
            // Confirm and cancel both destroy the web view and close the page.
            reader.showExitDialog(new ReadTaskWidget.ExitCallback() {
                @Override
                public void onConfirm() {
                    if (webView != null) {
                        webView.destroy();
                    }
                    finish();
                }

                @Override
                public void onCancel() {
                    if (webView != null) {
                        webView.destroy();
                    }
                    finish();
                }
            },true);
        } else {
            finish();
        }
    }

    private void requestReward() {
        if (rewardRequested) {
            return;
        }
        // The flag is never cleared, so a failed request is not retried in this activity.
        rewardRequested = true;

        SdkLoaderAd.getInstance().addReadTaskReward(task.adId, task.rewardGold, task.posId)
                .subscribe(new ResponseObserver<BaseResponse>(null) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        AdTracker.trackEvent("reward", adIdText);
                        rewardGranted = true;
                        RewardHelper.showReward(ReadTaskActivity.this, task.rewardGold, task.creditName);
                        ReadTaskCallback callback = (ReadTaskCallback) CallbackRegistry.getInstance().get("readTaskCall");
                        if (callback != null) {
                            callback.onReward(task.rewardGold);
                        }
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        super.onFailure(reason);
                    }
                });

    }

    @Override
    public void initPage() {
        super.initPage();
        // The "data" extra must be present, or the next line throws on a null task.
        task = (ReadTask) getIntent().getSerializableExtra("data");
        adIdText = "" + task.adId;
        pageUrl = task.clkUrl;
        // openType 2 selects reader mode; every other value uses the handler countdown.
        isReaderMode = (task.openType == 2);

        detail = task.detail;
        title = task.title;
        twiceJump = task.twiceJump;
        jumpTimes = task.jumpTimes;
        // Fixed at 3, so the twice-jump hint shows readSeconds minus 3.
        delaySeconds = 3;
        totalReadTime = task.readTime;

        rewardGoldText = "" + task.rewardGold;
        readSeconds = task.readTime;
        creditLabel = task.creditName;
        if (StringUtils.isNotEmpty(pageUrl))
            webView.loadUrl(pageUrl);

        if (!TextUtils.isEmpty(detail)) {
            ToastUtils.show(detail);
        } else {
            ToastUtils.show("在页面认真阅读" + readSeconds + "秒，即可获得" + rewardGoldText + creditLabel + "奖励");
        }

        // Registered under "meltezo" to match the script run in onPageFinished.
        webView.addJavascriptInterface(new JsHeightBridge(), "meltezo");

        handler = new Handler();
        if (!isReaderMode) {

            autoRewardTask = new Runnable() {
                @Override
                public void run() {
                    requestReward();
                }
            };

            // With twiceJump the countdown waits for the first navigation after the 5-second
            // window, so with readTime 30 the reward comes 30 seconds after that click.
            if (!twiceJump) {
                handler.postDelayed(autoRewardTask, readSeconds * 1000);
            }

            webView.setOnScrollChangedListener(new BridgeWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Keeps the deepest vertical scroll since onPageFinished last reset it.
                    if (t > maxScrollY) {
                        maxScrollY = t;
                    }
                }
            });

            if (twiceJump) {
                twiceJumpTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!twiceJumpDone) {
                            ToastUtils.show("点击您喜欢的内容继续阅读" + (readSeconds - delaySeconds) + "秒即可获得奖励");
                        }
                    }
                };
                handler.postDelayed(twiceJumpTask, delaySeconds * 1000);
            }

            // 5秒后标记初始页面加载已经完成
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialPageLoading = false;
                }
            }, 5000);

        } else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inStartupWindow = false;
                }
            }, 3000);

            reader = ReadTaskWidget.create(this, vBodyView, jumpTimes, task.rewardGold, totalReadTime);
            reader.setOnCompleteListener(new ReadTaskWidget.OnCompleteListener() {
                @Override
                public void onComplete() {
                    requestReward();
                }
            });
            reader.setCreditName(creditLabel);

            // An array lets the touch listener change the flag, which is set once and never reset.
            final boolean[] swipeStarted = {false};
            // With clickEarnType 2 the reader starts without any touch. Otherwise the first upward
            // swipe starts it and later upward swipes refresh its active time.
            if (task.clickEarnType == 2) {
                reader.setTouchRequired(false);
                reader.updateActiveTime(System.currentTimeMillis());
                reader.start();
            } else {
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            touchDownY = motionEvent.getY();
                        }

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                            // A positive distance means the finger moved up, such as from y 800
                            // down on the screen to y 300, giving 500.
                            float distance = touchDownY - motionEvent.getY();
                            scrollOffset += distance;

                            if (!swipeStarted[0]) {
                                if (touchDownY > motionEvent.getY()) {
                                    reader.start();
                                    swipeStarted[0] = true;
                                }
                            } else {
                                if ((touchDownY - motionEvent.getY()) > 0) {
                                    reader.updateActiveTime(System.currentTimeMillis());
                                }
                            }

                        }
                        // Returning false leaves the touch to the web view, so scrolling still
                        // works.
                        return false;
                    }
                });
            }

        }

    }

    public class JsHeightBridge {
        @JavascriptInterface
        public void height(int h) {
            // Heights of zero or less are ignored, and the dp value is turned into pixels to match
            // the scroll positions used in the percentage.
            if (h > 0) {
                totalScrollHeight = ScreenUtils.dp2px(h);
            }
        }
    }

}
