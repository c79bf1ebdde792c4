/*
 * Derives per-device keys and request signatures from plain strings. getSecret hashes the device
 * id with a fixed salt, and sign runs HMAC-SHA1 keyed by that secret over uid followed by
 * timestamp. encrypt and toHex provide the hex MD5 used throughout. The singleton holds no mutable
 * state, so the one instance can be shared across threads.
 */
package com.common.sns.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own request signing. A device's secret is derived from its id; a request is signed
 * with HMAC-SHA1 over uid and timestamp keyed by that secret, so the server, knowing the device
 * id (sent as device_id_raw), can check it.
 */
public class SignUtils {
    private static final SignUtils instance = new SignUtils();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SECRET_SALT = "sns-device-secret";

    private SignUtils() {
    }

    public static SignUtils getInstance() {
        return instance;
    }

    /** The signing secret of a device: MD5 of its id and the app's salt. */
    public String getSecret(String deviceId) {
        // A null id is hashed as if it were empty, so every input yields a 32-character hex
        // secret.
        return encrypt((deviceId == null ? "" : deviceId) + SECRET_SALT);
    }

    /** Same as getSecret. */
    public String getKey(String deviceId) {
        return getSecret(deviceId);
    }

    /** Hex HMAC-SHA1 of uid + timestamp keyed by the secret. */
    public String sign(String uid, String secret, String timestamp) {
        String content = (uid == null ? "" : uid) + (timestamp == null ? "" : timestamp);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(UTF8), "HmacSHA1"));
            return toHex(mac.doFinal(content.getBytes(UTF8)));
        } catch (Exception e) {
            // If the HMAC cannot be built, the result falls back to the hex MD5 of secret plus
            // content.
            return encrypt(secret + content);
        }
    }

    /** Lower-case hex MD5 of the text. */
    public String encrypt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest((text == null ? "" : text).getBytes(UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff and every
            // byte gives exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
