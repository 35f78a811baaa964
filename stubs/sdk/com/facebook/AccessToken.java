// Stands in for Facebook's AccessToken: the token of the current Facebook sign-in.
package com.facebook;

/**
 * Keeps the current token in memory only, unlike the SDK, which persists it.
 */
public class AccessToken {
    private static volatile AccessToken current;
    private final String token;
    private final String userId;
    private final long expiresAt = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
