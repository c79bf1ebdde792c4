/*
 * Empty serializable event type, so an instance signals only through its class.
 */
package com.welverex.sns.bean.socket_bean;

import java.io.Serializable;

public class OnlineStatusEvent implements Serializable {
}
