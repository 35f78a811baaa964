/*
 * Handles the activation reply when switch settings are also wanted. Like the code-based
 * activation, it stores the parsed ActiveUrlInfo data, creates the Facebook logger if none is
 * cached and notifies the listener. It also calls api.getSwitch with the activity before
 * notifying. Failures share BaseCommonApi's activeRetryTimes counter and retry through
 * SwitchActiveRetryTask after one second while the counter stays below 3.
 */
package com.common.lib;

import android.app.Activity;
import android.os.Handler;

import com.common.lib.twtjentity.ActiveUrlInfo;
import com.common.lib.twtjlistener.MaidenbattleActiveListener;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.L;
import com.facebook.appevents.AppEventsLogger;

/*
 *  需要获取开关配置时 激活接口
 */
class ActiveSwitchCallback extends TwtjCallBackUtil.CallBackStringWarp {

       final BaseCommonApi api;
        final MaidenbattleActiveListener listener ;
       /**
        * Passed to getSwitch and carried into the retry so a repeated request targets the same
        * activity.
        */
       final Activity activity;
    ActiveSwitchCallback(BaseCommonApi api, MaidenbattleActiveListener listener, Activity activity){
        this.api = api;
        this.listener=listener;
        this.activity=activity;
    }
    @Override
    public void onFailureData(int errorCode, String data) {
        L.e("请求返回",data);
        listener.initError();
        //3次以下执行
        api.activeRetryTimes++;
        // The increment comes first, so from 0 only the first two failures schedule a retry.
        if (api.activeRetryTimes<3){
            new Handler().postDelayed(new SwitchActiveRetryTask(this),1000);
        }

    }

    @Override
    public void onResponseData(String data) {
        if (data==null){
            listener.initError();
            L.e("请求返回","返回空");
        }else {
            L.e("请求返回激活   --- > ",data);
            ActiveUrlInfo urlInfo= FastJson.pareseObject(data,ActiveUrlInfo.class);
            // Set before getSwitch and the listener calls, so both see the new URL data.
            DataStore.getInstance().setUrlData(urlInfo.getData());
            //先激活服务器在调用facebook激活

            if (DataStore.getInstance().getFbLogger()==null) {
                //Facebook
                // The Facebook logger is created only when none is cached yet.
                DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(api.mContext));
            }

            // 激活接口返回后 请求开关接口
             api.getSwitch(activity);
            //code==1
            if (urlInfo.getCode() == 1) {
                listener.initSuccess(DataStore.getInstance().getUrlData().getVersion_update());
            } else {
                listener.initError();
            }

            // fb 上传激活数据
            DataStore.getInstance().getFbLogger().logEvent("fb_mobile_activate_app");
        }
    }

}
