/*
 * A mutable message record: the message text, the sender's name and uid, level, user_type, a type
 * tag and is_vip/is_svip flags. Every field has a setter.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class LiveIMMsg implements Serializable {
    /**
     * The flags are strings, so setIs_vip and setIs_svip accept any text, including null.
     */
    private String is_svip;
    private String is_vip;
    private String level;
    private String message;
    private String name;
    /**
     * A free-form type string. Nothing here restricts its values, so producers and readers must
     * agree on them.
     */
    private String type;
    private String uid;
    private String user_type;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
