/*
 * Each helper creates an EventBuilder, sets page and element properties and calls send, so every
 * event is tracked asynchronously with the common properties merged in. Apart from the page view,
 * each helper reports under the event name AppClick and differs only in the keys it adds.
 */
package app.analytics;

public class TrackEvents {
    public static void trackPageView(String pageName) {
        EventBuilder.create("AppPageView")
                .putString("page_name", pageName)
                .send();
    }

    public static void trackClick(String page, String elementName) {
        EventBuilder.create("AppClick")
                .putString("element_page", page)
                .putString("element_name", elementName)
                .send();
    }

    /**
     * A click and its outcome, e.g. "成功"/"失败".
     */
    public static void trackClick(String page, String elementName, String result) {
        EventBuilder.create("AppClick")
                .putString("element_page", page)
                .putString("element_name", elementName)
                .putString("element_result", result)
                .send();
    }

    /**
     * Reports a stay on a fixed page and element, with the seconds stored as a long under the key
     * minus; a 90-second stay sends minus = 90.
     */
    public static void trackStayDuration(long seconds) {
        EventBuilder.create("AppClick")
                .putString("element_page", "游戏")
                .putString("element_name", "停留时长")
                .putLong("minus", seconds)
                .send();
    }

    /**
     * Unlike the element_ keys, the task name goes under taskName.
     */
    public static void trackClickWithTask(String page, String elementName, String elementUri, String elementTaskName) {
        EventBuilder.create("AppClick")
                .putString("element_page", page)
                .putString("element_name", elementName)
                .putString("element_uri", elementUri)
                .putString("taskName", elementTaskName)
                .send();
    }

    public static void trackClickWithUri(String page, String elementName, String elementUri) {
        EventBuilder.create("AppClick")
                .putString("element_page", page)
                .putString("element_name", elementName)
                .putString("element_uri", elementUri)
                .send();
    }
}
