package ad.sdk.core.helper;

import android.net.Uri;

import java.util.Map;

public class UrlParser {

    /** The url without its query ("adsdk://tbsInit"); the query's parameters go into params. */
    public static String parse(String url, Map<String, String> params) {
        int q = url.indexOf('?');
        if (q < 0) return url;
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return url.substring(0, q);
    }
}
