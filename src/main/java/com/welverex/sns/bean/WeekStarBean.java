/*
 * Holds one target uid as a read-only string, which is null when absent.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class WeekStarBean implements Serializable {
    private String toUid;

    public String getToUid() {
        return toUid;
    }
}
