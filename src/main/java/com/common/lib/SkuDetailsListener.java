/*
 * Receives the SKU query result from the billing client and moves the work onto the activity's UI
 * thread as a LaunchBillingFlowTask, which launches the purchase from the returned list.
 */
package com.common.lib;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {
    final BaseCommonApi api;
    final  Activity activity;
    SkuDetailsListener(BaseCommonApi api,Activity activity){
        this.api=api;
        this.activity=activity;
    }
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
        // billingResult is not passed on; the list alone decides whether the purchase flow starts.
        activity.runOnUiThread(new LaunchBillingFlowTask(this,skuDetailsList));
    }
}
