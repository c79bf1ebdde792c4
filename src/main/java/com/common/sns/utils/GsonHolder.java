/*
 * One shared, thread-safe Gson, so all stored JSON uses identical settings.
 */
package com.common.sns.utils;

import com.google.gson.Gson;

/** The one Gson the prefs use to store lists, maps and beans as JSON text. */
final class GsonHolder {
    static final Gson GSON = new Gson();

    private GsonHolder() {
    }
}
