/*
 * Defines the entry type for a room list. Each ListBean gives a room id and title, the avatar and
 * nickname, a client count, room_type, pull_url, _request_id and a list of online users. The outer
 * class has no fields and only namespaces ListBean.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class GroupChatBean implements Serializable {

    public static class ListBean implements Serializable {
        private String _request_id;
        private String avatar;
        private String client_count;
        private String id;
        private String nickname;
        /**
         * A nested list of OnlineListsBean. It is null unless filled, so rendering code must check
         * it before iterating.
         */
        private List<OnlineListsBean> online_lists;
        private String pull_url;
        private String room_type;
        private String title;

        public String get_request_id() {
            return _request_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getClient_count() {
            return client_count;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public List<OnlineListsBean> getOnline_lists() {
            return online_lists;
        }

        public String getPull_url() {
            return pull_url;
        }

        public String getRoom_type() {
            return room_type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Keeps only an online user's avatar; no uid or name is available from this type.
         */
        public static class OnlineListsBean implements Serializable {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
