/*
 * Serializable bean carrying one text message, read only through its getter.
 */
package com.welverex.sns.refoctbean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
