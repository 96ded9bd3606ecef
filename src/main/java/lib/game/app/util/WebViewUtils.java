package lib.game.app.util;

import android.view.View;

import com.alvotia.sgppl.js.JsBridgeData;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * The app's side of a bridge page: pausing and disabling it, and messages to it. A message is a
 * JsBridgeData ({func, params}) handed to the page's WebViewJavascriptBridge._handleMessageFromNative.
 */
public class WebViewUtils {
    private static final View.OnTouchListener BLOCK_TOUCH = (v, event) -> true;

    /**
     * A disabled page takes no touches (while an ad shows over it).
     */
    public static void setActive(WebView webView, boolean active) {
        webView.setEnabled(active);
        webView.setOnTouchListener(active ? null : BLOCK_TOUCH);
    }

    public static void pause(WebView webView) {
        webView.onPause();
    }

    public static void resume(WebView webView) {
        webView.onResume();
    }

    /**
     * Calls the page's handler of func, e.g. the screen state.
     */
    public static void callJs(WebView webView, String func) {
        send(webView, new JsBridgeData(func));
    }

    /**
     * The rewarded video was watched to its end.
     */
    public static void notifyVideoFinished(WebView webView) {
        callJs(webView, "videoFinished");
    }

    /**
     * state: 1 the app is not installed, 2 it is.
     */
    public static void notifyAppState(WebView webView, int state) {
        send(webView, new JsBridgeData("appState").putParam("state", state));
    }

    public static void notifyTaskDone(WebView webView, String taskId) {
        send(webView, new JsBridgeData("taskDone").putParam("taskId", taskId));
    }

    private static void send(WebView webView, JsBridgeData message) {
        webView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toJson()) + ")");
    }
}
