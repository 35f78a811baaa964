/*
 * Adapts the AbstractSDK game interface to BaseChildApi. init creates the single BaseChildApi and
 * registers activation, account-change handling and payment setup; login, report, logout, toPay,
 * exit and onDestroy use that instance, so init must run before them. Results reach the game
 * through the inherited dorratiaCallback with fixed codes: -999 for a failed login, -998 for a
 * cancelled login, -996 for a successful payment and -995 for a failed payment. Login parses the
 * returned JSON into UserInfo and passes user_id, token and token_expire to the inherited
 * loginSuccess. The lifecycle hooks and applicationImplement are empty.
 */
package com.dorratia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.child.sdk.BaseChildApi;
import com.common.lib.AnalyticsUtils;
import com.common.lib.twtjentity.CosumerData;
import com.common.lib.twtjentity.TwtjRoleInfo;
import com.common.lib.twtjentity.TwtjServiceInfo;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjlistener.AppLoginListener;
import com.common.lib.twtjlistener.FloatAccountChangeListner;
import com.common.lib.twtjlistener.LogoutListener;
import com.common.lib.twtjlistener.MaidenbattleActiveListener;
import com.common.lib.twtjlistener.PayListener;
import com.common.lib.twtjlistener.ServiceLoginListener;
import com.common.lib.twtjlistener.SubmitRoleinfoListener;
import com.common.lib.twtjutils.FastJson;
import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.EventInfo;
import com.dorratia.cdk.EventJsonUtil;
import com.dorratia.cdk.GameEvent;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;

import org.json.JSONObject;

/**
 * Adapter that maps the AbstractSDK calls onto BaseChildApi and sends the results to
 * dorratiaCallback.
 */
public class Channel extends AbstractSDK {

    /**
     * Point type compared case-insensitively in the EventInfo overload of gameEventReport; events
     * of this type are only logged.
     */
    private static final String GAME_EVENT_TYPE = "9377";
    Activity activity;
    /**
     * Created in init and null before it, so the methods that use it throw NullPointerException if
     * init has not run.
     */
    BaseChildApi baseChildApi;

