/*
 * Gives the uid of a user leaving a room, together with a client_count string.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class LeaveRoomSocketBean implements Serializable {
    private String client_count;
    private String uid;

    public String getClient_count() {
        return client_count;
    }

    public String getUid() {
        return uid;
    }
}
