/*
 * Holds a single love_count, kept as a String.
 */
package com.welverex.majiabao.moments.bean;

import java.io.Serializable;

public class CountBean implements Serializable {
    private String love_count;

    public String getLove_count() {
        return love_count;
    }
}
