/*
 * Pairs an int icon with its display name. Unlike the server beans it has setters, so callers
 * build it in code.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;

public class SkillIconBean implements Serializable {
    private int icon;
    private String iconName;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
