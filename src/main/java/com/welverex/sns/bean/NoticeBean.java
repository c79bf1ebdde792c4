/*
 * Holds a list of notice items, each with a banner_type, content and url, plus a can_off value.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeBean implements Serializable {
    /**
     * A string rather than a boolean, so callers compare its text and must allow for null.
     */
    private String can_off;
    private List<ItemBean> list;

    public String getCan_off() {
        return can_off;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean implements Serializable {
        private String banner_type;
        private String content;
        private String url;

        public String getBanner_type() {
            return banner_type;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
