/*
 * The outer class has no fields; it only holds the nested RoomMemberBean, which is reduced to an
 * avatar.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;

public class VestRoomListBean implements Serializable {

    public static class RoomMemberBean implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
