package ad.sdk.core.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import ad.sdk.core.util.SimpleCallback;

/** Asks for usage access, without which a tried app can't be seen in front; the button opens its settings. */
public class PermissionDialog extends AlertDialog {

    public PermissionDialog(final Activity activity, final SimpleCallback onOpen) {
        super(activity);
        setTitle("开启权限");
        setMessage("试玩任务需要开启“查看使用情况”权限，才能确认您试玩了应用");
        setButton(BUTTON_POSITIVE, "去开启", (d, which) -> {
            if (onOpen != null) onOpen.onCall();
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        });
        setButton(BUTTON_NEGATIVE, "取消", (d, which) -> {
        });
    }
}
