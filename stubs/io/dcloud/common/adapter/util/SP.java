/* Stand-in for the host runtime's stored settings: values kept per bundle name. */
package io.dcloud.common.adapter.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SP {
    private static final Map<String, Map<String, String>> bundles = new ConcurrentHashMap<>();

    public static String getBundleData(String bundle, String key) {
        Map<String, String> values = bundles.get(bundle);
        return values == null ? null : values.get(key);
    }

    public static void setBundleData(String bundle, String key, String value) {
        bundles.computeIfAbsent(bundle, name -> new ConcurrentHashMap<>()).put(key, value);
    }
}
