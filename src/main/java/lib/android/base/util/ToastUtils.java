/*
 * Shows short toasts with the application context from BaseApp; showShort is only an alias of
 * show.
 */
package lib.android.base.util;

import android.widget.Toast;

import com.android.base.application.BaseApp;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(BaseApp.instance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        show(text);
    }
}
