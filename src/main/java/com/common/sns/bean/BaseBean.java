/*
 * Wraps each API answer, and the caller chooses T for the data part.
 */
package com.common.sns.bean;

import java.io.Serializable;

/**
 * Envelope of every API answer: {"code":"0","msg":"","data":...}; code "0" means success.
 */
public class BaseBean<T> implements Serializable {
    private String code;
    private String msg;
    private T data;

    /**
     * The code is a String, so success means a text comparison with "0", not a numeric one.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
