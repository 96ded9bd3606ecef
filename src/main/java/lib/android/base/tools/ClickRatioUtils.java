package lib.android.base.tools;

import java.util.Random;

public class ClickRatioUtils {
    private static final Random RANDOM = new Random();

    /**
     * A roll that hits ratioPercent times in a hundred: 30 hits about a third of the time, 0 never,
     * 100 always.
     */
    public static boolean hit(int ratioPercent) {
        return RANDOM.nextInt(100) < ratioPercent;
    }
}
