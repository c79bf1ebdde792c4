/*
 * Wraps a SendGameBean payload together with the sending user as a UserBaseBean. Both getters may
 * return null, since nothing here assigns the fields.
 */
package com.welverex.sns.bean;

import com.welverex.majiabao.socket.bean.UserBaseBean;
import java.io.Serializable;

public class SendGameSocketBean implements Serializable {
    private SendGameBean data;
    private UserBaseBean fromUser;

    public SendGameBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }
}
