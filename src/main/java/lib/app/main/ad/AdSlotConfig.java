package lib.app.main.ad;

/** The app's ad positions on the ad server. */
public class AdSlotConfig {
    /** The launch page's splash ad. */
    public static final int SPLASH = 1000001;

    public static int splashPosId() {
        return SPLASH;
    }
}
