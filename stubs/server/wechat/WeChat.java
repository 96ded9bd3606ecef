package wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Shadows;

/**
 * Stand-in for the WeChat app's side of sign-in: it is "installed" as com.tencent.mm, and its answer
 * to an auth request is the intent WeChat sends to the app's wxapi.WXEntryActivity (a SendAuth.Resp
 * bundle with the extras and checksum the WeChat open SDK checks).
 */
public class WeChat {
    public static final String PACKAGE = "com.tencent.mm";

    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** WeChat's answer: errCode 0 with the code, or e.g. BaseResp.ErrCode.ERR_USER_CANCEL. */
    public static Intent answer(Context context, int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        return new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE));
    }
}
