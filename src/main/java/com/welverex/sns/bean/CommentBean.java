/*
 * Serializable read-only comment record: content and creation time, plus the commenter's avatar,
 * nickname, level, user type and VIP and SVIP flags, all strings. Nothing here orders or combines
 * the two flags, so each display decides which one to check first.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
    private String avatar;
    private String content;
    private String create_at;
    private String is_svip;
    private String is_vip;
    private String level;
    private String nickname;
    private String user_type;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_type() {
        return user_type;
    }
}
