/*
 * Wraps a bridge message as a function name plus a parameter map and converts it to and from JSON
 * with the shared Gson instance.
 */
package com.meltezo.adsdkgroup.js;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.core.util.GsonUtils;

/** A message between the SDK's pages and the app over the bridge: {"func": ..., "params": {...}}. */
public class JsBridgeData {
    public String func;
    public Map<String, Object> params;

    public JsBridgeData(String func) {
        this.func = func;
    }

    public static JsBridgeData toModel(String json) {
        return GsonUtils.getGson().fromJson(json, JsBridgeData.class);
    }

    public String toJson() {
        return GsonUtils.getGson().toJson(this);
    }

    /**
     * Returns null both when the message carried no params and when the key is absent.
     */
    public Object getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public void put(String key, Object value) {
        // The map is created on the first put, so a message built from func alone has null params.
        if (params == null) params = new HashMap<>();
        params.put(key, value);
    }
}
