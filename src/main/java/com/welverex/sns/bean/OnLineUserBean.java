/*
 * A mutable record of an online user: uid, avatar and is_vip/is_svip flags, each with a getter and
 * a setter.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class OnLineUserBean implements Serializable {
    private String avatar;
    /**
     * The flags are strings, so the setters accept any text or null. Code that tests VIP state
     * must compare values instead of relying on a boolean default.
     */
    private String is_svip;
    private String is_vip;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
