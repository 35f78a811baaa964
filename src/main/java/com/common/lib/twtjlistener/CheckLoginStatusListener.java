/*
 * Receives a login-status check's result string, or its failure code and message.
 */
package com.common.lib.twtjlistener;

public interface CheckLoginStatusListener {
    void onGetLoginStatusSuccess(String result);
    void onGetLoginStatusFailed(int code, String msg);
}
