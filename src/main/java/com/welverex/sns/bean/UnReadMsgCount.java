/*
 * Carries unread message counts for four channels: chatted, customer service, greeting and system.
 * The counts are strings rather than numbers, so callers must parse them and handle null when a
 * field is absent.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class UnReadMsgCount implements Serializable {
    private String chatted_msg_count;
    private String custom_service_msg_count;
    private String greet_msg_count;
    private String system_msg_count;

    public String getChatted_msg_count() {
        return chatted_msg_count;
    }

    public String getCustom_service_msg_count() {
        return custom_service_msg_count;
    }

    public String getGreet_msg_count() {
        return greet_msg_count;
    }

    public String getSystem_msg_count() {
        return system_msg_count;
    }
}
