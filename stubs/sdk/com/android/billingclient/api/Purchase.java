// Stands in for Play Billing's Purchase: a bought product with its order id and purchase token.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Purchase {
    private final String purchaseToken = UUID.randomUUID().toString();
    private final String originalJson;

    Purchase(String packageName, String sku) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", "GPA." + UUID.randomUUID());
        m.put("packageName", packageName);
        m.put("productId", sku);
        m.put("purchaseTime", System.currentTimeMillis());
        m.put("purchaseState", 0);
        m.put("purchaseToken", purchaseToken);
        m.put("quantity", 1);
        originalJson = new JSONObject(m).toString();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    // No Play signing key here: the signature is the Base64 SHA-256 of the purchase JSON.
    public String getSignature() {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
