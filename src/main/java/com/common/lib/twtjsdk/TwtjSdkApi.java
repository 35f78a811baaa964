/*
 * Thin subclass of BaseCommonApi. The constructor runs initGoogleAuth with the given context, and
 * every overridden method passes its arguments to the base implementation unchanged. All Google
 * and Facebook login, result handling, token signing and float view behaviour therefore comes from
 * BaseCommonApi.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.BaseCommonApi;
import com.common.lib.twtjlistener.AppLoginListener;
import com.common.lib.twtjlistener.FaceBookLoginListener;

public class TwtjSdkApi extends BaseCommonApi {
   

    /**
     * Google auth is set up as part of construction, using whatever Context the caller passes in.
     */
    public TwtjSdkApi(Context context) {
        initGoogleAuth(context);
    }

    @Override
    public void initGoogleLogin(Context context) {
        super.initGoogleLogin(context);
    }

    @Override
    public void googleLogin(Activity activity) {
        super.googleLogin(activity);
    }

    @Override
    public void facebookLogin(Activity activity, FaceBookLoginListener loginListener) {
        super.facebookLogin(activity, loginListener);
    }

    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        super.onFacebookResult(requestCode, resultCode, data);
    }

    @Override
    public void fbTokenSign(AppLoginListener loginListener, String token, String account) {
        super.fbTokenSign(loginListener, token, account);
    }

    @Override
    public void twtjshowFloatView(Context context) {
        super.twtjshowFloatView(context);
    }

}
