/*
 * Serializable holder of a single url string, exposed only through a getter.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class AliPayResultBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
