/*
 * Sends plain text to one named app through an ACTION_SEND intent bound to its package; QQ and
 * WeChat are the two targets.
 */
package lib.base.core.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.android.base.controller.BaseFragment;

import lib.android.base.util.ToastUtils;

/**
 * Shares a text (e.g. the share url) to QQ or WeChat through their text share screens.
 */
public class QqShare {
    public static final String QQ = "com.tencent.mobileqq";
    public static final String WECHAT = "com.tencent.mm";

    public static void shareQq(BaseFragment page, String text) {
        shareText(page, text, QQ, "QQ");
    }

    public static void shareWechat(BaseFragment page, String text) {
        shareText(page, text, WECHAT, "微信");
    }

    /**
     * appName appears only in the toast shown when the target app is missing.
     */
    private static void shareText(BaseFragment page, String text, String pkg, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .setPackage(pkg);
        // Because setPackage limits the intent to one app, a missing app makes startActivity throw
        // ActivityNotFoundException, which the catch turns into a toast instead of a crash.
        try {
            page.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装" + appName);
        }
    }
}
