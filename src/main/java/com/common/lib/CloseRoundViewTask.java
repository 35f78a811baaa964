/*
 * Runnable that closes the floating round view on the gift callback's activity; GiftBagCallback
 * posts it after the after_hide delay.
 */
package com.common.lib;

import com.common.lib.twtjwidget.giftbagwidget.TwtjSdkRoundView;

class CloseRoundViewTask implements Runnable {
 final GiftBagCallback giftBagCallback;
 CloseRoundViewTask(GiftBagCallback giftBagCallback){
     this.giftBagCallback=giftBagCallback;
 }
    @Override
    public void run() {
        TwtjSdkRoundView.getInstance().closeRoundView(giftBagCallback.activity);
    }
}
