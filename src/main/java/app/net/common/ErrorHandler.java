/*
 * Maps an ApiException code to a reaction for the user: a toast for the no-data, network, timeout
 * and no-network codes, and clearing of the access key for 401.
 */
package app.net.common;

import com.alvotia.sgppl.application.App;

import lib.app.main.helper.EventHelper;

import base.net.error.ApiException;
import base.net.error.ErrorConverter;
import lib.android.base.util.ToastUtils;

public class ErrorHandler {

    // Returns true when a toast was shown for a known network error code.
    public static boolean handleApiError(ApiException exception) {
        switch (exception.getCode()) {
            case ErrorConverter.NO_DATA:
                ToastUtils.show("获取数据失败，请稍后再试");
                return true;
            case ErrorConverter.NETWORK_ERROR:
            case ErrorConverter.TIMEOUT:
                ToastUtils.show("网络错误，请稍后重试");
                return true;
            case ErrorConverter.NO_NETWORK:
                ToastUtils.show("当前网络不可用，请检查网络连接");
                return true;
            case 401: // signed in on another device
                // With the key emptied, the next CommonParams.build drops accessKey from the
                // headers; the posted event lets other code react, and false is returned because
                // no toast is shown.
                App.user().setAccessKey("");
                EventHelper.post("OTHER_DEVICE_LOGIN");
                break;
            default:
                break;
        }
        return false;
    }
}
