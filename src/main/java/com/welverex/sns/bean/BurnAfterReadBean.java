/*
 * Serializable holder of a single status string, read through one getter.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class BurnAfterReadBean implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
