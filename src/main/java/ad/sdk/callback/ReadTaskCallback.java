package ad.sdk.callback;

/** Told of a reading task's reward; registered in CallbackRegistry under "readTaskCall". */
public interface ReadTaskCallback {
    void onReward(int gold);
}
