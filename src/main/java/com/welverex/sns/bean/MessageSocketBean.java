/*
 * The outer class has no fields. Its nested DataBean carries a msg, a type, a room_id and a
 * diamond value, all as strings.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class MessageSocketBean implements Serializable {

    public static class DataBean implements Serializable {
        private String diamond;
        private String msg;
        private String room_id;
        private String type;

        public String getDiamond() {
            return diamond;
        }

        public String getMsg() {
            return msg;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getType() {
            return type;
        }
    }
}
