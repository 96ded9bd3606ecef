/*
 * Runs a web page that hands out a timed read task and claims the task's reward when the user
 * comes back. For task type 1 the page comes from the intent or a fallback, and the page passes a
 * task through the web bridge. Starting a task opens its click url in an outside viewer and starts
 * a timer of readTime seconds, which only sets a flag when it completes. On the next resume a set
 * flag claims the reward from the server, while a timer still running shows a failure toast.
 * Either way the timer is cancelled and the page reloaded.
 */
package com.meltezo.adsdkgroup.activity;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.model.task.ReadTask;

import ad.sdk.callback.ReadTaskCallback;
import ad.sdk.helper.CallbackRegistry;
import ad.sdk.helper.PageUrlHelper;
import ad.sdk.helper.RewardHelper;
import ad.sdk.core.track.AdTracker;
import ad.sdk.core.util.StringUtils;
import ad.sdk.core.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class H5TaskActivity extends BrowserBaseActivity {

    public static final int TASK_TYPE_READ = 1;

    public ReadTask readTask;

    public int taskType;

    public Disposable disposable;

    public boolean rewardPending;

    public String defaultUrl = "business.html";


    @Override
    public void initPage() {
        super.initPage();
        // The default 0 means any other type loads no page and registers no bridge handler.
        taskType = getIntent().getIntExtra("taskType", 0);
        if (taskType == TASK_TYPE_READ) {
            pageUrl = getIntent().getStringExtra("url");
            // A missing or empty "url" extra falls back to the page resolved for "business.html".
            if (StringUtils.isEmpty(pageUrl))
                pageUrl = PageUrlHelper.getPageUrl(defaultUrl);
            webView.loadUrl(pageUrl);
            // A task the page sends over the bridge counts down while its url is read outside.
            webView.registerHandler((data, function) -> {
                ReadTask task = new Gson().fromJson(data, ReadTask.class);
                // The timer is started before the outside viewer opens, so it is already running
                // when this activity pauses.
                startReadTask(task);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.clkUrl)));
            });
        }
    }

    private void grantReward() {
        // Only success is handled: it logs a reward event, reloads the page, shows the reward and
        // notifies the callback registered as "readTaskCall", if one is registered.
        SdkLoaderAd.getInstance().addReadTaskReward(readTask.adId, readTask.rewardGold, readTask.posId)
                .subscribe(new ResponseObserver<BaseResponse>(null) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        AdTracker.trackEvent("reward", "" + readTask.adId);
                        webView.reload();
                        RewardHelper.showReward(H5TaskActivity.this, readTask.rewardGold, readTask.creditName);
                        ReadTaskCallback callback = (ReadTaskCallback) CallbackRegistry.getInstance().get("readTaskCall");
                        if (callback != null) {
                            callback.onReward(readTask.rewardGold);
                        }
                    }
                });
    }

    private void disposeTimer() {
        if (disposable != null) {
            disposable.dispose();
            // Clearing the field lets onResume read a non-null disposable as a task started since
            // the last resume.
            disposable = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewardPending) {
            // The flag is cleared before the request, so a later resume cannot claim the same task
            // again.
            rewardPending = false;
            grantReward();
        } else {
            // Here the timer has not completed, so the user came back too early; with readTime 30,
            // returning after 10 seconds shows this toast.
            if (disposable != null) {
                ToastUtils.show("任务完成失败，继续完成可获取" + readTask.rewardGold + readTask.creditName + "！");
            }
        }
        // The timer is cancelled in both cases, so an early return loses the run and the page must
        // start the task again.
        disposeTimer();
        if (webView != null)
            webView.reload();
    }

    public void startReadTask(ReadTask task) {
        readTask = task;
        // A new task replaces any timer still running from an earlier one.
        disposeTimer();
        rewardPending = false;
        // the reward becomes due once the read time has elapsed; onResume reads it on the main thread
        Observable.timer(task.readTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so disposeTimer can cancel the timer before it completes.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The timer emits once, so completion means the full read time has passed.
                        rewardPending = true;
                    }
                });
    }

}
