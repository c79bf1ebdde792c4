/*
 * Carries a single room_id string, readable only through getRoom_id.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class LiveGameCloseSocketBean implements Serializable {
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }
}
