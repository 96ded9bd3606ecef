package sdk.lib.common.text;

/**
 * Stand-in for the maker's string decoder: the code hides its strings behind it, so here it
 * decodes nothing and returns its argument unchanged.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
