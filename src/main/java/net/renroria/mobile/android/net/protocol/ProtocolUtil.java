/*
 * A static-only helper that turns text into a hex MD5 string.
 */
package net.renroria.mobile.android.net.protocol;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ProtocolUtil {

    /**
     * The constructor is private, so the class can't be instantiated.
     */
    private ProtocolUtil() {
    }

    /** The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The b & 0xff mask maps negative bytes into 0..255. Without it, byte -1 would be
                // formatted sign-extended; with it, it prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run; it is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
