/*
 * Shows a list of app tasks and pays a reward once the user has kept a task's app open for the
 * configured play time. Rows come from AdDownLoadTaskData (ad rows and local apk rows), from a web
 * page reached through the JS bridge (tbs rows, taskState 6), and from the wake-up request, which
 * appends rows after them. A click sets currentIndex and playState and posts addRewardRunnable,
 * which sets rewardDue after playTime seconds. When the screen resumes, timeoutRunnable either
 * calls grantReward or offers a retry, and each paid reward removes the row and rebuilds the
 * lists.
 */
package com.meltezo.adsdkgroup.activity;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotia.sgppl.R;
import com.meltezo.adsdkgroup.broadcast.ReceiverApps;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.js.JsBridgeData;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.model.task.AdDownLoadTaskConfig;
import com.meltezo.adsdkgroup.model.task.AdDownLoadTaskData;
import com.meltezo.adsdkgroup.model.task.ApkInfo;
import com.meltezo.adsdkgroup.model.task.DownLoadTask;
import com.meltezo.adsdkgroup.model.task.DownLoadWakeUpTask;
import com.meltezo.adsdkgroup.model.task.RewardMessage;
import com.meltezo.adsdkgroup.model.task.TbsTaskInfo;
import com.meltezo.adsdkgroup.service.AppActivateService;
import com.meltezo.adsdkgroup.view.jsbridge.BridgeHandler;
import com.meltezo.adsdkgroup.view.jsbridge.BridgeWebView;
import com.meltezo.adsdkgroup.view.jsbridge.BridgeWebViewClient;
import com.meltezo.adsdkgroup.view.jsbridge.CallBackFunction;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import ad.sdk.AdManager;
import ad.sdk.core.callback.SimpleAdListener;
import ad.sdk.core.helper.AppLauncher;
import ad.sdk.core.helper.ConfigStore;
import ad.sdk.config.Logger;
import ad.sdk.core.helper.MarketMonitor;
import ad.sdk.core.helper.MemoryStore;
import ad.sdk.core.helper.PermissionChecker;
import ad.sdk.core.helper.RewardToast;
import ad.sdk.core.helper.UrlParser;
import ad.sdk.core.listener.InstallListener;
import ad.sdk.core.track.AdTracker;
import ad.sdk.core.util.AppUtils;
import ad.sdk.core.util.CollectionUtils;
import ad.sdk.core.util.GsonUtils;
import ad.sdk.util.ScreenUtils;
import ad.sdk.core.util.SimpleCallback;
import ad.sdk.core.util.StringUtils;
import ad.sdk.core.util.TimeUtils;
import ad.sdk.core.util.ToastUtils;
import ad.sdk.core.widget.PermissionDialog;
import ad.sdk.core.widget.TipDialog;
import ad.sdk.core.widget.image.RoundTransformation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class DownLoadTaskActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public TaskAdapter adapter;
    /**
     * Rows that can earn an install reward: what refreshTasks copies from
     * AdDownLoadTaskData.getData(), plus any tbs rows the bridge adds. Reward and removal paths
     * index it with currentIndex, the same index used for displayTasks. That only matches while
     * displayTasks starts with allTasks in the same order.
     */
    public List<DownLoadTask> allTasks;
    /**
     * The rows the adapter shows: a copy of allTasks followed by wake-up rows from
     * loadWakeUpTasks. The adapter keeps this exact list object, so it is cleared and refilled in
     * place and never reassigned once the adapter exists.
     */
    public List<DownLoadTask> displayTasks;

    public LinearLayoutManager layoutManager;
    /**
     * Set to true only by the market monitor's onIntercepted callback. It is cleared when
     * monitorAppMarket starts a new watch and when onResume handles it.
     */
    public boolean marketIntercepted;
    /**
     * playState selects the branch in grantReward and the retry dialog. 0 means no play is
     * running, 1 and 3 are set by checkOpen, ad clicks, resetRunnable and onInstalled, 4 by a
     * bridge tbsOpen of an installed non-tbs app, 5 by a local apk row and 6 by a tbs row.
     * playTime is in seconds and is copied from the task config before each play.
     */
    public int playState, playTime;
    /**
     * Becomes true when addRewardRunnable runs or when the install listener's downloaded callback
     * fires. timeoutRunnable consumes it when the user comes back.
     */
    public boolean rewardDue;
    /**
     * Created in onResume when still null. checkOpen and startPlayCountdown post on it without a
     * null check, so they rely on onResume having run first.
     */
    public Handler handler;
    public ReceiverApps appReceiver;
    /**
     * Config attached to every tbs row built from bridge data, taken from adTypeConfig.ad_tbs in
     * initTbsBridge.
     */
    public AdDownLoadTaskConfig.Config tbsConfig;
    public BridgeWebView webView;
    /**
     * Currency label appended to gold amounts on buttons, toasts and dialogs. It is read from the
     * task config at the end of initView.
     */
    public String rewardName;
    /**
     * Adapter position of the last clicked row. It is the index used into displayTasks and
     * allTasks by every reward, removal and listener path.
     */
    public int currentIndex;
    /**
     * True until the first getTbsData reply is handled. grantReward sets it back to true after
     * refreshTasks rebuilds allTasks without tbs rows, so the next reply again inserts tbs rows at
     * the front instead of shuffling them in.
     */
    public boolean initialLoad = true;

    public TextView tipView;
    /**
     * Countdown labels bound for timed rows. Each one carries its remaining seconds as an Integer
     * tag that countDownTimer decrements once a second. refreshTasks clears the list before rows
     * are bound again.
     */
    public List<TextView> timeTextViews = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.sdk_download_task_detail;
    }

    @Override
    public void onDestroy() {
        // Undoes what initView and the plays registered: the package receiver, installListener in
        // ReceiverApps, and the endless ticker. The AppActivateService listener is cleared only if
        // it is still this screen's listener, so a listener set by someone else is kept.
        super.onDestroy();
        unregisterReceiver();
        ReceiverApps.removeListener(installListener);
        if (AppActivateService.listener == installListener) {
            AppActivateService.listener = null;
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Clears the flag that initView set when the screen opened.
        MemoryStore.getInstance().put("inDownLoadTask", false);
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels the pending return check and the checkOpen reset.
        // resetRunnable therefore only runs if the user stays here for its full 2 s.
        // addRewardRunnable is not removed, so the play countdown keeps running while the task app
        // is in front.
        super.onPause();
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(resetRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // marketIntercepted is set only by the market monitor's intercept callback. Returning here
        // after an interception shows the warning and skips the permission tip below.
        if (marketIntercepted) {
            marketIntercepted = false;
            AdTracker.expose("应用市场拦截弹窗");
            // For a local apk play the package is appended to DOWNLOAD_TASK_APKS, the same record
            // grantReward writes. The row is then removed from allTasks and from the store by its
            // pos before refreshTasks rebuilds the lists.
            if (playState == 5) {
                String apks = ConfigStore.getString("DOWNLOAD_TASK_APKS", new String[]{""});
                apks += allTasks.get(currentIndex).pkgName;
                ConfigStore.edit().putString("DOWNLOAD_TASK_APKS", apks).apply();
                DownLoadTask task = allTasks.remove(currentIndex);
                AdDownLoadTaskData.getInstance().remove(task.pos);
                refreshTasks(true);
            }
            // The dialog's confirm callback drops the played row. Its close callback only tracks
            // the click, so the row stays.
            dialog = new TipDialog(this, "安装异常提示", null, "检测到您从应用市场下载，将无法获得该任务奖励！", 0, "知道了",
                    new SimpleCallback() {
                        @Override
                        public void onCall() {
                            AdTracker.click("应用市场拦截弹窗", "应用市场拦截弹窗");

                            DownLoadTask task = null;
                            //点击知道了后，会移除这个任务
                            // A local apk's row (state 5) was already removed on return.
                            if (playState != 5 && currentIndex < allTasks.size()) {
                                task = allTasks.remove(currentIndex);
                            }
                            if (playState != 5 && currentIndex < displayTasks.size()) {
                                displayTasks.remove(currentIndex);
                            }
                            if (task != null) {
                                AdDownLoadTaskData.getInstance().remove(task.pos);
                            }

                            // A tbs row is refreshed by asking the page for new tbs data, since
                            // AdDownLoadTaskData holds no tbs rows for refreshTasks to rebuild
                            // from.
                            if (playState == 6) {
                                adapter.notifyDataSetChanged();
                                JsBridgeData jsBridgeData = new JsBridgeData("getTbsData");
                                webView.callHandler(jsBridgeData.toJson());
                            } else {
                                refreshTasks(true);
                            }
                        }
                    },
                    new SimpleCallback() {
                        @Override
                        public void onCall() {
                            AdTracker.click("应用市场拦截弹窗", "close");
                        }
                    });
            dialog.show();
            // Returning here skips both the return check and the permission tip for this resume.
            return;

        } else {
            // The handler is created lazily. Row clicks can only arrive after the first onResume,
            // so it exists by the time checkOpen or startPlayCountdown need it.
            if (handler == null) {
                handler = new Handler();
            }

            // Any running play (playState not 0) gets a return check 500 ms later. onPause removes
            // it again if the user leaves before it runs.
            if (playState != 0) {
                handler.postDelayed(timeoutRunnable, 500);
            }
        }

        // The tip is shown and wired to checkPermission the first time permission is found denied.
        // It is hidden as soon as PermissionChecker no longer reports denied.
        if ((tipView.getVisibility() == View.GONE) && PermissionChecker.isDenied()) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermission();
                }
            });
        } else if (!PermissionChecker.isDenied()) {
            tipView.setVisibility(View.GONE);
        }
    }

    public void registerReceivers() {
        // The null check keeps a second call from registering a second receiver for package added
        // and replaced broadcasts.
        if (appReceiver == null) {
            appReceiver = new ReceiverApps();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addDataScheme("package");
            registerReceiver(appReceiver, intentFilter);
        }
    }

    public void unregisterReceiver() {
        // Only unregisters a receiver that registerReceivers created. Unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (appReceiver != null) {
            unregisterReceiver(appReceiver);
        }
    }

    @Override
    public void initView() {
        // The order of the steps matters. refreshTasks must create the adapter and lists before
        // the tbs bridge starts, because the bridge's first reply inserts into allTasks and
        // displayTasks and notifies that adapter. Without a task config, initView stops after the
        // layout manager, so no adapter, receiver, timer or bridge is set up.
        MemoryStore.getInstance().put("inDownLoadTask", true);
        setTitle("安装奖励");
        recyclerView = findViewById(R.id.rv_task_detail);
        webView = findViewById(R.id.webview);
        tipView = findViewById(R.id.tv_task_explain);


        AdTracker.expose("高额下载页");

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (AdDownLoadTaskData.getInstance().getConfig() == null) {
            return;
        }

        refreshTasks(false);

        registerReceivers();

        // Starts the one-second ticker that counts down the labels collected in timeTextViews.
        countDownTimer.start();

        checkPermission();

        initTbsBridge();


        if (AdDownLoadTaskData.getInstance().getConfig() != null) {
            rewardName = AdDownLoadTaskData.getInstance().getConfig().rewardName;
        }
    }

    /**
     * tbs 桥接初始化
     */
    public final void initTbsBridge() {
        if (AdConfigData.getInstance().getConfig() == null || AdDownLoadTaskData.getInstance().getConfig() == null
                || AdDownLoadTaskData.getInstance().getConfig().adTypeConfig == null
                || AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs == null
        ) {
            return;
        }
        tbsConfig = AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs;
        webView.registerHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridgeData jsBridgeData = JsBridgeData.toModel(data);
                switch (jsBridgeData.func) {
                    case "getTbsData":
                        // Once the tbs allowance is used up, later tbs data is ignored.
                        // grantReward lowers the allowance by one for each tbs reward.
                        if (AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs.downloadRemain < 1) {
                            return;
                        }
                        String param = (String) jsBridgeData.getParam("data");
                        if (StringUtils.isEmpty(param)) {
                            return;
                        }
                        // The page sends the task list as a JSON string under the data parameter,
                        // and Gson turns it into TbsTaskInfo items.
                        List<TbsTaskInfo> tbsInfos = GsonUtils.getGson().fromJson(param, new TypeToken<List<TbsTaskInfo>>() {
                        }.getType());
                        if (CollectionUtils.isEmpty(tbsInfos)) {
                            // An empty list after the first load resets displayTasks to allTasks
                            // and reloads the wake-up rows. On the first load only the flag is
                            // cleared, because refreshTasks has already built the list.
                            if (!initialLoad) {
                                displayTasks.clear();
                                displayTasks.addAll(allTasks);
                                adapter.notifyDataSetChanged();
                                loadWakeUpTasks();
                            }
                            if (initialLoad) {
                                initialLoad = false;
                            }
                            return;
                        }

                        List<DownLoadTask> tasks = new ArrayList<>();
                        for (TbsTaskInfo info : tbsInfos) {
                            // Each item becomes a row with taskState 6 and adType 1027. The click
                            // and retry paths test these two values to send the row through the
                            // bridge instead of launching it directly.
                            DownLoadTask task = new DownLoadTask();
                            task.taskState = 6;
                            task.config = tbsConfig;
                            task.tbsTaskInfo = info;
                            task.appName = info.appName;
                            task.pkgName = info.packageName;
                            task.path = info.packPath;
                            task.adType = 1027;
                            tasks.add(task);
                        }

                        // On the first load tbs tasks go to the front of both lists. Later loads
                        // replace the earlier tbs rows, shuffle, then rebuild displayTasks and append
                        // wake-up tasks again.
                        if (initialLoad) {
                            allTasks.addAll(0, tasks);
                            displayTasks.addAll(0, tasks);
                            adapter.notifyDataSetChanged();
                            initialLoad = false;
                        } else {
                            // The iterator's remove drops the old tbs rows while walking the list
                            // without a ConcurrentModificationException.
                            for (Iterator<DownLoadTask> it = allTasks.iterator(); it.hasNext(); ) {
                                if (it.next().taskState == 6) it.remove();
                            }
                            allTasks.addAll(tasks);
                            // 打乱顺序
                            Collections.shuffle(allTasks);
                            displayTasks.clear();
                            displayTasks.addAll(allTasks);
                            adapter.notifyDataSetChanged();
                            loadWakeUpTasks();
                        }

                        break;

                    case "tbsInstall":
                        // The page reports the install result as a string, and 0 means success. On
                        // success the play waits for the package broadcast with playState 6 and
                        // watches for an app market. Any other value drops the current row from
                        // both lists and asks for fresh tbs data. A missing or non-numeric result
                        // makes parseInt throw NumberFormatException.
                        int result = Integer.parseInt((String) jsBridgeData.getParam("result"));
                        if (result == 0) {
                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                            playState = 6;
                            ReceiverApps.addListener(installListener);
                            monitorAppMarket();
                        } else {
                            ToastUtils.show("tbs 安装失败");
                            allTasks.remove(currentIndex);
                            displayTasks.remove(currentIndex);
                            adapter.notifyDataSetChanged();

                            JsBridgeData tbsDataRequest = new JsBridgeData("getTbsData");
                            webView.callHandler(tbsDataRequest.toJson());
                        }

                        break;

                    case "tbsOpen":

                        // Handles the page's answer to a tbsOpen request. If the package is
                        // installed the countdown starts, with tbs rows keeping state 6 and others
                        // using state 4. If it is not installed, a non-tbs row is reported to the
                        // server and removed from displayTasks only after success, while a tbs row
                        // is removed from both lists and new tbs data is requested.
                        if (AppLauncher.isInstalled(displayTasks.get(currentIndex).pkgName)) {
                            AdTracker.click("高额下载页", "open", 2, 1027);
                            if (playState != 6) {
                                playState = 4;
                            }
                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                            startPlayCountdown(playTime);
                        } else {

                            if (playState != 6) {
                                SdkLoaderAd.getInstance().removeDownLoadWakeUp(displayTasks.get(currentIndex).pkgName)
                                        .subscribe(new ResponseObserver<BaseResponse>(null) {
                                            @Override
                                            public void onSuccess(BaseResponse response) {
                                                displayTasks.remove(currentIndex);
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                super.onFailure(e);
                                            }
                                        });
                            } else {
                                allTasks.remove(currentIndex);
                                displayTasks.remove(currentIndex);
                                adapter.notifyDataSetChanged();

                                JsBridgeData tbsDataRequest = new JsBridgeData("getTbsData");
                                webView.callHandler(tbsDataRequest.toJson());
                            }
                            // In both cases no play is running afterwards, so the next resume
                            // posts no return check.
                            playState = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty URLs are left to the WebView. UrlParser returns the action part and fills
                // params with the query values.
                if (StringUtils.isEmpty(url)) {
                    return false;
                }
                HashMap<String, String> params = new HashMap<>();
                String action = UrlParser.parse(url, params);
                switch (action) {
                    case "adsdk://tbsInit": {
                        //tbs 数据初始化
                        if (Integer.parseInt(params.get("state")) == 1) {
                            JsBridgeData jsBridgeData = new JsBridgeData("getTbsData");
                            DownLoadTaskActivity.this.webView.callHandler(jsBridgeData.toJson());
                        }
                        return true;
                    }
                    default:
                        // Any other URL is handled by BridgeWebViewClient.
                        return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // The page is loaded last, so the handler and client are already in place when it can send
        // tbsInit.
        webView.loadUrl(AdConfigData.getInstance().getConfig().tbsUrl);
    }

    /**
     * 加载唤醒任务
     */
    public final void loadWakeUpTasks() {
        SdkLoaderAd.getInstance().getDownLoadWakeUp().subscribe(new ResponseObserver<DownLoadWakeUpTask>(null) {
            @Override
            public void onSuccess(DownLoadWakeUpTask entity) {
                if (CollectionUtils.isNotEmpty(entity.result)) {
                    displayTasks.addAll(entity.result);
                    adapter.notifyDataSetChanged();
                    AdTracker.expose("签到任务");
                }

                // Exposure for the task section is tracked only when task rows exist.
                if (CollectionUtils.isNotEmpty(allTasks)) {
                    AdTracker.expose("高额下载任务");
                }

                if (CollectionUtils.isEmpty(displayTasks)) {
                    findViewById(R.id.tv_no_task).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (CollectionUtils.isEmpty(displayTasks)) {
                    findViewById(R.id.tv_no_task).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Follows an ad's app open. When PermissionChecker reports denied, the foreground app is not
     * checked: the countdown starts at once with playState 1, and resetRunnable cancels it if this
     * screen is still in front 2 s later. Otherwise, after 1 s, the foreground package decides the
     * next state.
     */
    public void checkOpen() {
        if (PermissionChecker.isDenied()) {
            playState = 1;
            startPlayCountdown(playTime);
            handler.postDelayed(resetRunnable, 2000);
            ReceiverApps.addListener(installListener);
        } else {
            //校验打开应用是否超时
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String top = AppUtils.getTopPackage();
                    Logger.log("##==  getTopPackage：" + top);
                    // The system installer or the host app in front means the task app has not
                    // been opened yet. The play then waits in state 3 for an install, and the
                    // installer case also starts market watching.
                    if ((top != null && top.endsWith("packageinstaller"))
                            || StringUtils.equals(top, AdManager.getInstance().getConfig().getHostPackage())) {
                        if (top.endsWith("packageinstaller")) { //打开了应用商店
                            monitorAppMarket();
                        }
                        playState = 3;
                        // pkgName is cleared so setPackageName adopts the next installed package
                        // as the target.
                        pkgName = "";
                        ReceiverApps.addListener(installListener);
                    } else {
                        // Any other foreground package is taken as the task's app. It is stored on
                        // the row with taskState 4, which a later ad click maps back to playState
                        // 1, and AppActivateService is handed installListener to track it.
                        displayTasks.get(currentIndex).pkgName = top;
                        displayTasks.get(currentIndex).taskState = 4;
                        playState = 1;
                        pkgName = top;
                        AppActivateService.setListener(installListener);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Connects this screen to ReceiverApps and AppActivateService. packageName reports the target,
     * interval reports playTime in seconds, and hasAward is always true. downloadedCall's callback
     * sets rewardDue, and onInstalled cancels the running countdown.
     */
    public InstallListener installListener = new InstallListener() {
        @Override
        public String packageName() {
            Logger.log("##==  packageName：" + pkgName);
            return pkgName;
        }

        @Override
        public void setPackageName(String packageName) {
            Logger.log("##==  setPackageName：");
            // With no rows there is no current row to update.
            if (CollectionUtils.isEmpty(displayTasks)) {
                return;
            }
            // The row takes the reported package and state 1. An empty pkgName adopts it as the
            // target, while an existing target is kept.
            displayTasks.get(currentIndex).pkgName = packageName;
            displayTasks.get(currentIndex).state = 1;
            // Only an ad's row turns into an installed ad row; a local apk or tbs row keeps its state.
            if (displayTasks.get(currentIndex).cAdData != null) {
                displayTasks.get(currentIndex).taskState = 1;
            }
            if (StringUtils.isEmpty(pkgName)) {
                Logger.log("##==  设置目标包名：" + packageName);
                pkgName = packageName;
            }
        }

        @Override
        public boolean hasAward() {
            return true;
        }

        @Override
        public int interval() {
            return playTime;
        }

        @Override
        public boolean isDownloaded() {
            return false;
        }

        @Override
        public SimpleCallback downloadedCall() {
            return new SimpleCallback() {
                @Override
                public void onCall() {
                    rewardDue = true;
                }
            };
        }

        // Runs when the watched package gets installed. The countdown is cancelled and rewardDue
        // cleared, so the play has to run again in the installed app. State 1 moves to 3, and the
        // package's local apk entry is removed from the store.
        @Override
        public void onInstalled() {

            // A local apk row is marked installed, so its button now reads "重新试玩".
            if (playState == 5) {
                AdTracker.click("高额下载页", "install_finish", 2, displayTasks.get(currentIndex).adType);
                displayTasks.get(currentIndex).isInstall = true;
                adapter.notifyDataSetChanged();
            }

            if (playState == 6) {
                AdTracker.click("高额下载页", "install_finish", 2, displayTasks.get(currentIndex).adType);
            }

            Logger.log("##==  onInstalled：");
            if (handler != null) {
                handler.removeCallbacks(addRewardRunnable);
            }
            rewardDue = false;
            if (playState == 1) {
                playState = 3;
            }
            AdDownLoadTaskData.getInstance().removeApkTaskByPkgName(pkgName);

            int index = -1;
            boolean hasPkg = false;
            // Only when the current row is an ad does the loop look for another row whose state
            // field is 5 and whose package matches the target. It stops at the first match.
            if (displayTasks.get(currentIndex).cAdData != null) {
                for (int i = 0; i < displayTasks.size(); i++) {
                    if (displayTasks.get(i).state == 5) {
                        if (StringUtils.equals(pkgName, displayTasks.get(i).pkgName)) {
                            hasPkg = true;
                            index = i;
                            break;
                        }
                    }
                }
            }
            // The same index is removed from both lists, which is correct only while displayTasks
            // starts with allTasks in order. currentIndex moves down when the removed row was
            // above it: removing index 1 while currentIndex is 3 makes it 2.
            if (hasPkg) {
                displayTasks.remove(index);
                allTasks.remove(index);
                if (index < currentIndex) {
                    currentIndex--;
                }
            }
        }

        @Override
        public int source() {
            return 0;
        }
    };
    /**
     * Target package of the current play. It is set from the clicked row, from the foreground
     * package in checkOpen, or adopted by setPackageName when empty.
     */
    public String pkgName;

    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the activity is back in front, the pending reward countdown is cancelled. The
            // reward depends only on whether rewardDue was already set.
            if (handler != null && addRewardRunnable != null) {
                Logger.log("##==  removeCallbacks");
                handler.removeCallbacks(addRewardRunnable);
            }

            // An AppActivateService stored in MemoryStore is stopped and its entry cleared, which
            // ends the foreground tracking for this play.
            if (MemoryStore.getInstance().get("AppActivateService") != null) {
                ((Service) MemoryStore.getInstance().get("AppActivateService")).stopSelf();
                MemoryStore.getInstance().put("AppActivateService", null);
            }

            // rewardDue is cleared before granting, so a second return check cannot pay the same
            // play again.
            if (rewardDue) {
                rewardDue = false;
                grantReward();
            } else {
                // 重新试玩
                AdTracker.expose("重新试玩弹窗");

                dialog = new TipDialog(DownLoadTaskActivity.this, "试玩时长不足", null, "时长不足，请重新试玩", 0,
                        "重新试玩",
                        new SimpleCallback() {
                            @Override
                            public void onCall() {

                                // The lists may have changed since the click, so the retry stops
                                // when currentIndex no longer points at a row.
                                if (CollectionUtils.isEmpty(displayTasks))
                                    return;

                                if (currentIndex >= displayTasks.size()) {
                                    return;
                                }

                                AdTracker.click("重新试玩弹窗", "重新试玩弹窗");
                                // Rows outside tbs (adType 1027 is set only on tbs rows) retry
                                // like a local apk: launch and count down if installed, otherwise
                                // install and wait. Ad rows (cAdData set) do nothing here. tbs
                                // rows ask the page to open or install the app.
                                if (playState != 6 && displayTasks.get(currentIndex).adType != 1027) {
                                    if (displayTasks.get(currentIndex).cAdData == null) {
                                        if (AppLauncher.isInstalled(displayTasks.get(currentIndex).pkgName)) {
                                            pkgName = displayTasks.get(currentIndex).pkgName;
                                            AdTracker.click("高额下载页", "open", 2, displayTasks.get(currentIndex).adType);
                                            AppLauncher.launch(displayTasks.get(currentIndex).pkgName);
                                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                            playState = 5;
                                            startPlayCountdown(playTime);
                                        } else {
                                            AdTracker.click("高额下载页", "install", 2, displayTasks.get(currentIndex).adType);
                                            AppLauncher.install(displayTasks.get(currentIndex).path, DownLoadTaskActivity.this);
                                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                            playState = 5;
                                            ReceiverApps.addListener(installListener);
                                            monitorAppMarket();
                                        }
                                    }
                                } else {
                                    if (AppLauncher.isInstalled(displayTasks.get(currentIndex).pkgName)) {
                                        //已经安装
                                        pkgName = displayTasks.get(currentIndex).pkgName;
                                        AdTracker.click("高额下载页", "open", 2, displayTasks.get(currentIndex).adType);
                                        playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                        playState = 6;

                                        JsBridgeData jsBridgeData = new JsBridgeData("tbsOpen");
                                        jsBridgeData.put("packageName", displayTasks.get(currentIndex).pkgName);
                                        webView.callHandler(jsBridgeData.toJson());
                                    } else {
                                        //未安装
                                        AdTracker.click("高额下载页", "install", 2, displayTasks.get(currentIndex).adType);
                                        //执行安装
                                        JsBridgeData jsBridgeData = new JsBridgeData("tbsInstall");
                                        jsBridgeData.put("key", displayTasks.get(currentIndex).tbsTaskInfo.key);
                                        webView.callHandler(jsBridgeData.toJson());
                                    }
                                }
                            }
                        },
                        new SimpleCallback() {
                            @Override
                            public void onCall() {
                                AdTracker.click("重新试玩弹窗", "close");
                            }
                        });
                dialog.show();

                // Resetting playState after the dialog appears means no further return check runs
                // until the user picks the retry.
                playState = 0;
            }
        }
    };

    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            playState = 3;
            if (handler != null) {
                handler.removeCallbacks(addRewardRunnable);
            }

        }
    };

    /**
     * 开始试玩
     */
    public final void startPlayCountdown(int time) {
        Logger.log("##==  startPlayRunnable");
        handler.postDelayed(addRewardRunnable, time * 1000);
    }

    public Runnable addRewardRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("##==  isAddReward：true");
            rewardDue = true;
        }
    };

    /**
     * Returns true when PermissionChecker does not report denied. Otherwise it shows the
     * permission dialog, tracks its exposure and returns false.
     */
    public final boolean checkPermission() {
        if (PermissionChecker.isDenied()) {
            AdTracker.expose("权限开启弹窗");
            // 权限开启弹窗
            new PermissionDialog(this, new SimpleCallback() {
                @Override
                public void onCall() {
                    AdTracker.click("权限开启弹窗", "权限开启弹窗");
                }
            }).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 发放试玩奖励
     */
    public final void grantReward() {
        final DownLoadTask task = displayTasks.get(currentIndex);

        if (playState == 5 || playState == 3 || playState == 6) {
            // The package is recorded in DOWNLOAD_TASK_APKS before the request is sent, so it
            // stays recorded even when the request fails.
            String apks = ConfigStore.getString("DOWNLOAD_TASK_APKS", new String[]{""});
            apks += task.pkgName;
            ConfigStore.edit().putString("DOWNLOAD_TASK_APKS", apks).apply();
            if (playState != 6) {
                // When grantExpiredReward finds the row expired, it has already sent the expired
                // request and handles the removal itself.
                if (grantExpiredReward(task)) {
                    return;
                }
            }

            SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, false, task.pkgName, false,
                    (task.cAdData != null ? task.cAdData.getTitle() : task.appName)).subscribe(new ResponseObserver<RewardMessage>(null) {
                @Override
                public void onSuccess(RewardMessage entity) {
                    AdTracker.click("高额下载页", "试玩奖励发放", (task.cAdData != null ? 1 : 2), task.adType);
                    RewardToast.show(DownLoadTaskActivity.this, entity.gold, rewardName);

                    // On success the row leaves allTasks, and a non-tbs row also leaves the store
                    // by its pos. Ad rows also drop their ad entry by adType.
                    DownLoadTask removedTask = allTasks.remove(currentIndex);
                    if (playState != 6) {
                        AdDownLoadTaskData.getInstance().remove(removedTask.pos);
                    }
                    if (task.cAdData != null) {
                        AdDownLoadTaskData.getInstance().removeAd(task.adType);
                    }
                    // tbs rows are not in the store, so only displayTasks loses the row and the
                    // tbs allowance goes down by one. Other rows rebuild everything with
                    // initialLoad reset, so the tbs data requested next goes back to the front.
                    if (playState == 6) {
                        AdDownLoadTaskData.getInstance().getConfig().adTypeConfig.ad_tbs.downloadRemain--;

                        displayTasks.remove(currentIndex);
                        adapter.notifyDataSetChanged();

                    } else {
                        initialLoad = true;
                        refreshTasks(true);
                    }
                    JsBridgeData jsBridgeData = new JsBridgeData("getTbsData");
                    webView.callHandler(jsBridgeData.toJson());

                    playState = 0;
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // A failed request still removes the row, from allTasks and from the store for
                    // non-tbs rows, and then rebuilds the lists.
                    DownLoadTask removedTask = allTasks.remove(currentIndex);
                    if (playState != 6) {
                        AdDownLoadTaskData.getInstance().remove(removedTask.pos);
                    }
                    refreshTasks(true);
                    playState = 0;
                }
            });
        }

        //签到唤醒请求奖励
        if (playState == 4) {
            // The wake-up reward has no failure handling here. On failure the list and playState
            // stay as they were.
            SdkLoaderAd.getInstance().addDownLoadWakeUpReward(0, task.pkgName).subscribe(new ResponseObserver<RewardMessage>(null) {
                @Override
                public void onSuccess(RewardMessage entity) {
                    AdTracker.click("高额下载页", "签到奖励发放");
                    RewardToast.show(DownLoadTaskActivity.this, entity.gold, rewardName);

                    refreshTasks(true);
                    playState = 0;
                }
            });
        }

        if (playState == 1) {
            // Expiry is compared in milliseconds. With a timeout of 600 s and a row created
            // 650,000 ms ago, 650,000 > 600,000, so the expired request (third argument true) is
            // sent and a dialog shows the gold. Otherwise the normal request is sent. Both state-1
            // requests pass true as the fifth argument.
            if ((System.currentTimeMillis() - task.createTime) > task.config.timeout * 1000) {
                SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, true, task.pkgName, true,
                        (task.cAdData != null ? task.cAdData.getTitle() : task.appName)).subscribe(new ResponseObserver<RewardMessage>(null) {
                    @Override
                    public void onSuccess(RewardMessage entity) {
                        AdTracker.click("高额下载页", "过期奖励发放", 1, task.adType);
                        dialog = new TipDialog(DownLoadTaskActivity.this, "倒计时结束",
                                Html.fromHtml("任务消失，获得<font color='#9C6148'>" + entity.gold + rewardName + "</font>"),
                                "请在指定时间内完成任务，否则无法获得高额奖励哦！",
                                0, "知道了", new SimpleCallback() {
                            @Override
                            public void onCall() {
                                AdTracker.click("高额下载页", "倒计时结束弹窗");
                            }
                        }, new SimpleCallback() {
                            @Override
                            public void onCall() {
                                AdTracker.click("倒计时结束弹窗", "close");
                            }
                        });
                        dialog.show();

                        // Both outcomes remove the row from allTasks, the store and the ad
                        // entries, then rebuild the lists.
                        DownLoadTask removedTask = allTasks.remove(currentIndex);
                        AdDownLoadTaskData.getInstance().remove(removedTask.pos);
                        if (task.cAdData != null) {
                            AdDownLoadTaskData.getInstance().removeAd(task.adType);
                        }
                        refreshTasks(true);
                        playState = 0;
                    }
                });
            } else {
                SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, false, task.pkgName, true,
                        (task.cAdData != null ? task.cAdData.getTitle() : task.appName)).subscribe(new ResponseObserver<RewardMessage>(null) {
                    @Override
                    public void onSuccess(RewardMessage entity) {
                        AdTracker.click("高额下载页", "唤起奖励发放", 1, task.adType);
                        RewardToast.show(DownLoadTaskActivity.this, entity.gold);

                        DownLoadTask removedTask = allTasks.remove(currentIndex);
                        AdDownLoadTaskData.getInstance().remove(removedTask.pos);
                        if (task.cAdData != null) {
                            AdDownLoadTaskData.getInstance().removeAd(task.adType);
                        }
                        refreshTasks(true);
                        playState = 0;
                    }
                });
            }
        }
    }

    /**
     * Binds the rows of displayTasks. Positions below allTasks.size() are task rows and positions
     * from there on are wake-up rows, which decides headers, footers and how a click is handled.
     */
    public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {

        public List<DownLoadTask> items;

        public TaskAdapter(List<DownLoadTask> data) {
            items = data;
        }

        @Override
        public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_ad_download_task, parent, false);
            return new TaskHolder(v);
        }

        @Override
        public void onBindViewHolder(final TaskHolder holder, final int pos) {
            // Holders are never recycled, so the timer label and click listeners set here stay
            // with this one row.
            holder.setIsRecyclable(false);
            // Headers sit at position 0 and at the first wake-up row. With 3 task rows and 2
            // wake-up rows, positions 0 and 3 get a header, and positions 2 and 4 get the footer
            // below.
            if (pos == 0 || pos == allTasks.size()) {
                ScreenUtils.show(holder.topTitle, holder.topDes, holder.lineTop);
            } else {
                ScreenUtils.hide(holder.topTitle, holder.topDes, holder.lineTop);
            }

            if (pos == items.size() - 1 || pos == allTasks.size() - 1) {
                ScreenUtils.show(holder.bottomLayout);
            } else {
                ScreenUtils.hide(holder.bottomLayout);
            }

            // Only the first row is pushed 100 dp down. Every other row resets the margin to 0.
            if (pos == 0) {
                ((RelativeLayout.LayoutParams) holder.lineTop.getLayoutParams()).topMargin = ScreenUtils.dp2px(100);
                holder.lineTop.requestLayout();
            } else {
                ((RelativeLayout.LayoutParams) holder.lineTop.getLayoutParams()).topMargin = 0;
                holder.lineTop.requestLayout();
            }

            if (pos == 0 || pos == allTasks.size()) {
                holder.topTitle.setText("试玩领奖");
                holder.topDes.setText("下载并试玩" + AdDownLoadTaskData.getInstance().getConfig().playTime + "秒即可领取奖励");
            }

            final DownLoadTask task = items.get(pos);
            // The first wake-up row replaces the header text with the sign-in title and its own
            // play time.
            if (pos == allTasks.size()) {
                holder.topTitle.setText("签到领奖");
                holder.topDes.setText("试玩" + task.time + "秒即可领取奖励");
            }

            // The letter placeholder is cleared first and only filled when no icon can be found.
            holder.iconText.setText("");
            RequestOptions options = new RequestOptions().transform(new RoundTransformation(12));

            // 处理图标和标题
            if (task.getCAdData() != null) {
                Glide.with(DownLoadTaskActivity.this)
                        .load(task.getCAdData().getImageUrl()).apply(options).into(holder.iconImage);
                holder.title.setText(task.getCAdData().getTitle());
                ScreenUtils.hide(holder.iconText);
            } else {
                if (task.getTaskState() == 5) { //apk安装
                    ApkInfo apkInfo = AppUtils.getApkInfo(task.getPath(), DownLoadTaskActivity.this);
                    // When the apk file can't be read, binding stops here and the rest of the row
                    // is left as inflated.
                    if (apkInfo == null)
                        return;
                    Glide.with(DownLoadTaskActivity.this)
                            .load(apkInfo.appIcon).apply(options).into(holder.iconImage);
                    holder.title.setText(apkInfo.appName);
                    items.get(pos).appName = apkInfo.appName;
                } else if (task.getTaskState() == 6) { //tbs 安装
                    if (task.tbsTaskInfo != null) {
                        Glide.with(DownLoadTaskActivity.this)
                                .load(task.tbsTaskInfo.picSource).apply(options).into(holder.iconImage);
                    }
                    holder.title.setText(task.tbsTaskInfo.appName);
                } else {
                    // A locally installed app supplies its icon and name. Otherwise the title's
                    // first character is drawn over one of five random backgrounds.
                    Drawable drawable = AppUtils.getAppIcon(AdManager.getInstance().getContext(), task.getPackageName());
                    if (drawable != null) {
                        Glide.with(DownLoadTaskActivity.this).load(drawable)
                                .apply(options).into(holder.iconImage);
                        holder.title.setText(AppUtils.getAppName(AdManager.getInstance().getContext(), task.getPackageName()));
                        ScreenUtils.hide(holder.iconText);
                    } else {
                        if (task.getTitle() != null) {
                            holder.title.setText(task.getTitle());
                            holder.iconText.setText(String.valueOf(task.getTitle().charAt(0)));
                        }
                        holder.iconImage.setImageResource(randomDefaultIcon());
                        ScreenUtils.show(holder.iconText);
                    }
                }
            }

            // 处理点击事件
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentIndex = pos;
                    if (task.getTaskState() == 5) {
                        // An installed apk is launched and the countdown starts at once. Otherwise
                        // the install is started and the play waits for the package broadcast
                        // while watching for an app market.
                        if (AppLauncher.isInstalled(task.pkgName)) {
                            pkgName = task.pkgName;
                            AdTracker.click("高额下载页", "open", 2, task.adType);
                            AppLauncher.launch(task.pkgName);
                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                            playState = 5;
                            startPlayCountdown(playTime);
                        } else {
                            AdTracker.click("高额下载页", "install", 2, task.adType);
                            AppLauncher.install(task.path, DownLoadTaskActivity.this);
                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                            playState = 5;
                            ReceiverApps.addListener(installListener);
                            monitorAppMarket();
                        }
                    } else if (task.getTaskState() == 6) {
                        // tbs rows never launch directly: the page is asked to open or install,
                        // and its tbsOpen or tbsInstall reply continues the play.
                        if (AppLauncher.isInstalled(task.pkgName)) {
                            pkgName = task.pkgName;
                            playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                            playState = 6;
                            JsBridgeData jsBridgeData = new JsBridgeData("tbsOpen");
                            jsBridgeData.put("packageName", task.pkgName);
                            webView.callHandler(jsBridgeData.toJson());
                        } else {
                            JsBridgeData jsBridgeData = new JsBridgeData("tbsInstall");
                            jsBridgeData.put("key", task.tbsTaskInfo.key);
                            webView.callHandler(jsBridgeData.toJson());
                        }
                    } else if (task.state == 1) {
                        pkgName = task.pkgName;
                        JsBridgeData jsBridgeData = new JsBridgeData("tbsOpen");
                        jsBridgeData.put("packageName", task.pkgName);
                        webView.callHandler(jsBridgeData.toJson());
                    }
                }
            };

            if (task.getTaskState() == 0 || task.getTaskState() == 1 || task.getCAdData() != null) {
                // Time left is timeout minus whole elapsed seconds. With a timeout of 1800 s and a
                // row created 600,500 ms ago, 600 s have elapsed, so 1200 is shown and stored as
                // the tag the ticker counts down. At 0 or below the label reads "已过期" and no tag
                // is set.
                if ((task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000)) > 0) {
                    holder.timeText.setText(TimeUtils.formatSeconds((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000))));
                    holder.timeText.setTag((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000)));
                    if (!timeTextViews.contains(holder.timeText)) {
                        timeTextViews.add(holder.timeText);
                    }
                } else {
                    holder.timeText.setText("已过期");
                }
                holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
                // An installed ad row offers "继续试玩" instead of the gold amount.
                if (task.getTaskState() == 1) {
                    holder.stateText.setText("已安装");
                    ScreenUtils.hide(holder.stateText);
                    holder.goldText.setText("继续试玩");
                } else {
                    ScreenUtils.hide(holder.stateText);
                    holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.config.gold));
                }

                List<View> clickViews = new ArrayList<>();
                clickViews.add(holder.parentLayout);
                List<View> creativeViews = new ArrayList<>();
                creativeViews.add(holder.parentLayout);
                // The ad object handles the row's clicks and impressions, using the activity's
                // container.
                task.getCAdData().registerClickView(DownLoadTaskActivity.this, DownLoadTaskActivity.this.container, clickViews, creativeViews);
                task.getCAdData().setAdEventListener(new SimpleAdListener() {
                    @Override
                    public void onAdClick(View v) {
                        super.onAdClick();
                        // pkgName is cleared so the next installed package becomes the target.
                        pkgName = "";
                        currentIndex = pos;
                        task.getCAdData().setDownLoadListener(new SimpleAdListener() {
                            @Override
                            public void onDownLoadStart(String url, String savePath) {
                                super.onDownLoadStart(url, savePath);
                                // The row may be scrolled off screen, in which case there is no
                                // view to update.
                                View view = layoutManager.findViewByPosition(pos);
                                if (view == null) {
                                    return;
                                }
                                ProgressBar progressBar = view.findViewById(R.id.pb_dl_task);
                                ImageView bgBlue = view.findViewById(R.id.iv_bg_blue);
                                RelativeLayout parentLayout = view.findViewById(R.id.rl_parent_dl_task);
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(0);
                                ((RelativeLayout.LayoutParams) bgBlue.getLayoutParams()).height = ScreenUtils.dp2px(107);
                                bgBlue.requestLayout();
                                ((FrameLayout.LayoutParams) parentLayout.getLayoutParams()).height = ScreenUtils.dp2px(95);
                                parentLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(15));
                                parentLayout.requestLayout();
                            }

                            @Override
                            public void onDownloading(long totalSize, long downloadedSize) {
                                super.onDownloading(totalSize, downloadedSize);
                                View view = layoutManager.findViewByPosition(pos);
                                if (view == null) {
                                    return;
                                }
                                ProgressBar progressBar = view.findViewById(R.id.pb_dl_task);
                                ImageView bgBlue = view.findViewById(R.id.iv_bg_blue);
                                RelativeLayout parentLayout = view.findViewById(R.id.rl_parent_dl_task);
                                // Each bind hides the bar, so a row bound again mid-download shows
                                // the bar again on the next progress call.
                                if (progressBar.getVisibility() == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(0);
                                    ((RelativeLayout.LayoutParams) bgBlue.getLayoutParams()).height = ScreenUtils.dp2px(107);
                                    bgBlue.requestLayout();
                                    ((FrameLayout.LayoutParams) parentLayout.getLayoutParams()).height = ScreenUtils.dp2px(95);
                                    parentLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(15));
                                    parentLayout.requestLayout();
                                }
                                if (downloadedSize == 0 || totalSize == 0) {
                                    progressBar.setProgress(0);
                                } else {
                                    // Percent is worked out in long before narrowing: 3,000,000 of
                                    // 12,000,000 bytes gives 25. With nothing downloaded or an
                                    // unknown (zero) total the division is skipped.
                                    progressBar.setProgress((int)(downloadedSize * 100 / totalSize));
                                }
                            }

                            @Override
                            public void onDownloadFinished() {
                                super.onDownloadFinished();
                                View view = layoutManager.findViewByPosition(pos);
                                if (view == null) {
                                    return;
                                }
                                ProgressBar progressBar = view.findViewById(R.id.pb_dl_task);
                                ImageView bgBlue = view.findViewById(R.id.iv_bg_blue);
                                RelativeLayout parentLayout = view.findViewById(R.id.rl_parent_dl_task);
                                progressBar.setVisibility(View.GONE);
                                ((RelativeLayout.LayoutParams) bgBlue.getLayoutParams()).height = ScreenUtils.dp2px(92);
                                bgBlue.requestLayout();
                                ((FrameLayout.LayoutParams) parentLayout.getLayoutParams()).height = ScreenUtils.dp2px(80);
                                parentLayout.setPadding(0, 0, 0, 0);
                                parentLayout.requestLayout();

                                // Market watching starts once the download has finished.
                                monitorAppMarket();
                            }
                        });

                        AdTracker.click("高额下载页", "open", 1, task.adType);
                        // Here expiry is compared in whole seconds. With a timeout of 900 s, 901
                        // elapsed seconds is expired but exactly 900 is not.
                        if (((System.currentTimeMillis() - task.createTime) / 1000) > task.config.timeout) {
                            //奖励已过期
                            AdTracker.expose("倒计时结束弹窗");
                            new TipDialog(DownLoadTaskActivity.this, "倒计时结束",
                                    null,
                                    "请在指定时间内完成任务，否则无法获得高额奖励哦！",
                                    0, "知道了", new SimpleCallback() {
                                @Override
                                public void onCall() {
                                    AdTracker.click("倒计时结束弹窗", "倒计时结束弹窗");
                                }
                            }, new SimpleCallback() {
                                @Override
                                public void onCall() {
                                    AdTracker.click("倒计时结束弹窗", "close");
                                }
                            }).show();

                            task.getCAdData().setDownLoadListener(null);
                            // Removal only happens if an ad row is still at this position.
                            // allTasks loses the row at currentIndex, which was just set to pos.
                            if (pos < items.size() && items.get(pos).cAdData != null) {
                                DownLoadTask removedTask = allTasks.remove(currentIndex);
                                AdDownLoadTaskData.getInstance().remove(removedTask.pos);
                                displayTasks.remove(pos);
                            }
                            refreshTasks(true);
                        } else {
                            // An unplayed ad (taskState 0) goes through checkOpen. A row marked 4
                            // resumes in state 1 and one marked installed (1) resumes in state 3,
                            // both with a fresh countdown.
                            if (task.taskState == 0) {
                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                checkOpen();
                            } else if (task.taskState == 1 || task.taskState == 4) {
                                if (task.taskState == 4) {
                                    playState = 1;
                                }
                                if (task.taskState == 1) {
                                    playState = 3;
                                }
                                //广告重新试玩
                                pkgName = task.pkgName;
                                playTime = AdDownLoadTaskData.getInstance().getConfig().playTime;
                                startPlayCountdown(playTime);
                            }
                        }
                    }
                });
                // Records the row as seen by the ad object.
                task.getCAdData().recordImpression(holder.parentLayout);

            } else if (task.getTaskState() == 5) {

                ScreenUtils.show(holder.stateText);
                // Same remaining-time arithmetic as ad rows, so local apk rows count down too.
                if ((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000)) > 0) {
                    holder.timeText.setText(TimeUtils.formatSeconds((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000))));
                    holder.timeText.setTag((int) (task.config.timeout - ((System.currentTimeMillis() - task.createTime) / 1000)));
                    if (!timeTextViews.contains(holder.timeText)) {
                        timeTextViews.add(holder.timeText);
                    }
                } else {
                    holder.timeText.setText("已过期");
                }
                holder.stateText.setText("已下载");

                // isInstall is set by onInstalled for state 5 plays.
                if (task.isInstall) {
                    holder.goldText.setText("重新试玩");
                } else {
                    holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.config.gold));
                }

                holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
                holder.itemView.setOnClickListener(clickListener);
            } else if (task.getTaskState() == 6) {

                ScreenUtils.show(holder.stateText);
                // tbs rows carry no deadline, so the time label is blank and never added to the
                // ticker.
                holder.timeText.setText("");
                holder.stateText.setText("已下载");

                if (task.isInstall) {
                    holder.goldText.setText("重新试玩");
                } else {
                    holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.config.gold));
                }

                holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
                holder.itemView.setOnClickListener(clickListener);
            } else {

                // Wake-up rows show their own gold and play time. The button is grey with "未到时间"
                // until the row's state is 1.
                ScreenUtils.hide(holder.stateText);
                holder.goldText.setText(MessageFormat.format("{0}" + rewardName, task.gold));
                holder.timeText.setText("试玩" + task.time + "秒领取奖励");
                if (task.state != 1) {
                    holder.goldText.setBackgroundResource(R.drawable.bg_button_c7c7c7);
                    holder.goldText.setText("未到时间");
                } else {
                    holder.goldText.setBackgroundResource(R.drawable.bg_button_4777e1_to_355db6);
                }

                holder.itemView.setOnClickListener(clickListener);
            }


            // A visible state label is pulled 3 dp closer to titles longer than five characters
            // and set 6 dp away from shorter ones.
            if (holder.stateText.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.stateText.getLayoutParams();
                if (StringUtils.isNotEmpty(holder.title.getText().toString())
                        && holder.title.getText().toString().length() > 5) {
                    layoutParams.leftMargin = ScreenUtils.dp2px(-3);
                } else {
                    layoutParams.leftMargin = ScreenUtils.dp2px(6);
                }
                holder.stateText.requestLayout();
            }
            // The bar stays hidden until a download callback shows it.
            holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class TaskHolder extends RecyclerView.ViewHolder {
            public TextView title, topTitle, topDes, stateText, timeText, goldText, iconText;
            public ImageView iconImage;
            public LinearLayout bottomLayout;
            public RelativeLayout parentLayout;
            public View lineTop;
            public ProgressBar progressBar;

            public TaskHolder(View view) {
                super(view);
                topTitle = view.findViewById(R.id.tv_title_top_dl_task);
                topDes = view.findViewById(R.id.tv_title_top_des_task);
                title = view.findViewById(R.id.tv_title_dl_task);
                stateText = view.findViewById(R.id.tv_states_dl_task);
                timeText = view.findViewById(R.id.tv_times_dl_task);
                iconImage = view.findViewById(R.id.iv_icon_dl_task);
                bottomLayout = view.findViewById(R.id.iv_bg_blue_bottom);
                lineTop = view.findViewById(R.id.view_line_top);
                goldText = view.findViewById(R.id.tv_gold_dl_task);
                parentLayout = view.findViewById(R.id.rl_parent_dl_task);
                iconText = view.findViewById(R.id.tv_icon_dl_task);
                progressBar = view.findViewById(R.id.pb_dl_task);
                setIsRecyclable(false);
            }
        }
    }

    /**
     * nextInt(5) gives 0 to 4 with equal chance, one drawable each. The default branch only
     * completes the switch.
     */
    public final int randomDefaultIcon() {
        switch (new Random().nextInt(5)) {
            case 0:
                return R.mipmap.sdk_bg_app_no_icon_1;
            case 1:
                return R.mipmap.sdk_bg_app_no_icon_2;
            case 2:
                return R.mipmap.sdk_bg_app_no_icon_3;
            case 3:
                return R.mipmap.sdk_bg_app_no_icon_4;
            case 4:
            default:
                return R.mipmap.sdk_bg_app_no_icon_5;
        }
    }

    /**
     * 任务已过期时发放过期奖励
     * @param task
     * @return true 已过期并已请求过期奖励，false 未过期。
     */
    public final boolean grantExpiredReward(final DownLoadTask task) {

        //奖励已过期
        if (task != null && task.config != null && (System.currentTimeMillis() - task.createTime) > task.config.timeout * 1000) {
            // Expired means more milliseconds since createTime than timeout seconds times 1000,
            // checked only when the task and its config exist. For example, a timeout of 900 s
            // with 1,000,000 ms elapsed is expired. The request is sent and true is returned
            // before any reply, so the caller stops even if the request later fails.
            SdkLoaderAd.getInstance().addDownLoadTaskReward(0, task.adType, true, task.pkgName, false,
                    (task.cAdData != null ? task.cAdData.getTitle() : task.appName)).subscribe(new ResponseObserver<RewardMessage>(null) {
                @Override
                public void onSuccess(final RewardMessage rewardMessage) {
                    AdTracker.click("高额下载页", "过期奖励发放", (task.cAdData != null ? 1 : 2), task.adType);
                    AdTracker.expose("倒计时结束弹窗");
                    dialog = new TipDialog(DownLoadTaskActivity.this, "倒计时结束",
                            Html.fromHtml("任务消失，获得<font color='#9C6148'>" + rewardMessage.gold + rewardName + "</font>"),
                            "请在指定时间内完成任务，否则无法获得高额奖励哦！",
                            0, "知道了", new SimpleCallback() {
                        @Override
                        public void onCall() {
                            AdTracker.click("高额下载页", "倒计时结束弹窗");
                        }
                    }, new SimpleCallback() {
                        @Override
                        public void onCall() {
                            AdTracker.click("倒计时结束弹窗", "close");
                        }
                    });
                    dialog.show();

                    // On success the row leaves allTasks, the store and the ad entries. The
                    // remaining rows are shuffled before the rebuild.
                    DownLoadTask removedTask = allTasks.remove(currentIndex);
                    AdDownLoadTaskData.getInstance().remove(removedTask.pos);
                    if (task.cAdData != null) {
                        AdDownLoadTaskData.getInstance().removeAd(task.adType);
                    }
                    Collections.shuffle(allTasks);
                    refreshTasks(true);
                    playState = 0;
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 监听应用市场
     */
    public final void monitorAppMarket() {
        // A new watch starts with marketIntercepted cleared, so an interception from an earlier
        // play is not reported again.
        marketIntercepted = false;
        // One monitor is kept per screen, and later plays restart it instead of creating another.
        // Its callback sets marketIntercepted for onResume and removes installListener from
        // ReceiverApps, so the intercepted play gets no install callback.
        if (marketMonitor != null) {
            marketMonitor.restart();
        } else {
            marketMonitor = new MarketMonitor("", new MarketMonitor.Callback() {
                @Override
                public void onIntercepted() {
                    AdTracker.click("高额下载页", "应用市场拦截");
                    marketIntercepted = true;
                    if (installListener != null) {
                        ReceiverApps.removeListener(installListener);
                    }
                }
            });
        }
    }

    public MarketMonitor marketMonitor;
    public TipDialog dialog;

    /**
     * Rebuilds both lists from AdDownLoadTaskData: refreshData(lock) runs first, allTasks takes
     * getData(), displayTasks copies allTasks, and wake-up rows are appended when their request
     * returns. tbs rows are dropped, so callers that need them ask the page for getTbsData
     * afterwards. timeTextViews is cleared first, so the ticker only counts labels that get bound
     * again.
     */
    public final void refreshTasks(boolean lock) {
        timeTextViews.clear();
        if (allTasks == null) {
            allTasks = new ArrayList<>();
        } else {
            allTasks.clear();
        }

        AdDownLoadTaskData.getInstance().refreshData(lock);
        allTasks.addAll(AdDownLoadTaskData.getInstance().getData());
        if (displayTasks == null) {
            displayTasks = new ArrayList<>();
        }
        displayTasks.clear();
        displayTasks.addAll(allTasks);

        // The adapter is created on the first call and bound to displayTasks. Later calls only
        // notify it, since it already holds the same list.
        if (adapter == null) {
            adapter = new TaskAdapter(displayTasks);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        loadWakeUpTasks();
    }

    /**
     * A duration of Long.MAX_VALUE makes it tick every 1000 ms until onDestroy cancels it, so
     * onFinish does nothing.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            for (TextView view : timeTextViews) {
                // The loop stops at the first label without an Integer tag, leaving every later
                // label unchanged for this tick.
                if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                    break;
                }
                int tag = (int)view.getTag();
                // A tag of 0 shows "已过期" and stays at 0. A tag of 3 shows the formatted 2 and
                // stores 2.
                if (tag - 1 < 0) {
                    view.setText("已过期");
                    view.setTag(0);
                } else {
                    view.setText(TimeUtils.formatSeconds(tag - 1));
                    view.setTag(tag - 1);
                }
            }
        }

        @Override
        public void onFinish() {

        }
    };
}
