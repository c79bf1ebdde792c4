/*
 * Serializable charge offer made of a top-level coin string and a list of packages, each with
 * coin, money, original cost, description, icon, tag and VIP description strings. Only checked is
 * writable, so a screen can mark the chosen package on the bean itself.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class ChargePackageBean implements Serializable {
    private String coin;
    private List<ListBean> list;

    public String getCoin() {
        return coin;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * A plain boolean, false until setChecked is called. Checking one package does not clear
         * the others here, so the caller must keep at most one set.
         */
        private boolean checked;
        private String coin;
        private String desc;
        private String icon_url;
        private String money;
        private String original_cost;
        private String tag;
        private String vip_desc;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getCoin() {
            return coin;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getMoney() {
            return money;
        }

        public String getOriginal_cost() {
            return original_cost;
        }

        public String getTag() {
            return tag;
        }

        public String getVip_desc() {
            return vip_desc;
        }
    }
}
