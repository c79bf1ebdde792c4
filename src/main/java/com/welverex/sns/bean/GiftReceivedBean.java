/*
 * Lists the gifts received under one nickname. Each item gives an icon and a num count.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class GiftReceivedBean implements Serializable {
    /**
     * Null unless filled. Because num is a string, a total needs each item parsed.
     */
    private List<GiftItemBean> gift;
    private String nickname;

    public List<GiftItemBean> getGift() {
        return gift;
    }

    public String getNickname() {
        return nickname;
    }

    public static class GiftItemBean implements Serializable {
        private String icon;
        private String num;

        public String getIcon() {
            return icon;
        }

        public String getNum() {
            return num;
        }
    }
}
