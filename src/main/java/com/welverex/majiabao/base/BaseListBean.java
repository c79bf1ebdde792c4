/*
 * Wraps a list answer whose data is parsed as a generic ListBean and handed out as the inner
 * ListBeanX.
 */
package com.welverex.majiabao.base;

import java.io.Serializable;

/**
 * A list answer of the API: {"code":"0","msg":"","data":{"list":[...]}}.
 * Callers read data as a ListBean&lt;T&gt; or as this bean's ListBeanX. Gson cannot resolve T
 * inside an inner class, so data is parsed as a ListBean&lt;T&gt; and handed out as a ListBeanX
 * holding the same list.
 */
public class BaseListBean<T> implements Serializable {
    private String code;
    private String msg;
    private ListBean<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBeanX getData() {
        // An answer without data gives null, so callers must check before reading the list.
        if (data == null) {
            return null;
        }
        // Each call builds a new ListBeanX sharing data's list object: changes to the list show in
        // both, but setList on the result leaves data unchanged.
        ListBeanX listBeanX = new ListBeanX();
        listBeanX.setList(data.getList());
        return listBeanX;
    }

    public class ListBeanX extends ListBean<T> {
    }
}
