/*
 * A mutable record for one notification: a msgType, the sender's uid and nickName, a level and a
 * notificationNum count.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class NotificationBean implements Serializable {
    private String level;
    private String msgType;
    private String nickName;
    /**
     * The only numeric field. It starts at 0, and setNotificationNum stores any int, negatives
     * included, without checks.
     */
    private int notificationNum;
    private String uid;

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
