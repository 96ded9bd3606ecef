package lib.game.app.util;

import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;

public class TextUtils2 {

    /**
     * Writes the title into the view and returns the view.
     */
    public static TextView setTitle(TextView view, String title) {
        if (view != null) {
            view.setText(title);
        }
        return view;
    }

    /**
     * Shows the title view while the page has its view; an empty title hides it.
     */
    public static void attach(BaseFragment page, TextView view) {
        if (view != null && page.getContentView() != null) {
            view.setVisibility(view.getText().length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
