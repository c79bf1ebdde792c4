/*
 * One game entry with log_id, type, coin, content and rule strings. It is also the payload type
 * that SendGameSocketBean wraps.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class SendGameBean implements Serializable {
    private String coin;
    private String content;
    private String log_id;
    private String rule;
    private String type;

    public String getCoin() {
        return coin;
    }

    public String getContent() {
        return content;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getRule() {
        return rule;
    }

    public String getType() {
        return type;
    }
}
