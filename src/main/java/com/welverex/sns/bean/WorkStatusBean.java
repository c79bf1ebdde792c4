/*
 * Holds a single work status as a string, so callers compare its text rather than a number.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class WorkStatusBean implements Serializable {
    private String workStatus;

    public String getWorkStatus() {
        return workStatus;
    }
}
