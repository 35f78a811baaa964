/*
 * Reports a paid amount with message, a payment error, or a first payment succeeding.
 */
package com.common.lib.twtjlistener;

public interface PayListener {
    void paysuccess(double amount, String message);
    void payerror();
    void firstPaySuccess();
}
