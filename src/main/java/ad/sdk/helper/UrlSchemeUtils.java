package ad.sdk.helper;

/** Kinds of urls. */
public class UrlSchemeUtils {

    public static boolean isWebUrl(String url) {
        String u = url == null ? "" : url.toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }
}
