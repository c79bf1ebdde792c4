/*
 * Pairs text content with img, an Integer that is null when unset rather than 0.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;

public class GangBean implements Serializable {
    private String content;
    private Integer img;

    public String getContent() {
        return content;
    }

    public Integer getImg() {
        return img;
    }
}
