/*
 * One stored phrase with a selected flag. Both are only readable, and selected defaults to false.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class OftenLanguageBean implements Serializable {
    private String content;
    private boolean selected;

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }
}
