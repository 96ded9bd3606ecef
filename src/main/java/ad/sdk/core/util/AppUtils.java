package ad.sdk.core.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.meltezo.adsdkgroup.model.task.ApkInfo;

import ad.sdk.AdManager;

public class AppUtils {

    /** The app last brought to the front within the past hour (needs usage access), or null. */
    public static String getTopPackage() {
        Context context = AdManager.getInstance().getContext();
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - 3600_000, now + 1);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) top = event.getPackageName();
        }
        return top;
    }

    /** The package, name and icon an apk file declares; null when it can't be read. */
    public static ApkInfo getApkInfo(String apkPath, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = apkPath == null ? null : pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) return null;
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = apkPath;
        app.publicSourceDir = apkPath;
        ApkInfo apk = new ApkInfo();
        apk.packageName = info.packageName;
        apk.appName = String.valueOf(app.loadLabel(pm));
        apk.appIcon = app.loadIcon(pm);
        return apk;
    }

    public static Drawable getAppIcon(Context context, String pkg) {
        try {
            return pkg == null ? null : context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
