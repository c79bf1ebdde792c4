/*
 * A field-less Serializable class, so an instance carries nothing but its type.
 */
package com.welverex.majiabao.socket.bean;

import java.io.Serializable;

public class UnReadMsgUpdateEvent implements Serializable {
}
