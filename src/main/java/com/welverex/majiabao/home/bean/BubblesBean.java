/*
 * One bubble: an avatar plus is_creator, a String flag kept exactly as the server sends it.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;

public class BubblesBean implements Serializable {
    private String avatar;
    private String is_creator;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_creator() {
        return is_creator;
    }
}
