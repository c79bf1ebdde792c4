/*
 * A room member's avatar, nickname, sex and age. Its itemType is 0 unless the data sets it, and
 * unlike the row beans it does not implement MultiItemEntity.
 */
package com.welverex.majiabao.chat.bean;

import java.io.Serializable;

public class VestRoomMemberBean implements Serializable {
    private String age;
    private String avatar;
    private int itemType;
    private String nickname;
    private String sex;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getItemType() {
        return itemType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }
}
