/*
 * The payload of a "message.send" frame, read by Gson as the T of SocketBaseBean. Fields are
 * matched by their exact names and stay null when the frame lacks a key, and the class offers only
 * getters.
 */
package com.welverex.majiabao.socket.bean;

import java.io.Serializable;

public class MessageSocketBean implements Serializable {
    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    /**
     * The inner data object; every value, diamond included, is kept as a String.
     */
    public static class DataBean implements Serializable {
        private String create_at;
        private String diamond;
        private String msg;
        private String room_id;
        private String type;

        public String getCreate_at() {
            return create_at;
        }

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
