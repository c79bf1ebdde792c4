/*
 * Empty serializable type with no fields, so an instance carries nothing but its class.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class SendRoomHeartFailEvent implements Serializable {
}
