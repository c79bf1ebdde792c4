/*
 * Carries a single note string, readable only through getNote.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class LiveCloseSocketBean implements Serializable {
    private String note;

    public String getNote() {
        return note;
    }
}
