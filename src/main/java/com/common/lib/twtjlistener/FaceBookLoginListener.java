/*
 * Receives a Facebook login's result, its cancellation, or a failure message.
 */
package com.common.lib.twtjlistener;

import com.facebook.login.LoginResult;

public interface FaceBookLoginListener {
    void onSuccess(LoginResult loginResult);
    void onCancel();
    void onFailed(String message);
}
