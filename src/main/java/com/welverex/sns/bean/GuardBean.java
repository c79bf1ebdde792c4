/*
 * Holds a list of options, each with an id, a title, a coin price and a mutable checked flag.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class GuardBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * The only field with a setter, and it starts false. A caller that wants a single choice
         * must clear the other entries itself.
         */
        private boolean checked;
        private String coin;
        private String id;
        private String title;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getCoin() {
            return coin;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
