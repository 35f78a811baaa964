/*
 * Routes JSON messages from the game's JavaScript layer to the SDK and answers through the
 * bridge's sendtojs interface. initSdk must run first: it registers the SDK callbacks, and a login
 * asked for before init finishes is remembered in callLogin and replayed when init reports code 0.
 * msgHandler stores the activity and bridge on each message and dispatches on its action field.
 * The static flags and the cached loginResponse are shared by both paths. A successful login is
 * cached and resent on later login requests, logout clears it, and a failed login sets needReLogin
 * so a later relogin message can retry.
 */
package com.alretor.twtj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaHwOpenSDK;
import com.dorratia.cdk.LoginParams;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * Bridges messages from the game's JavaScript layer to the Dorratia SDK, and sends results back
 * through "sendtojs".
 */
public class SDKTools {

    private static boolean sdkInit;
    /**
     * Set when login is asked for before init completes; it is not reset after being used.
     */
    private static boolean callLogin;
    /**
     * Stops loginHandler from starting a second SDK login and is cleared only by onLogout; relogin
     * and account switch call the SDK directly and bypass it.
     */
    private static boolean hadLogin;
    private static boolean needReLogin;
    private static MainActivity context;
    private static EgretNativeAndroid nativeAndroid;
    /**
     * The cached login message, whose data holds openId and snOpenId; reportHandler reads both ids
     * from it.
     */
    private static JSONObject loginResponse = null;
    private static String SEND_TAG = "[NativeToGame]";


    public static void initSdk(final MainActivity main) {
        context = main;
        DorratiaHwOpenSDK.getInstance().init(main, new DorratiaCallback() {
            @Override
            public void onInitResult(int code, String msg) {
                if (code == 0) {
                    sdkInit = true;
                    if (callLogin)
                    {
                        loginHandler();
                    }
                }
            }

            @Override
            public void onLoginResult(int code, LoginParams loginParams) {
                // -997 is the only code handled as a successful login; every other code, -998
                // included, sets needReLogin and shows the retry dialog.
                if (code == -997) {
                    String openId = loginParams.getOpenId();
                    String snOpenId = loginParams.getSnOpenId();
                    JSONObject loginCenent = new JSONObject();
                    loginCenent.put("action", "login");
                    JSONObject data = new JSONObject();
                    loginCenent.put("data", data);
                    data.put("openId", openId);
                    data.put("snOpenId", snOpenId);
                    loginResponse = loginCenent;
                    // Sent through the bridge that msgHandler stored, then cache setup starts via
                    // loginFinishHandler.
                    nativeAndroid.callExternalInterface("sendtojs", loginCenent.toString());
                    loginFinishHandler();
                } else if (code == -998) {
                    needReLogin = true;
                    loginFailed(main);

                } else{
                    needReLogin = true;
                    loginFailed(main);
                }
            }

            @Override
            public void onPayResult(int code, String msg) {

            }

            @Override
            public void onSwitchAccount(LoginParams loginParams) {
                reLoginCall();
            }

            @Override
            public void onGamePay(Boolean isGamePay) {

            }

            @Override
            public void onLogout() {
                // 登出回调。
                // 登陆状态变为非登陆状态。
                loginResponse = null;
                hadLogin = false;
                sendToGame(SendToGameKey.logout,null);
            }

            @Override
            public void onExit() {
                // Ends the whole process, not just the activity.
                System.exit(0);
            }
        });
    }

    public static void msgHandler(String msg, MainActivity main, EgretNativeAndroid nativeAndroid) {
        context = main;
        // Kept so that later SDK callbacks, which get no bridge of their own, can reply to the
        // game.
        SDKTools.nativeAndroid = nativeAndroid;
        try {
            JSONObject msgJson = JSON.parseObject(msg);
            String action  = msgJson.getString("action");
            // A message without an action makes the switch throw NullPointerException, which this
            // catch does not handle; an unknown action does nothing.
            switch (action) {
                case "login":
                    loginHandler();
                    break;
                case "pay":
                    gamePay(msgJson.getJSONObject("payData"));
                    break;
                case "gamereport":
                    reportHandler(msgJson.getJSONObject("data"));
                    break;
                case "personalCenter":
                    // personalCenter is accepted but does nothing.
                    return;
                case "clean":
                    cleanCache();
                    break;
                case "relogin":
                    relogin();
                    break;
                case "registerSucc":
                    registerSuccHandler();
                    break;
                case "afreport":
                    afReportHandler(msgJson.getJSONObject("data"));
                    break;
                case "fbsub":
                    facebookSubscriptHandler();
                    break;
                case "cache_setup":
                    CacheProxy.cacheSetup(msgJson.getString("filename"));
                    break;
                case "res_update":
                    CacheProxy.updateRes(msgJson.getString("url"));
                    break;
            }
        } catch (JSONException e) {
            System.out.println(e);
        }
    }

