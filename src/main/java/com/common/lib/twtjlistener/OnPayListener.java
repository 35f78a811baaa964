/*
 * Receives a payment request's response string, or an error code and text.
 */
package com.common.lib.twtjlistener;

public interface OnPayListener {
    void onSuccess(String response);
    void onFailed(int code, String error);
}
