package lib.base.core.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.android.base.application.BaseApp;

public class ViewUtils {

    /**
     * Opens the soft keyboard for the view that has the focus.
     */
    public static void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) BaseApp.instance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
