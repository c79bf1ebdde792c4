/*
 * Serializable holder for one account entry with coin, commission, creation time, note and request
 * id, all strings. Only getters exist, so the fields are filled only by direct field access.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class AccounDetailVo implements Serializable {
    private String coin;
    private String commission;
    private String createTime;
    private String note;
    private String requestId;

    public String getCoin() {
        return coin;
    }

    public String getCommission() {
        return commission;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNote() {
        return note;
    }

    public String getRequestId() {
        return requestId;
    }
}
