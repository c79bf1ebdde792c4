/*
 * A Serializable holder of a string list, read only through getList, which returns null until the
 * field is set.
 */
package com.welverex.majiabao.setting.bean;

import java.io.Serializable;
import java.util.List;

public class UserAvatarBean implements Serializable {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
