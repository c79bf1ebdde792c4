/*
 * A titled group of skill entries: msg lists MsgBeans, each pairing a title with a sex, both
 * Strings.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;
import java.util.List;

public class SkillBean implements Serializable {
    private List<MsgBean> msg;
    private String title;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public static class MsgBean implements Serializable {
        private String sex;
        private String title;

        public String getSex() {
            return sex;
        }

        public String getTitle() {
            return title;
        }
    }
}
