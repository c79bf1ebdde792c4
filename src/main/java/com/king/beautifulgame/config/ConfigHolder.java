/*
 * Holds one settings map for the whole process. setConfig stores a copy, or an empty map for null,
 * and the volatile field lets other threads see the newest map.
 */
package com.king.beautifulgame.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The game settings the server sent last ("config" message), for the whole process.
 */
public class ConfigHolder {
    private static volatile Map<String, Object> config = Collections.emptyMap();

    private ConfigHolder() {
    }

    public static void setConfig(Map<String, Object> newConfig) {
        config = newConfig == null ? Collections.<String, Object>emptyMap() : new HashMap<>(newConfig);
    }

    public static Map<String, Object> getConfig() {
        return config;
    }
}
