/*
 * One game option with an id, a coin cost and content text. select is its only mutable field and
 * marks whether the option is picked.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameBean implements Serializable {
    private String coin;
    private String content;
    private String id;
    private boolean select;

    public String getCoin() {
        return coin;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    /**
     * Defaults to false until setSelect is called.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
