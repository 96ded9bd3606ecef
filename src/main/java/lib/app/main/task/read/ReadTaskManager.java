package lib.app.main.task.read;

import android.content.Intent;

import com.android.base.controller.BaseFragment;
import com.meltezo.adsdkgroup.activity.ReadTaskActivity;
import com.meltezo.adsdkgroup.model.task.ReadTask;

/** Starts the ad SDK's reading tasks from the app's pages. */
public class ReadTaskManager {
    public static final Companion Companion = new Companion();

    public static class Companion {
        private ReadTaskManager instance;

        public synchronized ReadTaskManager getInstance() {
            if (instance == null) instance = new ReadTaskManager();
            return instance;
        }
    }

    /** Opens url as a reading task of time seconds (ReadTaskActivity) that pays gold; taskId is its ad id. */
    public void start(BaseFragment fragment, String url, String time, String taskId, String gold) {
        ReadTask task = new ReadTask();
        task.clkUrl = url;
        task.readTime = number(time);
        task.adId = number(taskId);
        task.rewardGold = number(gold);
        task.creditName = "金币";
        fragment.startActivity(new Intent(fragment.getContext(), ReadTaskActivity.class).putExtra("data", task));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
