package com.welverex.sns.callback;

/**
 * Marker interface without members.
 */
public interface ActionMarker {

}
