/*
 * Adds a BridgeWebView to the home base: messages from the page are parsed and dispatched through
 * JsBridgeData, and the page can request a rewarded video ad. While the ad shows the web view is
 * made inactive; closing the ad or an ad error makes it active again, and a reward notifies the
 * page.
 */
package com.alvotia.sgppl.controller.home;

import com.android.base.jsbridge.BridgeWebView;
import com.alvotia.sgppl.js.JsBridgeData;

import lib.base.core.callback.Callbacks;
import lib.base.core.func.Action;
import lib.base.core.text.StringUtils;
import lib.android.base.util.ToastUtils;
import lib.game.app.ad.AdBuilder;
import lib.game.app.util.WebViewUtils;

import java.util.Map;

public abstract class HomeBaseWithWebView extends HomeBase {

    public JsBridgeData jsBridgeData;
    public BridgeWebView webView;
    public String attribute;

    public void setWebEnabled(boolean enabled) {
        WebViewUtils.setActive(webView, enabled);
    }

    public Action enableWebAction() {
        return new Action() {
            @Override
            public void run() {
                setWebEnabled(true);
            }
        };
    }

    public Action disableWebAction() {
        return new Action() {
            @Override
            public void run() {
                setWebEnabled(false);
            }
        };
    }

    /**
     * Same effect as enableWebAction, in listener form for AdBuilder's error hook; the listener's
     * value is ignored.
     */
    public Callbacks.Listener enableWebCallback() {
        return value -> setWebEnabled(true);
    }

    public void initJsBridge() {
        // dispatch also receives the field's jsBridgeData.
        webView.setDefaultHandler((data, callback) -> {
            // Each raw message from the page is parsed and dispatched with this fragment and the
            // bridge callback that answers the page.
            JsBridgeData message = JsBridgeData.fromJson(data);
            message.dispatch(this, callback, this.jsBridgeData, true);
        });
    }

    public void showVideoAd(Map<String, Object> param) {
        // A null map shows no toast and no ad.
        if (param == null) {
            return;
        }
        String posId = (String) param.get("posId");
        attribute = (String) param.get("attr");
        Object isSpecialDraw = param.get("isSpecialDraw");
        // Only a String "true", in any letter case, turns special draw on; an absent key means
        // false.
        boolean isSpecial = isSpecialDraw != null && Boolean.parseBoolean((String) isSpecialDraw);
        String videoBeforeHintMsg = (String) param.get("toast");

        //观看提示
        if (StringUtils.isNotEmpty(videoBeforeHintMsg)) {
            ToastUtils.show(videoBeforeHintMsg);
        } else {
            ToastUtils.show("视频加载中");
        }
        AdBuilder builder = new AdBuilder();
        builder.setOnCloseAction(enableWebAction());
        builder.setOnErrorListener(enableWebCallback());
        builder.setOnShowAction(disableWebAction());
        builder.setOnRewardAction(new Action() {
            @Override
            public void run() {
                WebViewUtils.notifyVideoFinished(webView);
            }
        });
        builder.setSpecialDraw(isSpecial);
        builder.setActivity(getHostActivity());
        builder.setFragment(this);
        // A missing or empty posId falls back to a fixed default position id; any other value must
        // parse as an int.
        builder.setPositionId(Integer.parseInt(StringUtils.isEmpty(posId) ? "1000035" : posId));
        builder.setAttribute(attribute);
        builder.setType(1);
        builder.show();
    }
}
