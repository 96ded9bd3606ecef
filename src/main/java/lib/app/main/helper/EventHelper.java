package lib.app.main.helper;

import org.greenrobot.eventbus.EventBus;

/** The app's events on EventBus' default bus. */
public class EventHelper {

    /** Posts a String event, e.g. "OTHER_DEVICE_LOGIN". */
    public static void post(String event) {
        EventBus.getDefault().post(event);
    }
}
