/*
 * Empty serializable type with no fields, so only its class is meaningful.
 */
package com.welverex.sns.bean.socket_bean;

import java.io.Serializable;

public class SystemMessageSocketBean implements Serializable {
}
