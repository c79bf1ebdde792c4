/*
 * Carries a from_uid, the ints from_num and to_num, and a total_time string. The two ints default
 * to 0 when not filled, so a zero cannot be told apart from a missing value.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class PkSendGiftBean implements Serializable {
    private int from_num;
    private String from_uid;
    private int to_num;
    private String total_time;

    public int getFrom_num() {
        return from_num;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public int getTo_num() {
        return to_num;
    }

    public String getTotal_time() {
        return total_time;
    }
}
