// Stands in for Play Billing's SkuDetails.
package com.android.billingclient.api;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkuDetails {
    private final String sku;
    private final long priceAmountMicros;

    // There is no Play catalogue here: a product is priced in USD at the number its id ends with,
    // read as cents ("gold_499" is $4.99; no number is $0.00).
    SkuDetails(String sku) {
        this.sku = sku;
        Matcher m = Pattern.compile("(\\d{1,9})$").matcher(sku);
        priceAmountMicros = m.find() ? Long.parseLong(m.group(1)) * 10000 : 0;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The product id here, not the Play title.
     */
    public String getTitle() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPrice() {
        return String.format(Locale.US, "$%.2f", priceAmountMicros / 1e6);
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
