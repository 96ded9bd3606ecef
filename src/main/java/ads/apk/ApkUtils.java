/*
 * Static helpers that act on other apps through the context held by AdManager. They open a deep
 * link, check for and launch an installed package by name, and pass a downloaded apk to the system
 * installer. Each start adds FLAG_ACTIVITY_NEW_TASK so that it also works when the context is not
 * an activity.
 */
package ads.apk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

import ad.sdk.AdManager;

/** Opens, launches and installs the ads' apps. */
public class ApkUtils {

    public static Context context() {
        return AdManager.getInstance().getContext();
    }

    /** Opens the deep link in its app (pkg, when given); false when no installed app takes it. */
    public static boolean openDeepLink(String pkg, String deepLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (!TextUtils.isEmpty(pkg)) intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first lets an unhandled link return false instead of throwing
        // ActivityNotFoundException; with pkg set, only that package's activities count.
        if (intent.resolveActivity(context().getPackageManager()) == null) return false;
        try {
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any other start failure, such as a SecurityException, is also reported as false.
            return false;
        }
    }

    public static boolean isInstalled(String pkg) {
        try {
            // Flags 0 are enough because only existence matters; an unknown name throws
            // NameNotFoundException, which is reported as false.
            context().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launch(String pkg) {
        // Null when the package is missing or has no launcher activity, and then nothing is
        // started.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
        }
    }

    /** Hands the apk to the system installer, through the app's file provider. */
    public static void install(File apk, Activity activity) {
        Context context = activity != null ? activity : context();
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
