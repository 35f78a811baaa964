/*
 * Reports how a login ended: success with flags, failure, or cancellation.
 */
package com.common.lib.twtjlistener;

public interface AppLoginListener {
    void onLoginSuccess(String result, int bindstatus, int ball_switch);
    void onLoginFailed(int errCode, String msg);
    void onLogincancel();
}
