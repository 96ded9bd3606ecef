/*
 * Null-safe emptiness checks on strings; isNotEmpty is their negation, so null gives false.
 */
package lib.base.core.text;

public class StringUtils {

    /**
     * Null-safe: null and "" are empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