    /**
     * Replies with action "channel" carrying zoneKey and snKey from StaticData.
     */
    private static void registerSuccHandler() {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("action", "channel");
            JSONObject data = new JSONObject();
            msgJson.put("data", data);
            data.put("zoneKey", StaticData.zoneKey);
            data.put("snKey", StaticData.snKey);
            nativeAndroid.callExternalInterface("sendtojs", msgJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a progress type to an SDK event. A type with no case is still reported, with an empty
     * id and the type itself as the name.
     */
    private static void afReportHandler(JSONObject msgJson)
    {
        try {
            String type = msgJson.getString("type");
            String eventId = "";
            String eventName = type;
            switch (type)
            {
                case "create_role":
                    {
                        eventId = "igk1ci";
                        eventName = "create_role";
                        break;
                    }
                case "ch_3":
                    {
                        eventId = "ao2jqh";
                        eventName = "complete_the_level_3";
                        break;
                    }
                case "ch_11":
                    {
                        eventId = "ycjt8g";
                        eventName = "complete_the_level_11";
                        break;
                    }
                case "ch_25":
                    {
                        eventId = "rnuk6p";
                        eventName = "complete_the_level_25";
                        break;
                    }
                case "ch_40":
                    {
                        eventId = "jhs5fx";
                        eventName = "complete_the_level_40";
                        break;
                    }
                case "tutorial_complete":
                    {
                        eventId = "rqhplx";
                        eventName = "tutorial_complete";
                        break;
                    }
            }
            DorratiaHwOpenSDK.getInstance().gameEventReport(context,
                    eventId,
                    eventName,
                    "");
        }catch (Exception e)
        {
            Log.e(ContentValues.TAG, "af埋点上报异常------>" + e.getMessage());
        }
    }

    private static void facebookSubscriptHandler()
    {
        DorratiaHwOpenSDK.getInstance().openFaceBookUrl(context,"https://www.facebook.com/examplegame");
    }

    /**
     * Deletes the whole cache root and then replies with action "clean"; the reply is sent without
     * checking whether the deletion worked.
     */
    private static void cleanCache() {
        System.out.println("清理缓存" + CacheProxy.rootPath);
        FileDirUnit.deleteFile(CacheProxy.rootPath);
        JSONObject cleanCenent = new JSONObject();
        try {
            cleanCenent.put("action", "clean");
            nativeAndroid.callExternalInterface("sendtojs", cleanCenent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only after a failed login set needReLogin, and clears the flag so that repeated relogin
     * messages start only one retry.
     */
    private static void relogin() {
        if (needReLogin) {
            needReLogin = false;
            reLoginCall();
        }
    }

    /**
     * Resends the cached login when there is one. Otherwise it defers until init through
     * callLogin, or starts one SDK login guarded by hadLogin. A second login message while the
     * first is pending returns without a reply.
     */
    public static void loginHandler() {
        try {
            System.out.println("登录接口调用！！！！");
            JSONObject loginCenent = loginResponse;
            if (loginCenent == null) {
                if (!sdkInit) {
                    callLogin = true;
                } else {
                    if(hadLogin){
                        return;
                    }
                    hadLogin = true;
                    loginCall();
                }
            } else {
                nativeAndroid.callExternalInterface("sendtojs", loginCenent.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gamePay(JSONObject payData) {
        System.out.println("充值操作");
        PayOrder payOrderObject = new PayOrder();
        // If a number field is missing or a field fails to parse, no payment is started.
        try {
            payOrderObject.setRoleId(   payData.getString("roleId"));
            payOrderObject.setRoleName(  payData.getString("roleName"));
            payOrderObject.setRoleLevel( payData.getInteger("roleLevel"));
            // vipGrade is read as a string and parsed, so "3" works; a non-numeric value throws
            // and the payment is not started.
            payOrderObject.setVipGrade(  Integer.valueOf(payData.getString("vipGrade")));
            payOrderObject.setAreaId(    payData.getString("areaId"));
            payOrderObject.setAreaName(  payData.getString("areaName"));
            payOrderObject.setProductId( payData.getString("productId"));
            payOrderObject.setProductName(   payData.getString("productName"));
            payOrderObject.setProductDescribe(   payData.getString("productDescribe"));
            payOrderObject.setAmount(    payData.getInteger("amount"));
            payOrderObject.setGameOrderNo(   payData.getString("gameOrderNo"));
            payOrderObject.setTimestamp( payData.getInteger("timestamp"));
            payOrderObject.setExtension( payData.getString("extension"));
            payOrderObject.setSign(  payData.getString("sign"));
        } catch (Exception e) {
            Log.e(ContentValues.TAG, String.valueOf(e.getMessage()));
            return;
        }

        DorratiaHwOpenSDK.getInstance().pay(context, payOrderObject);
    }

    /**
     * Needs an earlier successful login, because the ids come from loginResponse. Without one the
     * exception is caught and logged, and nothing is reported.
     */
    public static void reportHandler(JSONObject data) {
        try {
        int type = data.getInteger("type");
        Log.e(ContentValues.TAG, type + "数据上报");
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setOpenId(     loginResponse.getJSONObject("data").getString("openId"));
        roleInfo.setSnOpenId(   loginResponse.getJSONObject("data").getString("snOpenId"));
        roleInfo.setAreaId(    data.getString("areaId"));
        roleInfo.setAreaName(  data.getString("areaName"));
        roleInfo.setRoleId(    data.getString("roleId"));
        roleInfo.setRoleName(  data.getString("roleName"));
        roleInfo.setRoleLevel( data.getInteger("roleLevel"));
        roleInfo.setVipGrade(  data.getInteger("vipGrade"));
        roleInfo.setCreateTime( data.getDate("createTime"));
        roleInfo.setMoneyNum( data.getInteger("moneyNum")); // 游戏币
        roleInfo.setRoleTurnup( data.getInteger("roleTurnup")); // 角色转职
        roleInfo.setFamilyID("");
        roleInfo.setFamilyName("");
        DorratiaHwOpenSDK.getInstance().report(context, type, roleInfo);
    } catch (Exception e) {
        Log.e(ContentValues.TAG, "数据上报异常------>" + e.getMessage());
    }
    }

    public static void roleUpgrade() {

    }

    public static void roleCreate() {

    }

    private static void loginCall() {

        // Online only when GAME_PATH_USE refers to the GAME_PATH constant itself, since ==
        // compares references.
        boolean isOnlineSystem = StaticData.GAME_PATH_USE == StaticData.GAME_PATH;
        DorratiaHwOpenSDK.getInstance().login(context, isOnlineSystem);
    }

    /**
     * Used by relogin and account switch; unlike loginHandler it neither checks nor sets hadLogin.
     */
    private static void reLoginCall() {
        System.out.print("重新登录！！！！！！！！");
        loginCall();
    }

    public static void excue() {

    }

    public static void exit() {

    }

    public static void logout() {

    }

    /**
     * Shows the dialog on the activity's UI thread, so it may be called from any thread.
     */
    public static void loginFailed(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        new AlertDialog.Builder(context)
                .setTitle("登陆失败")
                .setMessage("是否重新登录游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirm does not log in again by itself. It only sends loginCancel to
                        // JS, and a retry happens when a relogin message arrives, because
                        // needReLogin is already set.
                        loginCancelHandler();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel closes the activity.
                        context.finish();
                    }
                })
                .show();
            }
        });
    }
    public static void loginCancelHandler() {
        try {
            JSONObject msgJson = new JSONObject();
            msgJson.put("action", "loginCancel");
            nativeAndroid.callExternalInterface("sendtojs", msgJson.toString());
        } catch(Exception e) {
            System.out.println(e);
        }
    }
    private static void loginFinishHandler() {
        CacheProxy.initCacheUrl(context);
    }

    /*
    向网页层发送api处理完成后的消息
    */
    public static void sendToGame(String key, org.json.JSONObject data) {
        // Builds the message with org.json rather than fastjson. It skips with a log while the
        // bridge is unset or the key is empty, and leaves out data when it is null.
        if (nativeAndroid == null) {
            Log.d(SEND_TAG, "egretNative为空，发送信息失败！");
            return;
        }
        if (key == null || key.equals("")) {
            Log.d(SEND_TAG, "发送数据key为空！");
            return;
        }
        String msgInfo = null;
        try {
            org.json.JSONObject msgJson = new org.json.JSONObject();
            msgJson.put("action", key);
            if (data != null) {
                msgJson.put("data", data);
            }
            msgInfo = msgJson.toString();
        } catch (Exception e){
            Log.d(SEND_TAG, "json对象toString()错误！");
        }

        if (msgInfo != null)
            nativeAndroid.callExternalInterface("sendtojs", msgInfo);

    }
}
