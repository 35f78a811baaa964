/*
 * Reports whether a logout succeeded, with a message when it failed.
 */
package com.common.lib.twtjlistener;

public interface LogoutListener {
    void onLogoutSuccess();
    void onLogoutFailed(String failMessage);
}
