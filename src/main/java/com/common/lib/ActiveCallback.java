/*
 * Handles the server reply to an activation request made with an activation code. A non-null reply
 * is parsed into ActiveUrlInfo and its data is stored in DataStore. A Facebook logger is created
 * if none is cached, and the listener hears initSuccess or initError. A failure reports initError
 * and, while BaseCommonApi's shared activeRetryTimes stays under 3, posts an ActiveRetryTask that
 * repeats the same request one second later.
 */
package com.common.lib;

import android.os.Handler;

import com.common.lib.twtjentity.ActiveUrlInfo;
import com.common.lib.twtjlistener.MaidenbattleActiveListener;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.L;
import com.facebook.appevents.AppEventsLogger;

/**
 * 内容摘要:请求游戏信息的callback
 */
class ActiveCallback extends TwtjCallBackUtil.CallBackStringWarp {

    final BaseCommonApi api;
    final MaidenbattleActiveListener listener ;
    /**
     * Kept so that ActiveRetryTask can resend the same code.
     */
    final String activeCode;
    ActiveCallback(BaseCommonApi api,MaidenbattleActiveListener listener,String activeCode){
     this.api=api;
     this.listener=listener;
     this.activeCode=activeCode;
    }


    @Override
    public void onFailureData(int errorCode, String data) {
        L.e("请求返回",data);
        listener.initError();
        //3次以下执行
        api.activeRetryTimes++;
        // The counter lives on api and is shared with ActiveSwitchCallback. It is incremented
        // before the test, so from 0 the first and second failures post a retry and the third does
        // not.
        if (api.activeRetryTimes<3){
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one.
            new Handler().postDelayed(new ActiveRetryTask(this),1000);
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
            // The data is stored before the code check, so a reply whose code is not 1 still
            // replaces it. initSuccess below reads back the value just set.
            DataStore.getInstance().setUrlData(urlInfo.getData());
            //先激活服务器在调用facebook激活

            if (DataStore.getInstance().getFbLogger()==null) {
                //Facebook
                    // The Facebook logger is created once and cached. Later activations reuse it.
                    DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(api.mContext));
            }
            //code==1
            if (urlInfo.getCode()==1){
             listener.initSuccess(DataStore.getInstance().getUrlData().getVersion_update());
            }else {
                listener.initError();
            }
            // Sent for every non-null reply, whatever its code.
            DataStore.getInstance().getFbLogger().logEvent("fb_mobile_activate_app");
        }
    }


}
