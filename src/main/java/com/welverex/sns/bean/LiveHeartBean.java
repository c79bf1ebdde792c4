/*
 * Holds a status plus surplus_time and total_time, all as strings. Callers comparing the two times
 * must parse them first.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class LiveHeartBean implements Serializable {
    private String status;
    private String surplus_time;
    private String total_time;

    public String getStatus() {
        return status;
    }

    public String getSurplus_time() {
        return surplus_time;
    }

    public String getTotal_time() {
        return total_time;
    }
}
