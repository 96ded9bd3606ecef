package lib.base.core.util;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.application.BaseApp;

public class DensityUtils {

    /**
     * Makes the views visible; null entries are skipped.
     */
    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Inflates the layout into the parent, adds it there and returns the inflated view itself.
     */
    public static View inflate(@LayoutRes int layout, ViewGroup parent) {
        return inflate(layout, parent, true);
    }

    /**
     * Inflates the layout with the parent's layout params, adding it to the parent only when
     * attach is true; returns the inflated view itself.
     */
    public static View inflate(@LayoutRes int layout, ViewGroup parent, boolean attach) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return view;
    }

    public static float dpToPx(int dp) {
        return dp * BaseApp.instance().getResources().getDisplayMetrics().density;
    }
}
