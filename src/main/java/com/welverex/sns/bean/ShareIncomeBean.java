/*
 * Holds one row of share income in the nested IncomeBean: commission, date, count and the vip and
 * coin recharge figures, all as strings. Neither class has setters or constructor arguments, so
 * values can only arrive by reflection or deserialization, and any field that is absent stays
 * null.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class ShareIncomeBean implements Serializable {

    public static class IncomeBean implements Serializable {
        private String commission;
        private String date;
        private String num;
        private String rechaege_vip;
        private String recharge_coin;

        public String getCommission() {
            return commission;
        }

        public String getDate() {
            return date;
        }

        public String getNum() {
            return num;
        }

        public String getRechaege_vip() {
            return rechaege_vip;
        }

        public String getRecharge_coin() {
            return recharge_coin;
        }
    }
}
