/*
 * Serializable wrapper around a list of notices, each with desc, nickname and type strings. The
 * list is returned as stored and is null when never set.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class ChargeNoticeBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String desc;
        private String nickname;
        private String type;

        public String getDesc() {
            return desc;
        }

        public String getNickname() {
            return nickname;
        }

        public String getType() {
            return type;
        }
    }
}
