package ad.sdk.helper;

import android.app.Activity;
import android.widget.Toast;

/** Tells the user of a reward. */
public class RewardHelper {

    public static void showReward(Activity activity, int gold, String creditName) {
        Toast.makeText(activity, "恭喜获得" + gold + creditName, Toast.LENGTH_LONG).show();
    }
}
