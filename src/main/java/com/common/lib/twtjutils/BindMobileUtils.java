/*
 * Posts the token with the common request parameters, stores the parsed reply in DataStore and
 * starts the bind-phone screen when the reply asks for it. Network failures are only logged, so
 * the caller learns nothing of them.
 */
package com.common.lib.twtjutils;

import android.app.Activity;
import android.content.Context;

import com.common.lib.DataStore;
import com.common.lib.twtjentity.TwtjBindMobileBean;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjsdk.TwtjCheckBindPhoneActivity;

import java.util.HashMap;

/**
 * Fetches the bind-phone reminder config after a login, keeps it in DataStore and opens the
 * reminder when the config's is_show is 1.
 */
public class BindMobileUtils {

    public static void getBindMobilePopupConf(String token, final Context context) {
        HashMap<String, String> params = UrlUtil.getUrlDataParams();
        // The shared parameters from UrlUtil gain the token for this call.
        params.put("token", token);
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/getBindMobilePopupConf", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("BindMobileUtils", "getBindMobilePopupConf: " + code + " " + errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                TwtjBindMobileBean bean = FastJson.pareseObject(response, TwtjBindMobileBean.class);
                // An unparsable reply, or one without data, stores nothing and opens nothing.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                DataStore.getInstance().setBindMobileBean(bean);
                if (1 == bean.getData().getIs_show()) {
                    // context must be an Activity for this cast; the callback arrives on the main
                    // thread, where starting a screen is allowed.
                    TwtjCheckBindPhoneActivity.start((Activity) context);
                }
            }
        });
    }
}
