/*
 * The outer type has no fields. The nested DataBean carries one URL string, read-only and null
 * when absent.
 */
package com.welverex.sns.bean.socket_bean;

import java.io.Serializable;

public class LotteryBean implements Serializable {

    public static class DataBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
