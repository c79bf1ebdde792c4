/*
 * Wraps a DataBean that holds one status string. Reading it takes getData().getStatus(), so both
 * levels need null checks.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class MaskingDataBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
