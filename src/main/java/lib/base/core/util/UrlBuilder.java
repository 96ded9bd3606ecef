package lib.base.core.util;

/**
 * Adds query parameters to a url. Values go in as given, so callers encode what needs it.
 */
public class UrlBuilder {
    private final StringBuilder url;

    private UrlBuilder(String url) {
        this.url = new StringBuilder(url);
    }

    public static UrlBuilder of(String url) {
        return new UrlBuilder(url);
    }

    public UrlBuilder addParam(String name, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(value);
        return this;
    }

    public String build() {
        return url.toString();
    }
}
