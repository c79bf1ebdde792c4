/*
 * One chat message reduced to its text content, with a getter only.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;

public class ChatMsgBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
