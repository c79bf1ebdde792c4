/*
 * Holds one page of a feed. list holds the posts, each ListBean a post with its author, text,
 * images or video and counts, and each CommentBean a comment under it. Counters and flags are
 * Strings, and several have setters, so a screen can change them in place after a like, follow or
 * comment instead of reloading.
 */
package com.welverex.majiabao.moments.bean;

import java.io.Serializable;
import java.util.List;

public class MomentsListBean implements Serializable {
    /**
     * Null when the answer had no list key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Not the generic com.welverex.majiabao.base.ListBean: this is the feed's own post type, and
     * code that imports both needs a qualified name.
     */
    public static class ListBean implements Serializable {
        private String _request_id;
        private String age;
        private String avatar;
        private List<CommentBean> comment;
        private String comment_num;
        private String constellation;
        private String content;
        private String create_at;
        private String id;
        /**
         * Image strings of the post; null when the data has no imgs key.
         */
        private List<String> imgs;
        private String is_attention;
        private String is_love;
        private String level;
        private String love_count;
        private String nickname;
        private String sex;
        private String timestamp;
        private String uid;
        private String video_url;

        public String get_request_id() {
            return _request_id;
        }

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public String getComment_num() {
            return comment_num;
        }

        /**
         * Kept as text, so a local change has to parse, add and write back: for example "9" plus
         * one new comment becomes "10".
         */
        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getId() {
            return id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        public String getIs_love() {
            return is_love;
        }

        /**
         * Used together with setLove_count, it lets a screen flip the like state and adjust the
         * count on the same item.
         */
        public void setIs_love(String is_love) {
            this.is_love = is_love;
        }

        public String getLevel() {
            return level;
        }

        public String getLove_count() {
            return love_count;
        }

        public void setLove_count(String love_count) {
            this.love_count = love_count;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUid() {
            return uid;
        }

        public String getVideo_url() {
            return video_url;
        }

        /**
         * Differs from MapVideoBean.CommentBean: it adds age, id, level, sex and time_format, and
         * its content and nickname can be set after parsing.
         */
        public static class CommentBean implements Serializable {
            private String age;
            private String avatar;
            private String content;
            private String id;
            private String level;
            private String nickname;
            private String sex;
            private String time_format;

            public String getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getId() {
                return id;
            }

            public String getLevel() {
                return level;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getSex() {
                return sex;
            }

            public String getTime_format() {
                return time_format;
            }
        }
    }
}
