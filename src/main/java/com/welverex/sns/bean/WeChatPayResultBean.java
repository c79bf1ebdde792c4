/*
 * Wraps the parameters a payment call needs, nested under url: app id, partner id, prepay id,
 * nonce, timestamp, package value and signature. All of them are strings that are passed through
 * unchanged, and the outer object holds nothing but the nested UrlBean.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class WeChatPayResultBean implements Serializable {
    private UrlBean url;

    public UrlBean getUrl() {
        return url;
    }

    public static class UrlBean implements Serializable {
        private String appid;
        private String noncestr;
        /**
         * Named packageValue because package is a reserved word in Java.
         */
        private String packageValue;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
