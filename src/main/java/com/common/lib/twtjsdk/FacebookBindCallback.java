/*
 * Handles the server reply to a Facebook bind request posted by FacebookLoginCallback, using that
 * callback's menu activity for toasts, the saved token and closing the screen.
 */
package com.common.lib.twtjsdk;

import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookBindCallback extends TwtjCallBackUtil.CallBackStringWarp{
    final FacebookLoginCallback loginCallback;

    FacebookBindCallback(FacebookLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onFailureData(int code, String error_msg) {
        // A transport failure shows the network toast and leaves the menu open.
        L.e("请求结果",error_msg);
        ToastUtil.showNetwork(loginCallback.activity.context);
    }

    @Override
    public void onResponseData(String responseString) {
        L.e("请求结果  facgbookBind  -- >",responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int resultCode = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            // Code 1 means bound: data.token replaces the "token" preference that TwtjMenuActivity
            // reads in loadBindState; other codes only show the message.
            if(resultCode == 1){
                String token = jsonObject.optJSONObject("data").optString("token");
                SharedPreferenceUtil.savePreference(loginCallback.activity.context,"token",token);
                ToastUtil.showInfo(loginCallback.activity.context,msg);
            }else{
                ToastUtil.showInfo(loginCallback.activity.context,msg);
            }
            // Any parsed reply closes the menu; only a JSONException leaves it open.
            loginCallback.activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
