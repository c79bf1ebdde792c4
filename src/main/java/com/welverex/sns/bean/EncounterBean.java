/*
 * Pairs a meetTime string with a list of users. Each ListBean entry gives an age, avatar, nickname
 * and uid, all as strings.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class EncounterBean implements Serializable {
    /**
     * Never initialised here, so it is null rather than empty unless filled. Callers must check it
     * before iterating.
     */
    private List<ListBean> list;
    private String meetTime;

    public List<ListBean> getList() {
        return list;
    }

    public String getMeetTime() {
        return meetTime;
    }

    public static class ListBean implements Serializable {
        private String age;
        private String avatar;
        private String nickname;
        private String uid;

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }
}
