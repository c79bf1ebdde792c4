/*
 * Describes a call signal. It holds a liveCall string, the sending and receiving users as
 * UserBaseBean, and a DataBean with a callId, coin, note, roomType and the receiver's user type.
 */
package com.welverex.sns.bean;

import com.welverex.majiabao.socket.bean.UserBaseBean;
import java.io.Serializable;

public class LiveCallBean implements Serializable {
    private DataBean data;
    private UserBaseBean fromUser;
    /**
     * A plain string with no constants or checks here that limit its values.
     */
    private String liveCall;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public String getLiveCall() {
        return liveCall;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    /**
     * Every value stays a string, so any arithmetic on coin needs parsing and a null check first.
     */
    public static class DataBean implements Serializable {
        private String callId;
        private String coin;
        private String note;
        private String receive_user_type;
        private String roomType;

        public String getCallId() {
            return callId;
        }

        public String getCoin() {
            return coin;
        }

        public String getNote() {
            return note;
        }

        public String getReceive_user_type() {
            return receive_user_type;
        }

        public String getRoomType() {
            return roomType;
        }
    }
}
