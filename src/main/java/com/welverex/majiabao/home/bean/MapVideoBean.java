/*
 * One video post with its author (uid, nickname, avatar, sex, age), text, video_url, like state
 * and counts, and a list of comments. All scalar fields are Strings.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;
import java.util.List;

public class MapVideoBean implements Serializable {
    private String age;
    private String avatar;
    private List<CommentBean> comment;
    /**
     * comment_num is the server's count as text; nothing here ties it to the size of the comment
     * list.
     */
    private String comment_num;
    private String content;
    private String id;
    /**
     * is_love has no setter, so a like toggled on screen is not written back to this bean.
     */
    private String is_love;
    private String love_count;
    private String nickname;
    private String sex;
    private String uid;
    private String video_url;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    /**
     * setComment replaces the whole list; it is the only way to change a post here after parsing.
     */
    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getIs_love() {
        return is_love;
    }

    public String getLove_count() {
        return love_count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Slimmer than MomentsListBean's CommentBean: only avatar, nickname, text and create_at, all
     * read-only.
     */
    public static class CommentBean implements Serializable {
        private String avatar;
        private String content;
        private String create_at;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
