/*
 * Declares a single callback, onConfirm, which takes no arguments and returns nothing.
 */
package com.welverex.sns.callback;

public interface ConfirmCallback {

    void onConfirm();
}
