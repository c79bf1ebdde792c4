/*
 * Pairs a from_user and a to_user with a total_time string. Each user is a UserBean with a uid,
 * nickname, avatar and num.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class PkCreateBean implements Serializable {
    private UserBean from_user;
    private UserBean to_user;
    private String total_time;

    public UserBean getFrom_user() {
        return from_user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public String getTotal_time() {
        return total_time;
    }

    /**
     * num is a string here, while PkSendGiftBean carries from_num and to_num as ints, so callers
     * must parse before comparing the two.
     */
    public static class UserBean implements Serializable {
        private String avatar;
        private String nickname;
        private String num;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNum() {
            return num;
        }

        public String getUid() {
            return uid;
        }
    }
}
