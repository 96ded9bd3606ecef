package lib.base.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.android.base.application.BaseApp;

import java.io.File;

/** Installed apps: whether one is there, launching it, installing an apk. */
public class AppUtils {
    public static final String WECHAT = "com.tencent.mm";

    public static boolean isWechatInstalled() {
        return isInstalled(WECHAT);
    }

    public static boolean isInstalled(String pkg) {
        if (pkg == null) {
            return false;
        }
        try {
            BaseApp.instance().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity; false when the app is not installed or has none.
     */
    public static boolean launch(String pkg) {
        Context context = BaseApp.instance();
        Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /**
     * Hands the apk to the system installer, through the app's file provider.
     */
    public static void install(File apk, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
