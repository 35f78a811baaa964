/*
 * Runs on the UI thread once a SKU query returns. It takes the first SkuDetails, stores it on
 * BaseCommonApi, saves its product info and starts the Google Play purchase flow. When the list is
 * null or empty, it shows the product-not-configured toast instead.
 */
package com.common.lib;

import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;

import java.util.List;

class LaunchBillingFlowTask implements Runnable {
 final SkuDetailsListener listener;
 final List skuDetailsList;
 LaunchBillingFlowTask(SkuDetailsListener listener,List skuDetailsList){
     this.listener=listener;
     this.skuDetailsList=skuDetailsList;
 }
    @Override
    public void run() {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            // Only the first entry is used; any further SKUs in the list are ignored.
            listener.api.skuDetails = (SkuDetails) skuDetailsList.get(0);
            listener. api.saveProductInfo(listener.api.skuDetails);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(listener.api.skuDetails)
                    .build();
            int responseCode = listener.api.billingClient.launchBillingFlow(listener.activity, flowParams).getResponseCode();
            // 0 is BillingResponseCode.OK, meaning the purchase screen opened. The purchase
            // outcome arrives later through the billing client's purchases-updated listener.
            if (responseCode == 0) {
                L.e("Google Login", "onResponseData: 支付成功");
            }

        } else {
            if (listener.api.mContext!=null)
            Toast.makeText(listener.api.mContext, ResourceUtil.getStringId(listener.activity,"produce_id_not_config"), Toast.LENGTH_SHORT).show();
        }
    }
}
