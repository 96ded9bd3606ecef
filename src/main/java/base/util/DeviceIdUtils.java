package base.util;

/**
 * The device's OAID (the advertising id of China's MSA alliance). It comes from the vendor's MSA
 * SDK, which this build does not carry, so there is none: getOaid() gives "" and callers fall back
 * to their defaults.
 */
public class DeviceIdUtils {

    public static String getOaid() {
        return "";
    }
}
