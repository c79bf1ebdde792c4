/*
 * Generic serializable envelope holding a string code, a message and a data payload typed
 * ListBean<T>, all read-only through getters.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class BaseListBean<T> implements Serializable {
    private String code;
    private ListBean<T> data;
    private String msg;

    public String getCode() {
        return code;
    }

    public ListBean<T> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
