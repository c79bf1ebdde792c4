/*
 * Swaps one Android method for a check that reads only the text. Robolectric uses it in place of
 * its own once the class is registered.
 */
package com.welverex.sns;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress by resolving the name, so a host name that the
 * hosts file maps counts as numeric there; the OSS client then sends no Host header. A device parses
 * the text only: so does this shadow (registered in robolectric.properties).
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return com.google.common.net.InetAddresses.isInetAddress(address);
    }
}
