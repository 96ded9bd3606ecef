package ad.sdk.util;

import android.util.DisplayMetrics;
import android.view.View;

import ad.sdk.AdManager;

/** Screen sizes of the SDK's context and view visibility helpers. */
public class ScreenUtils {

    public static DisplayMetrics metrics() {
        return AdManager.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int dp2px(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static void showView(View view) {
        show(view);
    }

    public static void show(View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(View.GONE);
        }
    }
}
