/*
 * Runnable that ActiveCallback posts after a failure; it resends the activation with the same code
 * and listener.
 */
package com.common.lib;

class ActiveRetryTask implements Runnable {
 final ActiveCallback activeCallback;
    ActiveRetryTask(ActiveCallback activeCallback){
        this.activeCallback=activeCallback;
    }

    @Override
    public void run() {
        activeCallback.api.twtjactive(activeCallback.activeCode,activeCallback.listener );
    }
}
