/*
 * Hashing, lenient number parsing and email checks.
 */
package com.common.lib.twtjutils;

import android.util.Patterns;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String stringToMD5(String s) {
        try {
            // UTF-8 is fixed so the hash does not depend on the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte in 0 to 255 and %02x pads it to two digits, so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * -1 when value is not a number.
     */
    public static double getDoubleValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            // Null input is caught too and also gives -1, so a real input of -1 cannot be told
            // from a failure.
            return -1;
        }
    }

    public static boolean isEmailAddress(String email) {
        // Uses the platform's email pattern; a null email throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
