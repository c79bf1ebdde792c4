/*
 * Describes a match result: the two users as UserBaseBean, a type string, and a DataBean with a
 * roomId, roomType, token, relation values and wx_buy, wx_coin and wx_status.
 */
package com.welverex.sns.bean;

import com.welverex.majiabao.socket.bean.UserBaseBean;
import java.io.Serializable;

public class MatchSuccessInfo implements Serializable {
    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private String type;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public String getType() {
        return type;
    }

    /**
     * All eight fields are strings that are never validated or converted here, so callers check
     * for null before using roomId, roomType or token.
     */
    public static class DataBean implements Serializable {
        /**
         * relationAttention and relation_attention_anchor are separate fields, so one may be null
         * while the other holds a value.
         */
        private String relationAttention;
        private String relation_attention_anchor;
        private String roomId;
        private String roomType;
        private String token;
        private String wx_buy;
        private String wx_coin;
        private String wx_status;

        public String getRelationAttention() {
            return relationAttention;
        }

        public String getRelation_attention_anchor() {
            return relation_attention_anchor;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomType() {
            return roomType;
        }

        public String getToken() {
            return token;
        }

        public String getWx_buy() {
            return wx_buy;
        }

        public String getWx_coin() {
            return wx_coin;
        }

        public String getWx_status() {
            return wx_status;
        }
    }
}
