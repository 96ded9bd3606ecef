/*
 * Base for the API classes. url appends a path to ApiHost's base URL, and bubbleUrl puts
 * g4-bubble/ in between, so config/update becomes base + g4-bubble/config/update. create obtains a
 * Retrofit service from RetrofitFactory.
 */
package app.net.api;

import base.net.ApiHost;
import base.net.RetrofitFactory;

public class BaseApi {

    public static String bubbleUrl(String path) {
        return ApiHost.getBaseUrl() + "g4-bubble/" + path;
    }

    public static String url(String path) {
        return ApiHost.getBaseUrl() + path;
    }

    public <T> T create(Class<T> clazz) {
        return RetrofitFactory.getInstance().create(clazz);
    }

}
