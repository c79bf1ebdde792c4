/*
 * Describes the VIP purchase page: the current vip and svip status, the expiry date, a note, a
 * payment referer string, the purchasable packages (ListBean) and the privilege icons and titles
 * (VipPrivilegesBean). Every field is read-only except ListBean.selected, which is local UI state
 * for the package the user has picked.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class VIPPackageBean implements Serializable {
    private String isVip;
    private String is_svip;
    private List<ListBean> list;
    private String note;
    private String vipExpireDate;
    private List<VipPrivilegesBean> vipPrivileges;
    private String wxpayReferer;

    public String getIsVip() {
        return isVip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getNote() {
        return note;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    public List<VipPrivilegesBean> getVipPrivileges() {
        return vipPrivileges;
    }

    public String getWxpayReferer() {
        return wxpayReferer;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String is_svip;
        /**
         * The price is a string and must be parsed before any arithmetic.
         */
        private String money;
        private String name;
        /**
         * The only mutable field. It defaults to false and changes only through setSelected, so a
         * view that keeps a single package selected must clear the others itself.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getIs_svip() {
            return is_svip;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class VipPrivilegesBean implements Serializable {
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
