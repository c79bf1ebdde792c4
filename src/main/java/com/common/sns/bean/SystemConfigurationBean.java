/*
 * Holds the configuration answer as parsed, with a getter for each field and no setters. Flags are
 * strings such as "1", so callers compare them as text. The upgrade offer is a nested object, and
 * the lists hold strings.
 */
package com.common.sns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The system configuration of User.Info/getConfig. AppUtils.saveConfig keeps its values in
 * AppPrefs under the keys the screens read.
 */
public class SystemConfigurationBean implements Serializable {
    private List<String> professions;
    private List<String> hobbys;
    private String reply_time_limit;
    private UpgradeBean upgrade;
    /** "1": upload the saved call log file (rtc_log_path). */
    private String agora_log_upload;
    /** "1": skip the new-user check after login. */
    private String bind_phone_toast;
    /** Uid of the customer service account. */
    private String customer_service;
    /** The official account name that a 1003 answer copies. */
    private String official_accounts;
    /** Payment choice of the VIP page. */
    private String pay_type;
    /** Tip shown while a call room waits for the other side. */
    private String room_tips;
    /** Seconds before a caller may hang up. */
    private String live_close_time;
    /** "1": ring for calls shown in the floating window. */
    private String home_call_voice;
    private String call_volume;
    private String f2f_anchor;
    private String game_anchor_id;
    private String game_room_id;
    /** "1": the match guide has a skip button. */
    private String is_skip_match_guide;
    /** Delays in seconds of the novice popups. */
    private List<String> novice_pop_list;

    /**
     * This list and hobbys are null when the answer omits them, so callers should check before
     * they iterate.
     */
    public List<String> getProfessions() {
        return professions;
    }

    public List<String> getHobbys() {
        return hobbys;
    }

    public String getReply_time_limit() {
        return reply_time_limit;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public String getAgora_log_upload() {
        return agora_log_upload;
    }

    public String getBind_phone_toast() {
        return bind_phone_toast;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public String getOfficial_accounts() {
        return official_accounts;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getRoom_tips() {
        return room_tips;
    }

    /**
     * Seconds as text, so "10" lets the caller hang up after ten seconds.
     */
    public String getLive_close_time() {
        return live_close_time;
    }

    public String getHome_call_voice() {
        return home_call_voice;
    }

    public String getCall_volume() {
        return call_volume;
    }

    public String getF2f_anchor() {
        return f2f_anchor;
    }

    public String getGame_anchor_id() {
        return game_anchor_id;
    }

    public String getGame_room_id() {
        return game_room_id;
    }

    public String getIs_skip_match_guide() {
        return is_skip_match_guide;
    }

    /**
     * Each entry is a number of seconds as text: ["5","30"] gives popups after 5 and 30 seconds
     * once each entry is parsed.
     */
    public List<String> getNovice_pop_list() {
        return novice_pop_list;
    }

    /** An offered app upgrade. */
    public static class UpgradeBean implements Serializable {
        /**
         * The class is a static nested one, so it is created without an outer instance;
         * version_code is text and must be parsed before any numeric comparison.
         */
        private String version_code;
        private String version_name;
        private String download_url;
        private String content;
        /** "1": the upgrade cannot be skipped. */
        private String is_force;

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getContent() {
            return content;
        }

        public String getIs_force() {
            return is_force;
        }
    }
}
