/*
 * Handles the reply to a gift-bag request. A reply with code 1 is parsed into TwtjGiftInfo and
 * stored in DataStore. The persisted "giftcode" count is reset to 0 when clear is "1". The
 * floating round view is shown when is_show is "1" and the count is below pop_times, and a
 * CloseRoundViewTask is then posted to close it after after_hide seconds. A failure only shows the
 * network toast.
 */
package com.common.lib;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.common.lib.twtjentity.TwtjGiftInfo;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjwidget.giftbagwidget.TwtjSdkRoundView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容摘要:请求礼包的的callback
 */
class GiftBagCallback extends TwtjCallBackUtil.CallBackStringWarp {
    /**
     * Used for preferences, the network toast, and showing and closing the round view.
     */
    final Activity activity;
    GiftBagCallback(BaseCommonApi api,final Activity activity){
        this.activity=activity;
    }
    @Override
    public void onFailureData(int errorCode, String message) {
        L.e("请求结果",message);

        ToastUtil.showNetwork(activity);

    }

    @Override
    public void onResponseData(String data) {
        L.e("请求结果GiftBagUtils " +
                " response-- " +
                " >  ",data);
        try {
            JSONObject object=new JSONObject(data);
            // optInt returns 0 when code is missing or not numeric, so such replies take no
            // action.
            int code = object.optInt("code");
            //为1时转成实体类
            if (code==1){
                TwtjGiftInfo giftInfo = FastJson.pareseObject(data,TwtjGiftInfo.class);
                DataStore.getInstance().setGiftInfo(giftInfo);

                // Putting the literal first means a null clear value simply fails the test instead
                // of throwing.
                if ("1".equals(giftInfo.getData().getClear())){
                    SharedPreferenceUtil.savePreference(activity,"giftcode",0);
                }

                int giftcode = (int) SharedPreferenceUtil.getPreference( activity,"giftcode",0);
                Log.e("Google Login", "onResponseData: giftcode  --- >"+giftcode );
                Log.e("Google Login", "onResponseData: giftInfo.getData().getIs_show()  ----   >  "+giftInfo.getData().getIs_show() );
                // pop_times must be a decimal integer string. Otherwise Integer.valueOf throws
                // NumberFormatException, which the JSONException handler below does not catch.
                int pop_times = Integer.valueOf(DataStore.getInstance().getGiftInfo().getData().getPop_times());

                // For example, with pop_times "3", a stored giftcode of 2 shows the view and 3
                // does not. This callback only reads giftcode or resets it to 0.
                if (giftInfo.getData().getIs_show().equals("1")&&giftcode<pop_times){
                    Log.e("Google Login", "onResponseData: 显示");
                    TwtjSdkRoundView.getInstance().showRoundView(activity);
                    // after_hide is in seconds, so "5" becomes a delay of 5000 ms before the view
                    // closes.
                    int time   =Integer.valueOf(giftInfo.getData().getAfter_hide())*1000;

                    new Handler().postDelayed(new CloseRoundViewTask(this),time);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
