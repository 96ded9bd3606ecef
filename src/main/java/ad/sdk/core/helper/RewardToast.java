package ad.sdk.core.helper;

import android.content.Context;
import android.widget.Toast;

/** Tells the user the reward a task earned. */
public class RewardToast {

    public static void show(Context context, int gold) {
        show(context, gold, null);
    }

    public static void show(Context context, int gold, String rewardName) {
        String text = "恭喜获得" + gold + (rewardName == null ? "金币" : rewardName);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
