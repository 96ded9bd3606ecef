package ad.sdk.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import ad.sdk.core.util.SimpleCallback;

/**
 * A tip: title, an optional highlighted line over the message, an icon (0: none), one button and a
 * close button (closing by back counts as close too).
 */
public class TipDialog extends AlertDialog {

    public TipDialog(Context context, String title, CharSequence highlight, String message, int iconRes,
                     String buttonText, final SimpleCallback onButton, final SimpleCallback onClose) {
        super(context);
        setTitle(title);
        setMessage(highlight == null ? message : TextUtils.concat(highlight, "\n", message));
        if (iconRes != 0) setIcon(iconRes);
        setButton(BUTTON_POSITIVE, buttonText, (d, which) -> {
            if (onButton != null) onButton.onCall();
        });
        setButton(BUTTON_NEGATIVE, "关闭", (d, which) -> {
            if (onClose != null) onClose.onCall();
        });
        setOnCancelListener(d -> {
            if (onClose != null) onClose.onCall();
        });
    }
}
