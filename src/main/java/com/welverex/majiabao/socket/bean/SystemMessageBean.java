/*
 * An empty Serializable class, with no fields and no methods.
 */
package com.welverex.majiabao.socket.bean;

import java.io.Serializable;

public class SystemMessageBean implements Serializable {
}
