/*
 * Supplies the licence data passed to the beauty SDK's setup, as a new byte array on every call.
 */
package com.faceunity.fulive.render;

/**
 * The beauty SDK's licence certificate, handed to faceunity.fuSetup. This build carries no
 * certificate: the data is empty, so the SDK's licence check refuses the setup.
 */
public final class AuthPack {
    private AuthPack() {
    }

    public static byte[] getAuthData() {
        return new byte[0];
    }
}
