/*
 * One picker entry whose display text is showConetnt, read-only.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;

public class Pickers implements Serializable {
    private String showConetnt;

    public String getShowConetnt() {
        return showConetnt;
    }
}
