/*
 * Serializable configuration record of string switches and identifiers, plus two nested KeyBean
 * pairs, qq and weixin. pop_configuration exists both as one string and as a list of strings, each
 * with its own getter, and nothing here links the two. Every value is a string or null and is
 * offered only through getters, so callers interpret it.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class AndroidSataBean implements Serializable {
    private String android_state;
    private String is_show_game;
    private String login_bg;
    private String pop_configuration;
    private List<String> pop_configuration_list;
    private KeyBean qq;
    private String splash_code_id;
    private String ttad_app_id;
    private String ttad_type;
    private KeyBean weixin;

    public String getAndroid_state() {
        return android_state;
    }

    public String getIs_show_game() {
        return is_show_game;
    }

    public String getLogin_bg() {
        return login_bg;
    }

    public String getPop_configuration() {
        return pop_configuration;
    }

    public List<String> getPop_configuration_list() {
        return pop_configuration_list;
    }

    public KeyBean getQq() {
        return qq;
    }

    public String getSplash_code_id() {
        return splash_code_id;
    }

    public String getTtad_app_id() {
        return ttad_app_id;
    }

    public String getTtad_type() {
        return ttad_type;
    }

    public KeyBean getWeixin() {
        return weixin;
    }

    /**
     * A pair of appid and key strings, used for both the qq and the weixin entries.
     */
    public static class KeyBean implements Serializable {
        private String appid;
        private String key;

        public String getAppid() {
            return appid;
        }

        public String getKey() {
            return key;
        }
    }
}
