/*
 * Immutable serializable carrier of one flag, fixed at construction and read through
 * isHasAttention, with no setter.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class AddAttentionEvent implements Serializable {
    private boolean hasAttention;

    public AddAttentionEvent(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }
}
