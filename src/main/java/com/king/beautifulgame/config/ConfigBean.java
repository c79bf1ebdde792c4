/*
 * Carries a parsed server config message; getConfig returns the settings map as filled in, or null
 * if none was set.
 */
package com.king.beautifulgame.config;

import java.io.Serializable;
import java.util.Map;

/**
 * The game server's "config" message: {"type":"config","config":{...}}, the settings of the
 * current game (bet steps, limits, timings) by name.
 */
public class ConfigBean implements Serializable {
    private String type;
    private Map<String, Object> config;

    public Map<String, Object> getConfig() {
        return config;
    }
}
