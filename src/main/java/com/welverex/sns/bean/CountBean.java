/*
 * Holds three counters as strings; nothing here assigns them, so they stay null unless filled
 * reflectively, such as by deserialization.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class CountBean implements Serializable {
    private String love_count;
    private String love_num;
    private String share_num;

    public String getLove_count() {
        return love_count;
    }

    public String getLove_num() {
        return love_num;
    }

    public String getShare_num() {
        return share_num;
    }
}
