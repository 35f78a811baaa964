/*
 * Captures the order, product, consumer data and pay listener. When run, it hands them to the main
 * thread inside an OrderCheckTask, so api.checkNewGoogleOrder always executes there, whichever
 * thread runs this object.
 */
package com.common.lib;

import android.os.Handler;
import android.os.Looper;

import com.common.lib.twtjentity.CosumerData;
import com.common.lib.twtjentity.TwtjProductData;
import com.common.lib.twtjlistener.OnPayListener;

class OrderCheckRunnable implements Runnable {
 final BaseCommonApi api;
 final String orderId;
 final String productId;
 final CosumerData consumerData;
 final TwtjProductData productData;
 final OnPayListener payListener;
    OrderCheckRunnable(BaseCommonApi api,String orderId, String productId, CosumerData consumerData, TwtjProductData productData,final OnPayListener payListener){
        this.api=api;
        this.orderId=orderId;
        this.productId=productId;
        this.consumerData=consumerData;
        this.productData=productData;
        this.payListener=payListener;
    }

    @Override
    public void run() {
        try {
            // The catch covers only the post. Exceptions thrown later inside checkNewGoogleOrder
            // occur on the main thread and are not caught here.
            new Handler(Looper.getMainLooper()).post(new OrderCheckTask(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
