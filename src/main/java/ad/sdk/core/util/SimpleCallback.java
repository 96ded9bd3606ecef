package ad.sdk.core.util;

/** A callback without arguments. */
public interface SimpleCallback {
    void onCall();
}
