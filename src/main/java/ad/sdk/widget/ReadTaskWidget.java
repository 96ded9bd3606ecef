package ad.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.sdk.util.ScreenUtils;

/**
 * Reader mode of a reading task: counts the seconds read (with touch required, only while the last
 * upward swipe is at most ACTIVE_WINDOW ms old) and the pages opened, shows both over the page, and
 * completes once both reach the task's numbers.
 */
public class ReadTaskWidget {

    public interface ExitCallback {
        void onConfirm();

        void onCancel();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public static final long ACTIVE_WINDOW = 10000;

    public final Activity activity;
    public final TextView progressView;
    public final int jumpTimes, gold, totalReadTime;
    public int jumps, readSeconds;
    public boolean touchRequired = true, started, completed;
    public long activeTime;
    public String creditName = "";
    public OnCompleteListener onCompleteListener;
    public final Handler handler = new Handler();
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (completed || activity.isFinishing()) return;
            if (!touchRequired || System.currentTimeMillis() - activeTime <= ACTIVE_WINDOW) readSeconds++;
            update();
            handler.postDelayed(this, 1000);
        }
    };

    public ReadTaskWidget(Activity activity, TextView progressView, int jumpTimes, int gold, int totalReadTime) {
        this.activity = activity;
        this.progressView = progressView;
        this.jumpTimes = jumpTimes;
        this.gold = gold;
        this.totalReadTime = totalReadTime;
    }

    /** Puts the progress at the bottom of body, a ViewGroup. */
    public static ReadTaskWidget create(Activity activity, View body, int jumpTimes, int gold, int totalReadTime) {
        TextView view = new TextView(activity);
        view.setBackgroundColor(0xCC000000);
        view.setTextColor(Color.WHITE);
        int pad = ScreenUtils.dp2px(8);
        view.setPadding(pad, pad, pad, pad);
        ((ViewGroup) body).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ReadTaskWidget widget = new ReadTaskWidget(activity, view, jumpTimes, gold, totalReadTime);
        widget.update();
        return widget;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void setCreditName(String creditName) {
        this.creditName = creditName;
        update();
    }

    public void setTouchRequired(boolean touchRequired) {
        this.touchRequired = touchRequired;
    }

    public void updateActiveTime(long millis) {
        activeTime = millis;
    }

    public void start() {
        if (started) return;
        started = true;
        activeTime = System.currentTimeMillis();
        handler.postDelayed(tick, 1000);
        update();
    }

    public void onPageJump() {
        jumps++;
        update();
    }

    public void update() {
        if (completed) return;
        if (readSeconds >= totalReadTime && jumps >= jumpTimes) {
            completed = true;
            progressView.setText("阅读完成，获得" + gold + creditName);
            if (onCompleteListener != null) onCompleteListener.onComplete();
        } else if (!started) {
            progressView.setText("向上滑动开始阅读，可获得" + gold + creditName);
        } else {
            progressView.setText("阅读 " + Math.min(readSeconds, totalReadTime) + "/" + totalReadTime + " 秒，打开文章 "
                    + Math.min(jumps, jumpTimes) + "/" + jumpTimes);
        }
    }

    /** Asks before leaving an unfinished task; leaving confirms, backing out of the dialog cancels. */
    public void showExitDialog(final ExitCallback callback, boolean cancelable) {
        if (completed) {
            callback.onConfirm();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("再阅读" + Math.max(0, totalReadTime - readSeconds) + "秒、打开"
                        + Math.max(0, jumpTimes - jumps) + "篇文章即可获得" + gold + creditName + "，确定离开吗？")
                .setPositiveButton("继续阅读", null)
                .setNegativeButton("离开", (d, w) -> callback.onConfirm())
                .setCancelable(cancelable)
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }
}
