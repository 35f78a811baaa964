// Stands in for Play Billing's BillingClient; listeners are called at once, on the caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every call answers at once on the caller's thread, with OK results and made-up product details,
 * and unconsumed purchases sit in one static list shared by all clients, whereas Play Billing
 * works asynchronously through the Play service.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static volatile int purchaseResult = BillingResponseCode.USER_CANCELED;
    // Bought and not yet consumed.
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Test only: the response code later purchase flows give; OK pays with a Purchase.
    public static void setTestPurchaseResult(int responseCode) {
        purchaseResult = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, whereas Play Billing's build throws unless pending purchases are
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    // No Play store here: the flow opens nothing and answers unpaid (USER_CANCELED) unless a test
    // has called setTestPurchaseResult.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = purchaseResult;
        List<Purchase> bought = null;
        if (code == BillingResponseCode.OK) {
            Purchase p = new Purchase(activity.getPackageName(), params.skuDetails.getSku());
            owned.add(p);
            bought = Collections.singletonList(p);
        }
        listener.onPurchasesUpdated(new BillingResult(code), bought);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.purchaseToken);
    }
}
