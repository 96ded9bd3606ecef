package ad.sdk.core.helper;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import ad.sdk.AdManager;

public class PermissionChecker {

    /** Whether usage access, which AppUtils.getTopPackage needs, is not granted to the app. */
    public static boolean isDenied() {
        Context context = AdManager.getInstance().getContext();
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                != AppOpsManager.MODE_ALLOWED;
    }
}
