package lib.base.core.util;

import android.net.Uri;

import com.alvotia.sgppl.application.App;
import com.android.base.application.BaseApp;

import base.net.ApiHost;
import lib.base.core.text.StringUtils;

/**
 * Adds query parameters to a url. Values go in as given, so callers encode what needs it. The
 * static forms make the urls of the app's web pages.
 */
public class UrlBuilder {
    private final StringBuilder url;

    private UrlBuilder(String url) {
        this.url = new StringBuilder(url);
    }

    public static UrlBuilder of(String url) {
        return new UrlBuilder(url);
    }

    /**
     * The url of a page of the web server (a path such as "web/agreement.html"), with the
     * signed-in user's parameters.
     */
    public static String build(String path) {
        return buildLocal(ApiHost.getBaseUrl() + path);
    }

    public static String buildRemote(String path) {
        return build(path);
    }

    /**
     * The page url (e.g. a bundled file) with the user's parameters: the app id and, once signed
     * in, the access key.
     */
    public static String buildLocal(String fileUrl) {
        UrlBuilder builder = of(fileUrl).addParam("appId", BaseApp.instance().appId());
        String accessKey = App.user().getAccessKey();
        if (StringUtils.isNotEmpty(accessKey)) {
            builder.addParam("accessKey", Uri.encode(accessKey));
        }
        return builder.build();
    }

    public UrlBuilder addParam(String name, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(value);
        return this;
    }

    public String build() {
        return url.toString();
    }
}
