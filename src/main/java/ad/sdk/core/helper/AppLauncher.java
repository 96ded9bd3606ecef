package ad.sdk.core.helper;

import android.app.Activity;

import java.io.File;

import ads.apk.ApkUtils;

/** ApkUtils (isInstalled, launch, install) for callers that hold an apk's path. */
public class AppLauncher extends ApkUtils {

    public static void install(String apkPath, Activity activity) {
        install(new File(apkPath), activity);
    }
}
