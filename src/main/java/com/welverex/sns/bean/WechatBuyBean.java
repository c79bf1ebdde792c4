/*
 * Holds one read-only string field, wx, which is null when absent.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class WechatBuyBean implements Serializable {
    private String wx;

    public String getWx() {
        return wx;
    }
}
