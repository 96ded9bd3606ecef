package lib.app.main.helper;

import org.greenrobot.eventbus.EventBus;

import lib.base.core.callback.Callbacks;

/** The app's events on EventBus' default bus. */
public class EventHelper {

    /** The String event that asks the pages to show the user's gold again. */
    public static final String REFRESH_GOLD = "REFRESH_GOLD";

    /** Registers the subscriber with EventBus' default bus, once. */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /** Posts a String event, e.g. "OTHER_DEVICE_LOGIN". */
    public static void post(String event) {
        EventBus.getDefault().post(event);
    }

    /** Asks the game page to open the hash (its in-page location). */
    public static void openHash(String hash) {
        EventBus.getDefault().post(new OpenHash(hash));
    }

    public static void refreshGold() {
        post(REFRESH_GOLD);
    }

    /**
     * Asks the host activity to open a page: the callbacks (a page), or, when the scheme is a
     * scheme url, what UrlRouter opens for it.
     */
    public static class OpenRequest {
        private final Callbacks callbacks;
        private final String scheme;

        public OpenRequest(Callbacks callbacks) {
            this(callbacks, null);
        }

        public OpenRequest(Callbacks callbacks, String scheme) {
            this.callbacks = callbacks;
            this.scheme = scheme;
        }

        public Callbacks getCallbacks() {
            return callbacks;
        }

        public String getScheme() {
            return scheme;
        }
    }

    /** The event of openHash. */
    public static class OpenHash {
        public final String hash;

        public OpenHash(String hash) {
            this.hash = hash;
        }
    }
}
