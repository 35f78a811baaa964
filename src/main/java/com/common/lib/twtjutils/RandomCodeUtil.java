package com.common.lib.twtjutils;

import java.security.SecureRandom;

/**
 * Eight-digit random codes for a new guest account's name and for generated passwords.
 */
public class RandomCodeUtil {
    private static final SecureRandom random = new SecureRandom();

    public static int generateAccountCode() {
        // The range is 10000000 to 99999999, so the result is always exactly eight digits.
        return 10000000 + random.nextInt(90000000);
    }

    public static int generatePasswordCode() {
        return 10000000 + random.nextInt(90000000);
    }
}