    @Override
    public void init(final Activity activity, DorratiaCallback callback) {
        this.activity = activity;
        // dorratiaCallback is inherited; setting it here lets every listener below report to the
        // game.
        dorratiaCallback = callback;
        Log.d("[DorratiaOpenSDK]", "初始化....");
        MaidenbattleActiveListener activeListener = new MaidenbattleActiveListener() {
            @Override
            public void initSuccess(int code) {
                Log.i("[DorratiaOpenSDK]","初始化成功");
                dorratiaCallback.onInitResult(0, "初始化成功");
            }

            @Override
            public void initError() {
                Log.i("[DorratiaOpenSDK]","初始化成功");
                dorratiaCallback.onInitResult(0, "初始化成功");
            }
        };

        // The same instance is activated, given the account-change listener and set up for
        // payment, and the later calls reuse it.
        baseChildApi = new BaseChildApi(activity);
        baseChildApi.twtjactive(activeListener, activity);
        // 用户中心注销监听
        baseChildApi.setOnFloatAccountChangeListener(new FloatAccountChangeListner() {
            @Override
            public void onsuccess() {
                // An account change from the floating user centre triggers a logout. On success
                // the float view and gift bag are hidden and the game gets onLogout; a failed
                // logout is only logged.
                baseChildApi.logout(new LogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                        Log.e("[DorratiaOpenSDK]", "注销成功");
                        baseChildApi.twtjhideFloatView(activity);
                        baseChildApi.twtjhideGigtBag(activity);
                        if (dorratiaCallback != null) {
                            dorratiaCallback.onLogout();
                        }
                    }

                    @Override
                    public void onLogoutFailed(String failMessage) {
                        Log.e("[DorratiaOpenSDK]", "注销失败");
                    }
                });
            }
            @Override
            public void onfailed() {

            }
        });
        // 使用GG支付
        baseChildApi.twtjinitGooglePay(activity);
    }

    @Override
    protected void applicationImplement(Application application) {

    }

    @Override
    public void login(final Activity activity) {
        Log.e("[DorratiaOpenSDK]", "调用九洲神域login接口");
        AppLoginListener loginListener = new AppLoginListener() {
            @Override
            public void onLoginSuccess(String result, int bindstatus, int ball_switch) {
                Log.e("[DorratiaOpenSDK]", "onLoginSuccess: ball_switch    --- >" + ball_switch);
                // A ball_switch of 1 shows both the float view and the gift bag; any other value
                // hides only the float view.
                if (1 == ball_switch) {
                    // 显示悬浮球
                    baseChildApi.twtjshowFloatView(activity);
                    baseChildApi.twtjshowGigtBag(activity);
                } else {
                    baseChildApi.twtjhideFloatView(activity);
                }


                // A result that parses to null produces -999. An exception while filling the JSON
                // or inside loginSuccess also produces -999.
                UserInfo userInfo = FastJson.pareseObject(result, UserInfo.class);
                if (userInfo != null) {
                    Log.d("[DorratiaOpenSDK]", "ninefun id:" + userInfo.getData().getId());
                    try {
                        JSONObject ninefunObject = new JSONObject();
                        ninefunObject.put("user_id", userInfo.getData().getId());
                        ninefunObject.put("token", userInfo.getData().getToken());
                        ninefunObject.put("token_expire", userInfo.getData().getToken_expire());
                        loginSuccess(ninefunObject, false);
                    } catch (Exception e) {
                        Log.d("[DorratiaOpenSDK]", "登录异常");
                        if (null != dorratiaCallback)
                            dorratiaCallback.onLoginResult(-999, null);
                    }
                } else {
                    Log.d("[DorratiaOpenSDK]", "登录失败");
                    if (null != dorratiaCallback)
                        dorratiaCallback.onLoginResult(-999, null);
                }
            }

            @Override
            public void onLoginFailed(int errCode, String msg) {
                Log.e("[DorratiaOpenSDK]", "登陆失败:" + msg);
                if (null != dorratiaCallback)
                    dorratiaCallback.onLoginResult(-999, null);
            }

            @Override
            public void onLogincancel() {
                Log.e("[DorratiaOpenSDK]", "取消登录");
                if (null != dorratiaCallback)
                    dorratiaCallback.onLoginResult(-998, null);
            }
        };
        // Login starts from twtjcheckIsLogin, which reports through loginListener, and the
        // listener turns the outcome into the codes above.
        baseChildApi.twtjcheckIsLogin(activity, loginListener);
    }

    @Override
    public void report(Activity activity, int type, RoleInfo roleInfo) {

        // Only types 3 and 4 are forwarded: 3 sends a server-login record and 4 a role-level
        // record. Both map areaId to sid and turn the level into text by concatenation, e.g. level
        // 25 becomes "25". Other types are only logged, and a null roleInfo throws for types 3 and
        // 4.
        Log.d("[DorratiaOpenSDK]", "report:reportType=" + type);
        // 区服登录数据上报
        if (type == 3) {
            TwtjServiceInfo serviceinfo = new TwtjServiceInfo();
            serviceinfo.setSid(roleInfo.getAreaId());
            serviceinfo.setRole_name(roleInfo.getRoleName());
            serviceinfo.setRole_level(roleInfo.getRoleLevel() + "");
            serviceinfo.setRole_id(roleInfo.getRoleId());
            // Neither report listener notifies the game; success is only logged and failure does
            // nothing.
            baseChildApi.twtjSeriveInfo(activity, serviceinfo, new ServiceLoginListener() {
                @Override
                public void serviceloginsucces() {
                    Log.e("[DorratiaOpenSDK]", "serviceloginsucces: 区服登录数据上报成功");

                }

                @Override
                public void serviceloginerror() {

                }
            });
        } else if (type == 4) { //角色等级数据上报
            TwtjRoleInfo roleinfo = new TwtjRoleInfo();
            roleinfo.setSid(roleInfo.getAreaId());
            roleinfo.setRole_name(roleInfo.getRoleName());
            roleinfo.setRole_level(roleInfo.getRoleLevel() + "");
            roleinfo.setRole_id(roleInfo.getRoleId());
            baseChildApi.twtjsubmitRoleInfo(activity, roleinfo, new SubmitRoleinfoListener() {
                @Override
                public void submitRoleinfoSuccess() {
                    Log.e("[DorratiaOpenSDK]", "submitRoleInfo: /角色等级发生改变上报成功");
                }

                @Override
                public void submitRoleinfoerror() {

                }
            });
        }
    }

    @Override
    public void logout(final Activity activity) {
        // On success the game receives onLogout; on failure only a log line is written, so the
        // game gets no callback.
        baseChildApi.logout(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                baseChildApi.twtjshowFloatView(activity);
                baseChildApi.twtjhideFloatView(activity);
                Log.e("[DorratiaOpenSDK]", "注销成功");
                if (dorratiaCallback != null) {
                    dorratiaCallback.onLogout();
                }
            }

            @Override
            public void onLogoutFailed(String failMessage) {
                Log.e("[DorratiaOpenSDK]", "注销失败");
            }
        });
    }

    @Override
    protected void toPay(final Activity activity, JSONObject json, PayOrder payOrder) {
        // A null order JSON fails at once with -995 without calling BaseChildApi.
        if (json == null) {
            String result = "支付失败";
            if (null != dorratiaCallback) {
                Log.e("[DorratiaOpenSDK]", result);
                dorratiaCallback.onPayResult(-995, result);
            }
        } else {
            Log.d("[DorratiaOpenSDK]", "支付....");

            // Both paysuccess and firstPaySuccess report -996; payerror reports -995. The amount
            // and message from BaseChildApi are not passed on.
            PayListener payListener = new PayListener() {
                @Override
                public void paysuccess(double amount, String message) {
                    if (dorratiaCallback != null) {
                        Log.e("[DorratiaOpenSDK]", "支付成功");
                        dorratiaCallback.onPayResult(-996, "支付成功");
                    }
                }

                @Override
                public void payerror() {
                    if (null != dorratiaCallback) {
                        Log.e("[DorratiaOpenSDK]", "支付失败");
                        dorratiaCallback.onPayResult(-995, "支付失败");
                    }
                }

                @Override
                public void firstPaySuccess() {
                    if (dorratiaCallback != null) {
                        Log.e("[DorratiaOpenSDK]", "首次付费成功");
                        dorratiaCallback.onPayResult(-996, "支付成功");
                    }
                }
            };

            // Fields are read with optString, so a missing key does not throw. areaId goes to
            // cpsid, and productId is passed to sdkPay separately from the CosumerData.
            CosumerData data = new CosumerData();
            data.setRole_id(json.optString("roleId"));
            data.setRole_name(json.optString("roleName"));
            data.setCpsid(json.optString("areaId"));
            data.setExtension(json.optString("extension"));
            baseChildApi.sdkPay(activity, json.optString("productId"), data, payListener);
        }
    }


    @Override
    public void exit(Activity activity) {
        baseChildApi.twtjexit(activity);
    }


    @Override
    public void onDestroy(Activity activity) {
        baseChildApi.destroySDK();
    }


    @Override
    public void gameEventReport(Activity activity, String pointToken, String pointName, String pointValue) {

        // pointToken goes to adjustSubimt and pointName to firebaseSubmit; pointValue is only
        // logged.
        Log.d("[DorratiaOpenSDK]", "自定义事件上报eventName：" + pointName + ",eventValue:" + pointValue);
        baseChildApi.adjustSubimt(pointToken);
        AnalyticsUtils.getInstance().firebaseSubmit(activity, pointName);
    }

    @Override
    public void gameEventReport(Activity activity, String gameEventId, RoleInfo roleInfo) {
        // An id that EventJsonUtil does not resolve sends and logs nothing; roleInfo is not used.
        GameEvent gameEvent = EventJsonUtil.getGameEventById(gameEventId);
        if (gameEvent != null) {
            baseChildApi.adjustSubimt(gameEvent.getEventToken());
            AnalyticsUtils.getInstance().firebaseSubmit(activity, gameEvent.getEventName());

            Log.d("[DorratiaOpenSDK]", "自定义事件上报eventId：" + gameEventId + ";eventToken:" + gameEvent.getEventToken() + ";eventName:" + gameEvent.getEventName());

        }

    }

    @Override
    public void gameEventReport(Activity activity, EventInfo eventInfo, RoleInfo roleInfo) {

        // Issue events resolve pointName through EventJsonUtil just as the id overload does. Other
        // events are only logged when their type matches GAME_EVENT_TYPE, and a null
        // getPointType() on a non-issue event throws NullPointerException.
        if (eventInfo.isIssueEvent()) {
            String pointName = eventInfo.getPointName();

            GameEvent gameEvent = EventJsonUtil.getGameEventById(pointName);
            if (gameEvent != null) {
                baseChildApi.adjustSubimt(gameEvent.getEventToken());
                AnalyticsUtils.getInstance().firebaseSubmit(activity, gameEvent.getEventName());
                Log.d("[DorratiaOpenSDK]", "通用自定义事件上报eventName：" + gameEvent.getEventName() + ";eventToken:" + gameEvent.getEventToken() + ";eventValue:" + gameEvent.getEventValue());
            }
        } else if (eventInfo.getPointType().equalsIgnoreCase(GAME_EVENT_TYPE)) {

            Log.d("[DorratiaOpenSDK]", "特殊自定义事件上报pointName：" + eventInfo.getPointName() + ";pointName:" + eventInfo.getPointName() + ";pointToken:" + eventInfo.getPointToken() + ";pointValue:" + eventInfo.getPointValue());
        }
    }

    /**
     * This hook and the ones after it forward nothing to BaseChildApi.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void attachBaseContext(Activity activity, Context newBase) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Does nothing; the overload taking pointToken, pointName and pointValue is the one that
     * reports.
     */
    @Override
    public void gameEventReport(Activity activity, String pointName, String pointValue) {

    }
}
