/*
 * Receives the Facebook login result started from TwtjMenuActivity and turns a successful login
 * into a bind request that links the Facebook account to the current SDK account, with
 * FacebookBindCallback handling the reply.
 */
package com.common.lib.twtjsdk;

import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

class  FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final TwtjMenuActivity activity;

    FacebookLoginCallback(TwtjMenuActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onSuccess(final LoginResult loginResult) {
        // The request pairs the saved SDK session token with the Facebook access token as
        // id_token; channel_id "2" marks Facebook, while Google binding sends "1".
        Map<String,String> params = new HashMap<>();
        params.put("token",activity.token);
        params.put("id_token",loginResult.getAccessToken().getToken());
        params.put("name",activity.userName);
        params.put("channel_id","2");
        params.put("login_channel",activity.loginChannel);

        TwtjUrlHttpUtil.post("https://api.sdkhost.example/sdk/bindThirdUser", params, new FacebookBindCallback(this));



    }

    @Override
    public void onCancel() {
        //取消了登录授权
        //Cancel of login authorization
    }



    @Override
    public void onError(FacebookException exception) {
        //登录过程出现异常
        //Exception during login
    }
}
