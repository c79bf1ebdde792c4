/*
 * The outer class holds nothing; its nested ListBean carries just an avatar string.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class OnLineRoomBean implements Serializable {

    public static class ListBean implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
