package lib.base.core.bridge;

/**
 * The page's callback for one bridge message: onCallBack answers it with data.
 */
public interface JsBridgeHandler {
    void onCallBack(String data);
}
