/*
 * Reads and writes plain text on the system clipboard, looking up the manager through the app
 * context on every call.
 */
package lib.base.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.base.application.BaseApp;

public class ClipboardUtils {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The clipboard's text, or null when it holds none.
     */
    public static String getText() {
        ClipData clip = clipboard().getPrimaryClip();
        // Only the first item counts: no clip, no items, or a first item without text gives null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void setText(String text) {
        // The clip is labelled "text" and replaces whatever clip was there.
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
