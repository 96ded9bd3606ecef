package com.pw.player;

import android.content.Context;

public class DisplayUtils {

    /** The density to draw the player's images at: the screen's physical dpi, else its density class. */
    public static int getTargetDensity(float xdpi, Context context) {
        return xdpi > 0 ? Math.round(xdpi) : context.getResources().getDisplayMetrics().densityDpi;
    }
}
