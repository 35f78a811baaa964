/*
 * Posts the login token with the common request parameters and parses the reply; on success it
 * stores the config before deciding whether to open the rating screen. Network failures are only
 * logged.
 */
package com.common.lib.twtjutils;

import android.app.Activity;
import android.content.Context;

import com.common.lib.DataStore;
import com.common.lib.twtjentity.TwtjAndroidCommentBean;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjsdk.TwtjCommentActivity;

import java.util.HashMap;

/**
 * Fetches the rating (comment) config after a login, keeps it in DataStore and opens the rating
 * screen when the config's is_show is 1.
 */
public class AndroidCommentUtils {

    public static void getComment(final Context context, String token) {
        // The common parameters from UrlUtil are extended with the token for this call.
        HashMap<String, String> params = UrlUtil.getUrlDataParams();
        params.put("token", token);
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/getCommentConf", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("AndroidCommentUtils", "getComment: " + code + " " + errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                TwtjAndroidCommentBean bean = FastJson.pareseObject(response, TwtjAndroidCommentBean.class);
                // A reply that fails to parse, or has no data, leaves the stored config untouched
                // and opens nothing.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                DataStore.getInstance().setAndroidCommentBean(bean);
                if (1 == bean.getData().getIs_show()) {
                    // The cast needs context to be an Activity; the callback runs on the main
                    // thread, so starting a screen here is allowed.
                    TwtjCommentActivity.start((Activity) context);
                }
            }
        });
    }
}
