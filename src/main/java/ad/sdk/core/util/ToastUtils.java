package ad.sdk.core.util;

import android.widget.Toast;

import ad.sdk.AdManager;

/** Short toasts in the ad SDK's context. */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AdManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
