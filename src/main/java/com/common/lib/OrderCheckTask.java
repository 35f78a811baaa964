/*
 * Main-thread half of OrderCheckRunnable; it passes the captured order fields unchanged to
 * api.checkNewGoogleOrder.
 */
package com.common.lib;

class OrderCheckTask implements Runnable {
 final OrderCheckRunnable orderCheckRunnable;
 OrderCheckTask(OrderCheckRunnable orderCheckRunnable){
     this.orderCheckRunnable=orderCheckRunnable;
 }
    @Override
    public void run() {

        orderCheckRunnable.api.checkNewGoogleOrder(orderCheckRunnable.orderId, orderCheckRunnable.productId, orderCheckRunnable.consumerData, orderCheckRunnable.productData, orderCheckRunnable.payListener);

    }
}
