package lib.app.main.helper;

import android.os.CountDownTimer;

public class TimerHelper {

    /**
     * Cancels the timer; a timer not yet created (null) is ignored.
     */
    public static void cancel(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
