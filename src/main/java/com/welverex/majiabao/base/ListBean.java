/*
 * Holds a single list, the shape of data in BaseListBean and the base of its ListBeanX.
 */
package com.welverex.majiabao.base;

import java.io.Serializable;
import java.util.List;

public class ListBean<T> implements Serializable {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
