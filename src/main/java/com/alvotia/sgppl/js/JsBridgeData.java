/*
 * Carries a command from web-page script to native code: a function name, a parameter map and a
 * path, serialized to and from JSON with the shared Gson instance. fromJson builds the command,
 * and dispatch switches on func to run the matching native action against the hosting fragment,
 * reading most arguments from params as strings. The three share actions first make sure the
 * cached user has a nickname, fetching account info when it is missing, so the share URL built
 * afterwards can carry the nickname and avatar. putParam builds a command in the other direction.
 */
package com.alvotia.sgppl.js;

import com.alvotia.sgppl.R;
import com.android.base.controller.BaseFragment;
import com.android.base.proguard.Keep;
import com.alvotia.sgppl.ad.read.BrowserInnerReadTask;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.browser.BrowserDailyReward;
import com.alvotia.sgppl.controller.home.HomeBaseWithWebView;
import com.alvotia.sgppl.controller.home.HomeGame;
import com.alvotia.sgppl.controller.home.HomeMe;
import com.alvotia.sgppl.remote.model.VmAccount;
import com.alvotia.sgppl.remote.model.VmShareConf;

import lib.base.core.callback.Callbacks;
import lib.base.core.util.ClipboardUtils;
import lib.base.core.util.QqShare;
import lib.base.core.util.ShareUtils;
import lib.android.base.util.ToastUtils;
import lib.base.core.util.AppUtils;
import lib.base.core.util.GsonUtils;
import lib.base.core.util.LogUtils;
import lib.base.core.bridge.JsBridgeHandler;
import lib.base.core.text.StringUtils;
import lib.game.app.TitleListener;
import lib.app.main.task.read.ReadTaskManager;
import lib.app.main.helper.EventHelper;
import lib.game.app.util.WebViewUtils;
import lib.app.main.helper.ApkDownloader;
import lib.app.core.wechat.WxApiHolder;
import app.net.api.UserApi;
import app.net.common.BaseObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JsBridgeData implements Keep {

    /**
     * Name of the action to run; dispatch returns at once when it is null or empty.
     */
    public String func;
    /**
     * Arguments keyed by name; dispatch casts most values to String, so numbers such as time, gold
     * and type must arrive as text.
     */
    public Map<String, Object> params;
    public String path;

    /**
     * Serializes this command, giving an empty string if Gson throws.
     */
    public String toJson() {
        try {
            return GsonUtils.gson().toJson(this);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return "";
    }

    public JsBridgeData() {
    }

    public JsBridgeData(String func) {
        this.func = func;
    }

    /**
     * Runs the action named by func on the given fragment; names the switch does not list are
     * ignored. Cases that read arguments expect params to be set.
     */
    public <F extends BaseFragment> void dispatch(F fragment, JsBridgeHandler callback
            , JsBridgeData data, boolean sync) {
        if (StringUtils.isEmpty(func)) {
            return;
        }
        switch (func) {
            case "toast":
                ToastUtils.show((String) params.get("msg"));
                break;
            case "share": {
                String type = (String) params.get("type");
                String text = (String) params.get("text");

                // The share URL is built from the cached nickname and avatar, so when the nickname
                // is empty the account is fetched and stored first and sharing waits for onResult.
                if (StringUtils.isEmpty(App.user().getNickName())) {
                    UserApi.getInstance()
                            .getAccountInfo()
                            .subscribe(new BaseObserver<VmAccount>(fragment.disposables) {
                                @Override
                                public void onResult(VmAccount account) {
                                    // Store before sharing, because share reads App.user() when it
                                    // builds the URL.
                                    App.user().setNickName(account.userInfo.nickName).setAvatar(account.userInfo.avatar);
                                    share(text, type, fragment);

                                }
                            });
                } else {
                    share(text, type, fragment);
                }
                break;
            }
            case "shareCard": {
                String title = (String) params.get("title");
                String content = (String) params.get("content");
                String url = (String) params.get("url");

                // Same fetch-then-share order as the share case, ending in a WeChat card built by
                // sharePoster.
                if (StringUtils.isEmpty(App.user().getNickName())) {
                    UserApi.getInstance()
                            .getAccountInfo()
                                .subscribe(new BaseObserver<VmAccount>(fragment.disposables) {
                                    @Override
                                    public void onResult(VmAccount account) {
                                        App.user().setNickName(account.userInfo.nickName).setAvatar(account.userInfo.avatar);
                                        sharePoster(title, content, url, fragment);
                                    }
                                });
                } else {
                    sharePoster(title, content, url, fragment);
                }
                break;
            }
            case "sharePic": {
                String url = (String) params.get("url");
                String type = (String) params.get("type");
                // Same fetch-first order as the share case before handing the picture on.
                if (StringUtils.isEmpty(App.user().getNickName())) {
                    UserApi.getInstance()
                            .getAccountInfo()
                            .subscribe(new BaseObserver<VmAccount>(fragment.disposables) {
                                @Override
                                public void onResult(VmAccount account) {
                                    App.user().setNickName(account.userInfo.nickName).setAvatar(account.userInfo.avatar);
                                    sharePicture(fragment, url, type);
                                }
                            });
                } else {
                    sharePicture(fragment, url, type);
                }
                break;
            }


            case "pageLoaded":
                // Only a HomeGame host has loading views to hide; other hosts ignore this.
                if (fragment instanceof HomeGame) {
                    ((HomeGame) fragment).hideLoadingViews();
                }
                break;
            case "openMe":
                fragment.start(HomeMe.createFromHome(null));
                break;
            case "queryAppState":
                if (fragment instanceof Browser) {
                    // Reports 1 when the package in pkg is not installed and 2 when it is, so an
                    // installed package sends 2 back to the page.
                    int appState = !AppUtils.isInstalled((String) params.get("pkg")) ? 1 : 2;
                    WebViewUtils.notifyAppState(((Browser) fragment).getWebView(), appState);
                }
                break;
            case "openApp":
                AppUtils.launch((String) params.get("pkg"));
                break;

            case "openMini":
                // Any failure, such as a missing or non-numeric type, is printed and no mini
                // program opens.
                try {
                    String appId = (String) params.get("appId");
                    String originalId = (String) params.get("originalId");
                    String path = (String) params.get("path");
                    int type = Integer.valueOf((String) params.get("type"));
                    WxApiHolder.getInstance().openMiniProgram(appId,originalId,path,type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "goHome":
                // Navigation back to HomeGame happens first; the hash is opened afterwards only
                // when it is non-empty.
                fragment.getHostActivity().navigator().popTo(HomeGame.class.getName());
                String hash = (String) params.get("hash");
                if (StringUtils.isNotEmpty(hash)) {
                    EventHelper.openHash(hash);
                }
                break;
            case "downloadApk": {
                String url = (String) params.get("url");
                if (StringUtils.isEmpty(url)) {
                    break;
                }
                try {
                    // The download sits inside the try, so it is skipped if decoding throws.
                    url = URLDecoder.decode(url, "UTF-8");
                    ApkDownloader.download(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "startRead": {
                String url = (String) params.get("url");
                String inner = (String) params.get("inner");
                String time = (String) params.get("time");
                String taskId = (String) params.get("taskId");
                String taskName = (String) params.get("taskName");
                String gold = (String) params.get("gold");
                String jumpTimesText = (String) params.get("jumpTimes");
                // jumpTimes stays 0 when absent or not a number, so "abc" gives 0 and "3" gives 3.
                int jumpTimes = 0;
                if (StringUtils.isNotEmpty(jumpTimesText))
                try {
                    jumpTimes = Integer.parseInt(jumpTimesText);
                } catch (Exception ignored) {
                }
                if (StringUtils.isEmpty(url)) {
                    break;
                }
                // If decoding fails the still-encoded URL is used.
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // inner "1" opens the in-app read task with time and gold parsed as ints; "0"
                // hands the text values to ReadTaskManager; any other value does nothing.
                if ("1".equals(inner)) {
                    fragment.start(BrowserInnerReadTask.newInstance(url, Integer.parseInt(time),
                            taskId, taskName, Integer.parseInt(gold),jumpTimes)
                            .setCallback(new Callbacks.ResultListener() {
                                @Override
                                public void onFinish(Callbacks.Result result) {
                                    // Only a BrowserDailyReward host is told the task finished,
                                    // and only when the result is a success.
                                    if (result.isSuccess() && fragment instanceof BrowserDailyReward) {
                                        WebViewUtils.notifyTaskDone(((BrowserDailyReward) fragment).webView, taskId);
                                    }
                                }
                            }));
                } else if ("0".equals(inner)) {
                    ReadTaskManager.Companion.getInstance().start(fragment, url, time, taskId, gold);
                }
                break;
            }
            case "copyTextToClipboard": {
                ClipboardUtils.setText((String) params.get("text"));
                break;
            }
            case "invalid_accesskey":
                // Clears the stored access key, then posts OTHER_DEVICE_LOGIN.
                App.user().setAccessKey("");
                EventHelper.post("OTHER_DEVICE_LOGIN");
                break;

            case "notifyGoldUpdate":
                // Refetches the account and stores credit and gold before refreshGold, so
                // listeners read the new values.
                UserApi.getInstance().getAccountInfo().subscribe(new BaseObserver<VmAccount>(fragment.disposables) {
                    @Override
                    public void onResult(VmAccount model) {
                        App.user().setCredit(model.userInfo.credit).setGold(model.userInfo.gold);
                        EventHelper.refreshGold();
                    }

                });
                break;

            case "playAd":

                // The whole params map is passed through unchanged.
                if (fragment instanceof HomeBaseWithWebView) {
                    ((HomeBaseWithWebView) fragment).showVideoAd(params);

                }
                break;

            case "back":
                fragment.onBackPressed();
                break;
        }
    }

    /**
     * Appends user details to text through buildShareUrl, then sends it to QQ or WeChat; any other
     * type is ignored.
     */
    public final <F extends BaseFragment> void share(String text, String type, F fragment) {
        text = VmShareConf.buildShareUrl(text);
        switch (type) {
            case "QQ":
                QqShare.shareQq(fragment, text);
                break;
            case "wechat":
                QqShare.shareWechat(fragment, text);
                break;
        }
    }

    public final <F extends BaseFragment> void sharePoster(String title, String content, String url, F fragment) {
        // Card shares always go to WeChat with the share_logo icon.
        url = VmShareConf.buildShareUrl(url);
        ShareUtils.shareToWechat(title, content, url, R.mipmap.share_logo, false,fragment);
    }

    public final void sharePicture(BaseFragment fragment, String url, String type) {
        // Only hosts implementing TitleListener can share a picture; others ignore the request.
        if (fragment instanceof TitleListener) {
            TitleListener listener = (TitleListener) fragment;
            listener.sharePicture(url);
        }
    }


    /**
     * Creates the map on first use and returns this for chaining; a repeated key replaces the
     * earlier value.
     */
    public JsBridgeData putParam(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /**
     * Parses a command, returning an empty instance on failure; its null func makes dispatch
     * return at once.
     */
    public static JsBridgeData fromJson(String json) {
        try {
            return GsonUtils.gson().fromJson(json, JsBridgeData.class);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return new JsBridgeData();
    }
}
