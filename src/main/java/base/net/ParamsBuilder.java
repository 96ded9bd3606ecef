/*
 * Gathers one request's parameters through chained put calls into a single map.
 */
package base.net;

import java.util.HashMap;
import java.util.Map;

/** Collects the query or form parameters of one request. */
public class ParamsBuilder {
    private final Map<String, Object> params = new HashMap<>();

    public static ParamsBuilder newBuilder() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        // A repeated key keeps the last value.
        params.put(key, value);
        return this;
    }

    /**
     * Returns the builder's own map, so later puts still change it.
     */
    public Map<String, Object> build() {
        return params;
    }
}
