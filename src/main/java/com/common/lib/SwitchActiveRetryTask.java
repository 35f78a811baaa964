/*
 * Runnable that ActiveSwitchCallback posts after a failure; it repeats activation through the
 * twtjactive overload taking the listener and activity.
 */
package com.common.lib;

class SwitchActiveRetryTask implements Runnable {
 final ActiveSwitchCallback activeSwitchCallback;
    SwitchActiveRetryTask(ActiveSwitchCallback activeSwitchCallback){
        this.activeSwitchCallback=activeSwitchCallback;
    }

    @Override
    public void run() {
        activeSwitchCallback.api.twtjactive(activeSwitchCallback.listener,activeSwitchCallback.activity );
    }
}
