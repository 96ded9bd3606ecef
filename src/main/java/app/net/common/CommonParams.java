/*
 * Builds the request header map used by the API classes. One static map is updated in place, so
 * each call returns the same object. Device id, gps, oaid and accessKey are refreshed on each
 * call, while keys such as brand, channel and appId are written only when absent and keep their
 * first value.
 */
package app.net.common;

import android.support.v4.util.ArrayMap;

import com.android.base.application.BaseApp;
import com.alvotia.sgppl.application.App;

import app.device.DeviceInfo;
import lib.base.core.text.StringUtils;
import base.util.DeviceIdUtils;
import lib.android.base.util.LocationHelper;

import java.util.Map;

public class CommonParams {

    public static Map<String, Object> params = new ArrayMap<>();

    public static Map<String, Object> build() {
        // deviceId prefers DeviceInfo.deviceId, then the OAID, then the literal default when both
        // are empty.
        if (StringUtils.isNotEmpty(DeviceInfo.deviceId)) {
            params.put("deviceId", DeviceInfo.deviceId);
        } else if (StringUtils.isNotEmpty(DeviceIdUtils.getOaid())) {
            params.put("deviceId", DeviceIdUtils.getOaid());
        } else {
            params.put("deviceId", "default");
        }
        if (!params.containsKey("brand"))
            params.put("brand", android.os.Build.MANUFACTURER);
        double lat = LocationHelper.getLatitude();
        double lng = LocationHelper.getLongitude();
        // Only the latitude is tested. A position of 30.5, 120.1 gives gps 30.5,120.1, while a
        // latitude within 0.001 of zero, such as 0.0005, gives default whatever the longitude.
        if (Math.abs(lat) > 0.001) {
            params.put("gps", lat + "," + lng);
        } else {
            params.put("gps", "default");
        }
        if (!params.containsKey("bs")) {
            params.put("bs", "default");
        }
        if (!params.containsKey("appVersion"))
            params.put("appVersion", "1.0.5");
        if (!params.containsKey("os"))
            params.put("os", "android");
        if (!params.containsKey("channel"))
            params.put("channel", DeviceInfo.channel);
        if (!params.containsKey("romVersion"))
            params.put("romVersion", "default");
        if (!params.containsKey("osVersion"))
            params.put("osVersion", android.os.Build.VERSION.RELEASE);
        if (!params.containsKey("pkg"))
            params.put("pkg", "com.alvotia.sgppl");
        if (!params.containsKey("pkgId"))
            params.put("pkgId", BaseApp.instance().getWechatId());
        if (!params.containsKey("appId"))
            params.put("appId", BaseApp.instance().appId());
        params.put("oaid", DeviceIdUtils.getOaid());
        // accessKey is written only when non-empty; an emptied key (sign-out, 401) is taken out
        // of the map.
        if (App.user() != null) {
            String accessKey = App.user().getAccessKey();
            if (StringUtils.isNotEmpty(accessKey))
                params.put("accessKey", accessKey);
            else
                params.remove("accessKey");
        }
        // When App.user() is null, accessKey is neither set nor removed, so a value from an
        // earlier call stays in the returned map.
        return params;
    }
}
