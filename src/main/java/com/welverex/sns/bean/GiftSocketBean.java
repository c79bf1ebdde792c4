/*
 * Wraps a single DataBean that carries a gift's id, icon and name.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GiftSocketBean implements Serializable {
    /**
     * Nothing assigns it here, so getData can return null and callers must check before reading
     * the gift fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String gift_id;
        private String icon;
        private String name;

        public String getGift_id() {
            return gift_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
