/*
 * Builds one analytics event from a name and a JSON object of properties that callers fill through
 * chained put calls. send passes the work to BackgroundTasks, where track merges in the shared
 * user and device properties and then gives the event to the SensorsDataAPI shared instance. The
 * common properties are written last, so they replace any caller value stored under the same key.
 */
package app.analytics;

import com.android.base.application.BaseApp;
import com.android.base.broadcast.BatteryReceiver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.alvotia.sgppl.application.App;

import app.device.DeviceInfo;
import lib.base.core.util.BackgroundTasks;
import base.util.DeviceIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {
    public String eventName;
    public JSONObject properties;

    public static EventBuilder create(String eventName) {
        return new EventBuilder(eventName);
    }

    public EventBuilder(String eventName) {
        this.eventName = eventName;
        properties = new JSONObject();
    }

    /**
     * Returns at once; track(false) runs later through BackgroundTasks, so the SDK queues the
     * event without a forced flush.
     */
    public void send() {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                track(false);
            }
        });
    }

    /**
     * Common properties are added before the null check, so a missing SDK instance still leaves
     * them in properties. With immediate true, flush asks the SDK to send its queued events now.
     */
    public void track(boolean immediate) {
        addCommonProps();
        final SensorsDataAPI api = SensorsDataAPI.sharedInstance(BaseApp.instance());
        if (api == null)
            return;
        api.track(eventName, properties);
        if (immediate)
            api.flush();
    }

    /**
     * A JSONException is printed and swallowed, so a failed put does not break the chain; with
     * org.json a null value removes the key instead of storing it.
     */
    public EventBuilder putString(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventBuilder putLong(String key, long value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Each put overwrites its key, so calling this twice adds nothing new; for example, a userId
     * set earlier through putString is replaced by App.userId().
     */
    public final EventBuilder addCommonProps() {
        try {
            properties.put("userId", App.userId());
            properties.put("channel", DeviceInfo.channel);
            properties.put("imei", DeviceInfo.deviceId);
            properties.put("is_charging", BatteryReceiver.isCharging);
            properties.put("battery_level", BatteryReceiver.batteryLevel);
            properties.put("product", "bubble");
            properties.put("oaid", DeviceIdUtils.getOaid());
            properties.put("appId", BaseApp.instance().appId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
