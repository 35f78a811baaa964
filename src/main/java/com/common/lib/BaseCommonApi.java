/*
 * Runs the game-facing SDK: it loads startup settings from manifest metadata, logs players in
 * through Google or Facebook and the game backend, restores or clears a cached session, reports
 * roles and servers, posts device activation, sells items through Google Play Billing, and sends
 * analytics events. State is shared through the DataStore singleton and the preference keys token,
 * token_expire and key_login_res, which login writes and twtjcheckIsLogin and the logout methods
 * read or clear. A purchase runs sdkPay, getPay, getOrderId, getPlatformCoinSwitch and
 * querySkuDetails, and purchasesUpdatedListener then consumes and verifies each result. initData
 * must run before login, and twtjinitGooglePay before any billing call.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.common.lib.twtjentity.CosumerData;
import com.common.lib.twtjentity.TwtjCoinFirmPopBean;
import com.common.lib.twtjentity.TwtjCoininfoBean;
import com.common.lib.twtjentity.TwtjDeviceInfo;
import com.common.lib.twtjentity.TwtjGameParams;
import com.common.lib.twtjentity.TwtjGuideBean;
import com.common.lib.twtjentity.TwtjProductData;
import com.common.lib.twtjentity.TwtjRoleInfo;
import com.common.lib.twtjentity.TwtjServiceInfo;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjlistener.AppLoginListener;
import com.common.lib.twtjlistener.CheckLoginStatusListener;
import com.common.lib.twtjlistener.FaceBookLoginListener;
import com.common.lib.twtjlistener.FloatAccountChangeListner;
import com.common.lib.twtjlistener.LogoutListener;
import com.common.lib.twtjlistener.MaidenbattleActiveListener;
import com.common.lib.twtjlistener.OnPayListener;
import com.common.lib.twtjlistener.PayListener;
import com.common.lib.twtjlistener.ServiceLoginListener;
import com.common.lib.twtjlistener.SubmitRoleinfoListener;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjpopupwindow.TwtjExitDialog;
import com.common.lib.twtjpopupwindow.OfflinePayDialog;
import com.common.lib.twtjpopupwindow.CoinConfirmDialog;
import com.common.lib.twtjpopupwindow.GuideDialog;
import com.common.lib.twtjsdk.EventType;
import com.common.lib.twtjsdk.GooglePayActivity;
import com.common.lib.twtjsdk.TwtjAnnouncementActivity;
import com.common.lib.twtjsdk.TwtjEmailVerifyActivity;
import com.common.lib.twtjsdk.TwtjGuideActivity;
import com.common.lib.twtjsdk.TwtjMenuActivity;
import com.common.lib.twtjsdk.TwtjSDKOtherLoginActivity;
import com.common.lib.twtjutils.AndroidCommentUtils;
import com.common.lib.twtjutils.AppManager;
import com.common.lib.twtjutils.CommonUtil;
import com.common.lib.twtjutils.DeviceUtil;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.FirebaseUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.TelephoneUtils;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjutils.VersionUtil;
import com.common.lib.twtjwidget.TwtjFloatWindowMgr;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.common.lib.twtjwidget.giftbagwidget.TwtjSdkRoundView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCommonApi implements BaseApi {
    /**
     * Server-side price string copied from the orderCheckPay response. On a successful purchase
     * purchasesUpdatedListener parses it with Double.valueOf, so by then it must hold a numeric
     * string.
     */
    public String product_price;
    private static final String TAG = "Google Login";
    public FirebaseAuth mAuth;
    public Context mContext;
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that googleLogin passes to startActivityForResult. The host activity must check
     * for this same value in onActivityResult to tell the Google sign-in result apart from other
     * results.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Package-visible, so other classes in the same package can assign it. getDeveloperPayload
     * passes it unchanged to BillingFlowParams when it launches the billing flow.
     */
    SkuDetails skuDetails = null;

    /**
     * Context given to twtjinitGooglePay. Billing toasts and consumeGoods use it, not mContext, so
     * a billing callback that arrives before twtjinitGooglePay has run has no context to show
     * toasts on.
     */
    private Context payContext;
    /**
     * Stays null until twtjinitGooglePay builds it. querySkuDetails returns early and
     * queryPurchases does nothing while it is null, but handlePurchase and getDeveloperPayload use
     * it without that check.
     */
    BillingClient billingClient;
    /**
     * first_pay value from the latest orderCheckPay response. When it is 1, a successful purchase
     * also calls payListener.firstPaySuccess and sends the paying-user event.
     */
    public int firstPay;

    /**
     * pay_token from the orderCheckPay response. It is also copied into DataStore, which is the
     * copy checkNewGoogleOrder sends as developer_payload.
     */
    public String developerPayload = "";
    /**
     * One retry counter shared by checkGoogleOrder, checkNewGoogleOrder and checkOneStoreOrder. A
     * failure raises it and retries while it is below 3; success or the last failure sets it back
     * to 0. Example: failures leave it at 1 and then 2, each time with a retry, and a third
     * failure makes it 3, so it resets and onFailed is called after three attempts.
     */
    public int retryTimes = 0;

    public int activeRetryTimes = 0;
    /**
     * Counts the passes of getSwitch. Once it goes past 3, getSwitch stops waiting for both
     * advertising ids and posts activation with whatever id it has.
     */
    public int adidRetryTimes = 0;
    /**
     * Lifetime purchase total in currency units. Before each successful purchase adds to it, it is
     * reloaded from the string preference amount.
     */
    private Double amount = 0.0;

    ServiceConnection mServiceConn;


    /**
     * Assigned only by getDeveloperPayload, and passed to payListener.paysuccess. getOrderId keeps
     * its order id in DataStore through a local variable of the same name and leaves this field as
     * it was.
     */
    private String orderId;

    /**
     * Billing result callback that twtjinitGooglePay registers. OK with a list consumes and
     * reports each purchase; USER_CANCELED reports payerror with a toast; any other code sends an
     * initiate_payment event and then does the same as cancel.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && list!=null){//支付成功
                L.e(TAG,"onPurchasesUpdated: 支付成功");
                // handlePurchase consumes each purchase and, once the consume succeeds, verifies
                // it with the server. Success reporting below does not wait for that verification.
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }

                // payListener is the field set by getPay, so sdkPay or getPay must have run before
                // this purchase.
                payListener.paysuccess(Double.valueOf(product_price),orderId);
                RevenueTracker.trackRevenue(DataStore.getInstance().getProduct_price(),"USD","YOUR_ADJUST_PURCHASE_TOKEN", DataStore.getInstance().getOrderId());

                // The running total is kept as a string. On the first purchase the preference is
                // empty, so amount keeps its current value, 0.0 for a new instance. Example:
                // stored "9.99" plus a product price of "4.99" saves "14.98".
                String getamout = (String) SharedPreferenceUtil.getPreference(mContext,"amount","");

                Log.e(TAG, "onPurchasesUpdated: getamout -- > "+getamout );
                if(!TextUtils.isEmpty(getamout)){
                    amount = Double.valueOf(getamout);
                }

                Log.e(TAG, "onPurchasesUpdated: amount -- > "+String.valueOf(amount) );
                amount = amount+ Double.valueOf(DataStore.getInstance().getProduct_price());

                Log.e(TAG, "onPurchasesUpdated: amount2 -- > "+String.valueOf(amount) );

                SharedPreferenceUtil.savePreference(mContext,"amount", String.valueOf(amount));

                // The total-purchase and LTV events get the cumulative amount, while payfirebase
                // and complete_purchase below get only this purchase's price.
                AnalyticsUtils.getInstance().total_purchase(mContext,amount);
                AnalyticsUtils.getInstance().pay_ltv(mContext,amount);

                Log.e(TAG, "onPurchasesUpdated: total_purchase -- > "+String.valueOf(amount) );

                AnalyticsUtils.getInstance().payfirebase(mContext, DataStore.getInstance().getProduct_price());
                AnalyticsUtils.getInstance().complete_purchase(mContext,DataStore.getInstance().getProduct_price(),"USD",1);
                if(1==firstPay){
                    payListener.firstPaySuccess();
                    AnalyticsUtils.getInstance().Paying_Users(mContext,1);
                }

            }else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){//用户取消支付
                // Only the cancel and error branches check for a null listener; the success branch
                // calls payListener without a check.
                if(null==payListener) return;

                payListener.payerror();
                // The toast needs payContext, so twtjinitGooglePay must have set it.
                Toast.makeText(payContext, ResourceUtil.getStringId(mContext,"purchase_cancel"),Toast.LENGTH_SHORT).show();
            }else{
                // Any code other than OK or USER_CANCELED ends up here, and so does OK with a null
                // purchase list.
                AnalyticsUtils.getInstance().initiate_payment(mContext,1);
                if(null==payListener) return;

                payListener.payerror();
                Toast.makeText(payContext, ResourceUtil.getStringId(mContext,"purchase_cancel"),Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Empty hook. submitPayInfo calls it before logPurchaseEventWeb, so a subclass can add its own
     * server report here.
     */
    public void commitPayEventWeb(TwtjProductData productData, Context context) {//默认实现

    }

    /**
     * Creates the Facebook logger on first use. A price of -1 from getDoubleValue makes it skip
     * the event entirely. Currency.getInstance throws IllegalArgumentException for a code that is
     * not ISO 4217, so the product must carry a valid currency code.
     */
    public void logPurchaseEvent(TwtjProductData productData, Context context) {
        if (null == DataStore.getInstance().getFbLogger()) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
        }
        double priceAmount = CommonUtil.getDoubleValue(productData.getPrice_amount());
        if (-1 == priceAmount) {
            return;
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(priceAmount);
        Currency currency = Currency.getInstance(productData.getPrice_currency_code());
        Bundle parameters = new Bundle();
        parameters.putString("content_type", "inapp");
        parameters.putString("content_id", productData.getId());
        DataStore.getInstance().getFbLogger().logPurchase(bigDecimal, currency, parameters);
    }

    @Override
    public void paySuccess(double price,String currency,String orderId) {//默认实现
    }

    /**
     * Empty hook that a subclass can override to report a purchase.
     */
    public void commitPayEvent(TwtjProductData productData, Context context) {//默认实现
    }



    @Override
    public void initData(Context context) {
        // mContext is replaced on every call, but the rest runs only once. saveConfigParams sets
        // the game params, so any later call returns at the check below.
        this.mContext = context;
        if (null != DataStore.getInstance().getGameParams()) return;
        //初始化 全局context
        DataStore.getInstance().setContext(context);
        //初始化 app配置参数
        saveConfigParams(context);
        //初始化 Facebook log
        initFaceBookLogger(context);
        //初始化 google 账户
        initGoogleAuth(context);
    }


    /**
     * When no one is logged in it closes all activities and returns without calling the listener.
     * Otherwise it signs out of Google and Facebook locally first and then tells the server. On
     * failure the local sign-outs have already happened, but the cached token is kept.
     */
    @Override
    public void logout(LogoutListener listener) {
        //判断用户是否登陆
        if (!DataStore.getInstance().isLogin()) {
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        //退出谷歌账户
        googleLogout();
        //退出facebook账户
        facebookLogout();
        //退出游戏账户
        Map<String, String> res = new HashMap<>();
        // An empty string is sent when no token was ever saved.
        res.put("token", (String) SharedPreferenceUtil.getPreference(mContext, "token", ""));
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/logout", res, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                listener.onLogoutFailed(errorMessage);
                L.e("请求返回", errorMessage);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求返回", response);
                AppManager.getAppManager().finishActivity(TwtjMenuActivity.class);
                TwtjFloatWindowMgr.removeAllwin(mContext);
                TwtjSdkRoundView.getInstance().closeRoundView(mContext);
                DataStore.getInstance().setLogin(false);
                // An expiry of 0 makes twtjcheckIsLogin treat any cached session as expired.
                SharedPreferenceUtil.savePreference(mContext, "token_expire", 0L);
                SharedPreferenceUtil.savePreference(mContext, "token", "");
                SharedPreferenceUtil.savePreference(mContext, "key_login_res", "");


                listener.onLogoutSuccess();
            }
        });
    }

    /**
     * Same flow as logout(listener) but with an explicit context. It clears state through
     * cleanLoginCache and records a logout event. Unlike the other overload it shows no network
     * toast on failure and does not close the round view.
     */
    public void logout(Context context,LogoutListener listener) {
        L.i("==========logout==========");

        //判断用户是否登陆
        if (!DataStore.getInstance().isLogin()) {
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        //退出谷歌账户
        googleLogout();
        //退出facebook账户
        facebookLogout();
        //退出游戏账户
        Map<String, String> res = new HashMap<>();
        res.put("token", (String) SharedPreferenceUtil.getPreference(context, "token", ""));
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/logout", res, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                listener.onLogoutFailed(errorMessage);
                L.e("请求返回", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求返回", response);
                AppManager.getAppManager().finishActivity(TwtjMenuActivity.class);
                TwtjFloatWindowMgr.removeAllwin(context);

                cleanLoginCache(context);

                if (null == DataStore.getInstance().getFbLogger()) {
                    DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
                }
                DataStore.getInstance().getFbLogger().logEvent("logout");
                listener.onLogoutSuccess();
            }
        });
    }

    /**
     * Removes floating windows before DataStore.clearData, because removeAllwin gets mContext and
     * nothing else. After this, initData runs its full setup again on its next call, provided
     * clearData also clears the game params that initData checks.
     */
    @Override
    public void destroySDK() {
        //销毁悬浮菜单
        TwtjFloatWindowMgr.removeAllwin(mContext);
        //清除公共參數
        DataStore.getInstance().clearData();
    }




    @Override
    public void sdkRegister(Activity activity) {//默认实现
    }


    /**
     * Asks the discountPop endpoint first. is_show 1 shows the offline payment dialog in place of
     * Google Play; is_show 0 stores the listener, consumer data and product id in DataStore and
     * starts getPay. Any other value, a code other than 1 or a network error never calls
     * payListener.
     */
    @Override
    public void sdkPay(final Activity context, final String productId, final CosumerData cosumerData, final PayListener payListener) {

        HashMap<String, String> data = UrlUtil.getUrlDataParams();
        data.put("token", (String) SharedPreferenceUtil.getPreference(mContext, "token", ""));
        data.put("ver2", DataStore.getInstance().getDeviceInfo().getVersion());
        data.put("productId", productId);
        TwtjUrlHttpUtil.get("https://api.sdk.example/sdk/discountPop", data, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("Google LoginsdkPay response--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (null != data) {
                            int is_display = data.optInt("is_show");
                            Log.e(TAG, "onResponseData: is_show  --- >" + is_display);
                            if (is_display == 1) {
                                String go_away_url = data.optString("go_away_url");
                                String bg_img = data.optString("bg_img");
                                String l_icon = data.optString("l_icon");
                                // getString throws JSONException when close_icon is missing. The
                                // catch below absorbs it, so no dialog appears, while the other
                                // image fields fall back to empty strings through optString.
                                String close_icon = data.getString("close_icon");
                                new OfflinePayDialog(context, bg_img, l_icon, close_icon, go_away_url).show();
                            } else if (is_display == 0) {
                                Log.e(TAG, "onResponseData: 跳转google支付");
                                DataStore.getInstance().setPayListener(payListener);
                                DataStore.getInstance().setCosumerData(cosumerData);
                                DataStore.getInstance().setProduct_id(productId);
                                getPay(context, productId, cosumerData, payListener);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Uses the Facebook logger without creating it, so initData must already have set it. The
     * level is sent as a string, for example 12 becomes "12".
     */
    @Override
    public void submitUserLevel(Context context,CosumerData cosumerData,int level){
        Bundle params = new Bundle();
        fbSetCosumerData(cosumerData,params);
        params.putString("fb_level", "" + level);
        DataStore.getInstance().getFbLogger().logEvent("fb_mobile_level_achieved", params);
    }


    @Override
    public void twtjSeriveInfo(Context context, TwtjServiceInfo twtjServiceInfo, ServiceLoginListener listener){
        // Builds the string to sign from sid, role_id and role_name, followed by "||" and the key;
        // role_level is sent but not signed. Example: sid 3, role_id 77, role_name Ann gives
        // "sid=3&role_id=77&role_name=Ann||" followed by the key, and its MD5 becomes the sign
        // parameter.
        String res = "sid="+twtjServiceInfo.getSid()+"&role_id="+twtjServiceInfo.getRole_id()+"&role_name="+twtjServiceInfo.getRole_name()+"||"
                +"YOUR_SIGN_KEY";
        String sign = CommonUtil.stringToMD5(res);
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("token", token);
        p.put("sid", twtjServiceInfo.getSid());
        p.put("role_name", twtjServiceInfo.getRole_name());
        p.put("role_level", twtjServiceInfo.getRole_level());
        p.put("role_id", twtjServiceInfo.getRole_id());
        p.put("sign",sign);
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/serverLogin", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                listener.serviceloginerror();
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果SeriveInfo--- >  " , response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("code");
                    // Only code 1 counts as success. Any other code, or a body that is not JSON,
                    // falls through to serviceloginerror after the try block.
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        listener.serviceloginsucces();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.serviceloginerror();
            }
        });
    }

    /**
     * Reports success for any HTTP response, whatever its code and even when the body does not
     * parse. Only a transport failure calls submitRoleinfoerror.
     */
    @Override
    public void twtjsubmitRoleInfo(Context context, TwtjRoleInfo twtjRoleInfo, SubmitRoleinfoListener listener) {
        Log.e(TAG, "SeriveInfo: 区服上报开始");
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("token", token);
        p.put("sid", twtjRoleInfo.getSid());
        p.put("role_name", twtjRoleInfo.getRole_name());
        p.put("role_level", twtjRoleInfo.getRole_level());
        p.put("role_id", twtjRoleInfo.getRole_id());
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/updateGameUserInfo", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                listener.submitRoleinfoerror();
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果SeriveInfo--- >  " , response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.submitRoleinfoSuccess();
            }
        });
    }


    //通知登陆服务器自己的游戏账户id 验证有效性
    public void checkLoginStatus(String id, final CheckLoginStatusListener checkLoginStatusListener) {
        // A plain map is used, so unlike most requests here it carries no common parameters from
        // UrlUtil. The raw response goes to the listener without any checks.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", id);
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/checkUserLoginStatus", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("checkLoginStatus请求失败:", "code==" + code + "error:" + errorMessage);
                checkLoginStatusListener.onGetLoginStatusFailed(code, errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("checkLoginStatus请求成功:", response);
                checkLoginStatusListener.onGetLoginStatusSuccess(response);
            }
        });
    }

    @Override
    public void setOnFloatAccountChangeListener(FloatAccountChangeListner floatAccountChangeListner) {
        DataStore.getInstance().setFloatAccountChangeListener(floatAccountChangeListner);
    }

    /**
     * Each value defaults to an empty string and is replaced from manifest metadata. Because
     * missing keys are turned into strings with + "", a missing key becomes the text "null" and
     * not an empty string.
     */
    public void saveConfigParams(Context context) {
        boolean isDebug = true;
        String GID = "";
        String PID = "";
        String GoogleClientId = "";
        String OneStorePublicKey = "";
        String PlatFormId = "";
        String AppsFlyerDevKey = "";
        String NaverClientId = "";
        String NaverclientSecret = "";
        String NaverclientName = "";
        String AihelpDomain = "";
        String AihelpAppId = "";
        String AihelpKey = "";
        String PayCode = "";
        String sandboxMode = "";
        String wechatwap = "";
        String baseUrl = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                GID = appInfo.metaData.get("GID") + "";
                PID = appInfo.metaData.get("PID") + "";
                GoogleClientId = appInfo.metaData.get("GOOGLE_CLIENT_ID") + "";
                AppsFlyerDevKey = appInfo.metaData.get("AF_DEV_KEY") + "";
                NaverClientId = appInfo.metaData.get("NAVER_CLIENT_ID") + "";
                NaverclientSecret = appInfo.metaData.get("NAVER_CLIENT_SECRET") + "";
                NaverclientName = appInfo.metaData.get("NAVER_CLIENT_NAME") + "";
                OneStorePublicKey=appInfo.metaData.get("ONE_STORE_PUBLIC_KEY")+"";
                AihelpKey=appInfo.metaData.get("AIHELP_APPKEY")+"";
                AihelpAppId=appInfo.metaData.get("AIHELP_APPID")+"";
                AihelpDomain=appInfo.metaData.get("AIHELP_DOMAIN")+"";
                PlatFormId=appInfo.metaData.get("PLATFROM_ID")+"";
                PayCode=appInfo.metaData.get("AGGREGATE_PAY_CODE")+"";
                sandboxMode=appInfo.metaData.get("SAND_BOX_MODE")+"";
                wechatwap=appInfo.metaData.get("SAND_BOX_MODE")+"";

                // Debug mode holds only when the metadata value's text is exactly "1", which is
                // true for both the integer 1 and the string "1".
                boolean DEBUG_MODE = (appInfo.metaData.get("DEBUG_MODE") + "").equals("1");
                if (DEBUG_MODE) {//测试环境
                    baseUrl = "https://api.sdk.example/";
                } else {//训练和发布环境
                    baseUrl = "https://api.sdk.example/";
                }
                // Logging stays on unless SHOW_LOG is exactly "0"; a missing key gives "null",
                // which leaves it on.
                isDebug = !(appInfo.metaData.get("SHOW_LOG") + "").equals("0");


            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TwtjDeviceInfo twtjDeviceInfo = new TwtjDeviceInfo();
        TwtjGameParams twtjGameParams = new TwtjGameParams();
        twtjGameParams.setPid(PID);
        twtjGameParams.setGid(GID);
        twtjDeviceInfo.setVersion(VersionUtil.versionName(context));
        twtjDeviceInfo.setRefer("android");
        twtjDeviceInfo.setDevice_manufacturer(DeviceUtil.getOsName());
        twtjDeviceInfo.setDevice_model(TelephoneUtils.getMachineName());
        twtjDeviceInfo.setDevice_id(DeviceUtil.getAndroidId(context));
        twtjDeviceInfo.setSystem_version(TelephoneUtils.getVersion());
        L.setProLog(isDebug);
        // The setters return DataStore, so they can be chained. Setting game params here is what
        // makes later initData calls return early.
        DataStore.getInstance().setDeviceInfo(twtjDeviceInfo)
                .setGameParams(twtjGameParams)
                .setGoogleClientId(GoogleClientId)
                .setAfDevKey(AppsFlyerDevKey)
                .setNaverClientId(NaverClientId)
                .setNaverClientSecret(NaverclientSecret)
                .setNaverClientName(NaverclientName)
                .setOneStorePublicKey(OneStorePublicKey)
                .setAiHelpAppkey(AihelpKey)
                .setAiHelpAppId(AihelpAppId)
                .setAiHelpDomain(AihelpDomain)
                .setBaseUrl(baseUrl)
                .setPlatformId(PlatFormId)
                .setAggregatepayId(PayCode)
                .setSandBoxMode(sandboxMode)
                .setWeChatWapPay(wechatwap)
                .setShowLog(isDebug);
    }

    /**
     * Runs after twtjcheckIsLogin has restored a cached session. On code 1 with data it replaces
     * the cached user, response, token and expiry, then may open the notice and update screens. A
     * failure is only logged, so the cached session that was already restored stays in use.
     */
    private void refreshLoginToken(final Context context, String token, String user_id) {
        HashMap<String, String> parma = UrlUtil.getUrlDataParams();
        parma.put("token", token);
        parma.put("user_id", user_id);
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/refreshToken", parma, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                try {
                    L.e("请求刷新token", response);
                    //解析返回的json
                    UserInfo userInfo = (UserInfo) FastJson.pareseObject(response, UserInfo.class);
                    if (null != userInfo) {
                        if (userInfo.getCode() == 1) {
                            if (null != userInfo) {
                                if (null != userInfo.getData()) {
                                    DataStore.getInstance().setUserInfo(userInfo.getData());
                                    //保存基础用户数据
                                    SharedPreferenceUtil.savePreference(context, "key_login_res", response);
                                    if (null != userInfo.getData().getToken()) {
                                        // The announcement start below casts context to Activity
                                        // and the guide start casts mContext. Any
                                        // ClassCastException from them is caught by the outer
                                        // catch, which stops the rest of this block.
                                        SharedPreferenceUtil.savePreference(context, "token", userInfo.getData().getToken());
                                        //获取fire base token
                                        FirebaseUtil.getFirebaseToken(context, userInfo.getData().getToken());
                                        //登陆成功后调用检测公告是否显示
                                        if (!TextUtils.isEmpty(DataStore.getInstance().getUrlData().getSdk_notice())
                                                && 1 == DataStore.getInstance().getUrlData().getIs_show_notice()) {
                                            TwtjAnnouncementActivity.start((Activity) context);
                                        }
                                        //登陆成功后调用检测是否显示更新
                                        if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                                            TwtjGuideActivity.start((Activity) mContext);
                                        }
                                        AndroidCommentUtils.getComment(mContext, userInfo.getData().getToken());
                                        AnalyticsUtils.getInstance().loginDay(mContext,userInfo.getData().getLogin_days());

                                    }
                                    // The expiry is saved even when the response had no token, so
                                    // the old token stays next to the new expiry.
                                    SharedPreferenceUtil.savePreference(context, "token_expire", userInfo.getData().getToken_expire());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads only the DataStore login flag, which saveLoginResult and twtjcheckIsLogin set and the
     * logout paths clear.
     */
    private boolean checkIsLogin() {
        boolean isLogin = false;
        if (DataStore.getInstance().isLogin()) {//已经登陆
            isLogin = true;
            return isLogin;
        }
        return isLogin;
    }

    private void initFaceBookLogger(Context context) {
        if (null == DataStore.getInstance().getFbLogger()) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
        }
    }

    /**
     * Must run after saveConfigParams, because initGoogleLogin reads the Google client id from
     * DataStore.
     */
    public void initGoogleAuth(Context context) {
        this.mContext = context;
        mAuth = FirebaseAuth.getInstance();
        initGoogleLogin(context);
    }


    //初始化sdk google登陆
    @Override
    public void initGoogleLogin(Context context) {
        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(DataStore.getInstance().getGoogleClientId())
                .requestEmail()
                .build();

// Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    @Override
    public void languageSwitch(Context context, String language) {
        // Only zh_CN, zh_TW and en_US are accepted; any other value, empty or null is ignored
        // without feedback.
        if (!TextUtils.isEmpty(language)) {
            if (language.equals("zh_CN") ||
                    language.equals("zh_TW") ||
                    language.equals("en_US")) {
                LanguageSettings.setLanguage(context, language);
                //发送通知 去刷新
                Intent intent = new Intent("com.example.action");
                intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void emailVerify(Activity context) {//邮箱验证
        TwtjEmailVerifyActivity.start(context);
    }


    //facebook登陆
    @Override
    public void facebookLogin(Activity context, final FaceBookLoginListener listener) {
        // Refuses to start while a session is flagged as logged in and shows a toast in that case.
        if (checkIsLogin()) {
            Toast.makeText(context, ResourceUtil.getStringId(mContext,"google_not_init"), Toast.LENGTH_SHORT).show();
            return;
        }

        // A new CallbackManager is created on each call, and the host must pass activity results
        // through onFacebookResult to reach it. The result goes straight to the listener; the
        // server login happens separately in fbTokenSign.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        listener.onSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        listener.onFailed(error.getMessage());
                    }
                });
    }


    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until facebookLogin has created a callback manager.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void facebookLogout() {
        // Logs out only when a current token exists and has not expired, so an expired session is
        // left as it is.
        if (null != AccessToken.getCurrentAccessToken() && !AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager.getInstance().logOut();
        }
    }


    //谷歌登录
    @Override
    public void googleLogin(Activity context) {
        // Requires initGoogleLogin to have built the client, and refuses while a session is
        // flagged as logged in. The sign-in result comes back to the host activity under
        // RC_SIGN_IN.
        if (null == mGoogleSignInClient) {
            Toast.makeText(context, ResourceUtil.getStringId(mContext,"google_not_init"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkIsLogin()) {
            Toast.makeText(context, ResourceUtil.getStringId(mContext,"account_has_logined"), Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }


    //退出谷歌
    @Override
    public void googleLogout() {
        if (null != mAuth && null != mAuth.getCurrentUser()) {
            mAuth.signOut();
        }
        if (null != mGoogleSignInClient) {
            // 登出Google帳號
            mGoogleSignInClient.signOut().addOnCompleteListener((Activity) mContext, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", 0);
                        String res = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * mAuth is dereferenced without a check, so initGoogleAuth must have run first.
     */
    public void onStart() {
        if (mAuth.getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
        }
    }

    @Override
    public void handleFacebookAccessToken(AccessToken token, final AppLoginListener appLoginListener, String channelId) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success
                            L.e(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                        } else {
                            // Sign in failed
                            L.e(TAG, task.getException().getMessage());
                        }
                    }
                });
    }

    @Override
    public void firebaseAuthWithGoogle(GoogleSignInAccount acct, final AppLoginListener listener, String clannelId, String account) {
        L.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, then sign in to the game server
                            Log.d(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                            tokenSign(acct, listener, clannelId, account);
                        } else {
                            // Sign in failed
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }
                    }
                });


    }

    @Override
    public void tokenSign(final GoogleSignInAccount acct, final AppLoginListener listener, String channelId, String password) {
        // The log line shows only whether an ID token exists and masks its value.
        Log.e(TAG, "tokenSign:idtoken--- >   " + (null != acct.getIdToken() ? "***" : "null"));
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("id_token", acct.getIdToken());
        p.put("name", acct.getDisplayName());
        p.put("email", acct.getEmail());
        p.put("nickname", acct.getGivenName());
        p.put("channel_id",channelId);
        p.put("channel_id", "1");
        p.put("password", password);
        // Adds version, device and OS fields from DataStore, so saveConfigParams must have stored
        // device info.
        addDeviceMessage(p);
        // google 登陆成功 ,请求游戏服务器登陆
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/tokensignin", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                ToastUtil.showNetwork(mContext);
                listener.onLoginFailed(code, errorMessage);
                L.e("请求返回:", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                // onLoginSuccess runs for every HTTP response, before saveLoginResult sets the
                // login flag. It also runs when the server code is not 1, in which case
                // saveLoginResult stores nothing.
                listener.onLoginSuccess(response, 1,DataStore.getInstance().getUrlData().getBall_switch());
                L.e("请求返回:", response);
                saveLoginResult(response);
            }
        });

    }

    /**
     * Clears the same three preferences as the logout success path. The zero expiry forces
     * twtjcheckIsLogin to show the login screen.
     */
    private void cleanLoginCache(Context context) {
        DataStore.getInstance().setLogin(false);
        SharedPreferenceUtil.savePreference(context, "token_expire", 0L);
        SharedPreferenceUtil.savePreference(context, "token", "");
        SharedPreferenceUtil.savePreference(context, "key_login_res", "");
    }

    @Override
    public void fbTokenSign(final AppLoginListener listener, String account, String channelID) {//Facebook 服务端验证登陆
        Map<String, String> p = UrlUtil.getUrlDataParams();
        Profile profile = Profile.getCurrentProfile();
        String name = "";
        if (null != profile && null != profile.getName()) {
            name = profile.getName();
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        p.put("id_token", accessToken.getToken());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", accessToken.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        p.put("user_info", jsonObject.toString());

        p.put("name", name);
        p.put("email", "");
        p.put("nickname", name);
        p.put("channel_id", "2");
        p.put("password", channelID);
        addDeviceMessage(p);
        // facebook 登陆成功 ,请求游戏服务器登陆
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/tokensignin", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求返回:", errorMessage);
                facebookLogout();
                listener.onLoginFailed(code, errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求返回:", response);
                listener.onLoginSuccess(response, 1,DataStore.getInstance().getUrlData().getBall_switch());
                saveLoginResult(response);
            }
        });
    }

    /**
     * Saves the session only for code 1: it sets the login flag and user data, then caches the raw
     * response, token and expiry that twtjcheckIsLogin later reads. Parse errors are caught and
     * leave the stored state as it was.
     */
    private void saveLoginResult(String response) {
        try {
            //解析返回的json
            UserInfo userInfo = (UserInfo) FastJson.pareseObject(response, UserInfo.class);
            if (null != userInfo) {
                if (userInfo.getCode() == 1) {
                    if (null != userInfo) {
                        if (null != userInfo.getData()) {
                            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                        }

                        //保存基础用户数据
                        SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                        SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
                        SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the price as a whole number. Example: "500" logs 500, while "4.99" throws
     * NumberFormatException, which is caught, so 0 is logged. The currency code must be valid ISO
     * 4217 or Currency.getInstance throws.
     */
    private void logPurchaseEventWeb(TwtjProductData productData, Context context) {
        if (null == DataStore.getInstance().getFbLogger()) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
        }


        BigDecimal bigDecimal;

        String thisPrice = productData.getPrice_amount();
        Long priceAmount = 0L;
        try {
            priceAmount = Long.parseLong(thisPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        bigDecimal = BigDecimal.valueOf(priceAmount);
        Currency currency = Currency.getInstance(productData.getPrice_currency_code());
        Bundle parameters = new Bundle();
        parameters.putString("content_type", "inapp");
        parameters.putString("content_id", productData.getId());
        DataStore.getInstance().getFbLogger().logPurchase(bigDecimal, currency, parameters);
    }


    @Override
    public void twtjcheckIsLogin(Context context, AppLoginListener listener) {
        // The listener is stored in DataStore before any check, so other screens can report the
        // login result to it.
        DataStore.getInstance().setAppLoginListener(listener);
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");

        L.e(TAG, "checkIsLogin: token   ---  >   " + token);

        if (!TextUtils.isEmpty(token)) {
            long exptir_time = (long) SharedPreferenceUtil.getPreference(context, "token_expire", 0L);

            // The expiry is in seconds and must be more than 24 hours ahead. Example: at 1,000,000
            // seconds it must be above 1,086,400 to reuse the cache; otherwise the cache is
            // cleared and the login screen opens.
            if (exptir_time != 0L && exptir_time > (System.currentTimeMillis() / 1000 + 24 * 60 * 60)) {
                String response = (String) SharedPreferenceUtil.getPreference(context, "key_login_res", "");
                Log.e(TAG, "checkIsLogin:response   --- >  " + (TextUtils.isEmpty(response) ? "empty" : "***"));
                UserInfo usermodel = (UserInfo) FastJson.pareseObject(response, UserInfo.class);
                if (null != usermodel && null != usermodel.getData()) {
                    DataStore.getInstance().setLogin(true).setUserInfo(usermodel.getData());

                    listener.onLoginSuccess(response, 1,DataStore.getInstance().getUrlData().getBall_switch());

                    // The cached session is reported first, then refreshLoginToken renews it in
                    // the background, but only when both token and id are present.
                    if (null != usermodel.getData().getToken() && null != usermodel.getData().getId()) {

                        refreshLoginToken(context, usermodel.getData().getToken(), usermodel.getData().getId());

                    }
                }
                // This return also runs when the expiry is valid but the cached response gives no
                // user data, so then neither the listener nor the login screen is reached.
                return;
            }
            cleanLoginCache(context);

        }

        // context must be an Activity for this cast to work.
        TwtjSDKOtherLoginActivity.start((Activity) context);
    }




    /**
     * Posts activation after waiting for both the Adjust id and a cached Google advertising id.
     * Each pass starts gdid, reads both ids, and on a worker thread either sleeps for one second
     * and runs again, or posts. Example: with ids still missing, passes 1 to 3 wait, and pass 4
     * makes the counter 4, above 3, so it posts the Adjust id or falls back to the Android ID.
     */
    public void getSwitch(final Activity activity) {

        String adid = Adjust.getAdid();

        gdid(activity);
        String google_adid = (String) SharedPreferenceUtil.getPreference(activity, "google_adid", "");

        L.e("adid --- > " + adid);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    adidRetryTimes = adidRetryTimes + 1;

                    if (adidRetryTimes > 3) {
                        if (!TextUtils.isEmpty(adid)) {
                            postActive(activity, adid);

                        } else {
                            String androidID = DeviceUtil.getAndroidId(activity);
                            postActive(activity, androidID);
                        }
                        return;
                    }

                    if ((TextUtils.isEmpty(adid)) || (TextUtils.isEmpty(google_adid))) {
                        // The sleep runs on the worker thread, and the recursive call starts a new
                        // thread, so the caller is never blocked.
                        Thread.sleep(1000);
                        getSwitch(activity);
                        return;
                    }
                    // The Adjust id goes in as the device adid, while postActive sends the cached
                    // Google id separately.
                    postActive(activity, adid);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public void getCommentGift(Activity activity) {//获取评论礼包
        String token = (String) SharedPreferenceUtil.getPreference(activity, "token", "");
        Log.e(TAG, "getCommentGift: token  --- > " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        // Falls back to the in-memory user's token, which requires DataStore to hold user info
        // when the preference is empty.
        if (TextUtils.isEmpty(token)) {
            token = DataStore.getInstance().getUserInfo().getToken();
        }

        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("token", token);
        p.put("ver2", DataStore.getInstance().getDeviceInfo().getVersion());
        // The same version string is sent under ver2, build and ver.
        p.put("build", DataStore.getInstance().getDeviceInfo().getVersion());
        p.put("ver", DataStore.getInstance().getDeviceInfo().getVersion());

        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/iosComment", p, new GiftBagCallback(this, activity));
    }

    @Override
    public void twtjhideGigtBag(Activity activity) {//关闭评论入口
        TwtjSdkRoundView.getInstance().closeRoundView(activity);
    }

    @Override
    public void twtjshowGigtBag(Activity activity) {//显示评论入口
        getCommentGift(activity);

    }


    @Override
    public void twtjactive(MaidenbattleActiveListener listener, Activity activity) {
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("isPortait", "1");

        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/getSwitchState", p, new ActiveSwitchCallback(this, listener, activity));
    }

    @Override
    public void twtjactive(String adid, MaidenbattleActiveListener listener) {

        // The adid is stored on the device info before the post, so the common parameters and
        // later order requests carry it.
        DataStore.getInstance().getDeviceInfo().setAdid(adid);
        //激活接口
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("isPortait", "1");

        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/active", p, new ActiveCallback(this, listener, adid));
    }

    /**
     * Fetches the Google advertising id on a new thread, because that blocking lookup must not run
     * on the main thread. On success it saves the id under google_adid, which getSwitch and
     * postActive read. Any of the three caught errors leaves that preference as it was.
     */
    public void gdid(Activity activity) {//获取google广告id

        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    String id = adInfo.getId();

                    Log.e(TAG, "gdid:--->     " + id);

                    SharedPreferenceUtil.savePreference(activity, "google_adid", id);

                    String google_adid = (String) SharedPreferenceUtil.getPreference(activity, "google_adid", "");

                    Log.e(TAG, "run:  getPreference  ---  > " + google_adid);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sets the device adid and tracks the activation revenue token only when that adid is not
     * empty. The request sends the cached google_adid, which is empty if gdid has not finished
     * yet. The response is only logged.
     */
    public void postActive(Activity activity, String google_adid) {
        DataStore dataStore = DataStore.getInstance();
        dataStore.getDeviceInfo().setAdid(google_adid);
        if (!TextUtils.isEmpty(dataStore.getDeviceInfo().getAdid())) {
            L.e("adid --- 不等于空");
            RevenueTracker.trackAmount("YOUR_ADJUST_ACTIVE_TOKEN");
        }

        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("isPortait", "1");
        String google_android_id = (String) SharedPreferenceUtil.getPreference(activity, "google_adid", "");
        p.put("google_adid", google_android_id);
        //激活接口
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/active", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求返回", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                if (null != response) {
                    L.e("请求返回激活   --- > ", response);
                } else {
                    L.e("请求返回", "返回空");
                }
            }
        });
    }


    /**
     * Stores the consumer data and listener in the fields that handlePurchase and
     * purchasesUpdatedListener read later, then asks for an order.
     */
    public void getPay(final Activity activity, final String productId, final CosumerData cosumerData, final PayListener payListener) {

        this.cosumerData = cosumerData;
        this.payListener = payListener;

        getOrderId(activity, productId);

    }

    /**
     * Chooses the payment path from the server type. 1 queries the Google Play product, which
     * needs context to be an Activity; 2 goes to the platform-coin flow through getCoinInfo; any
     * other type or code does nothing.
     */
    public void getPlatformCoinSwitch(final Context context, final String productId) {

        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("ver2", DataStore.getInstance().getDeviceInfo().getVersion());
        p.put("order_id", DataStore.getInstance().getOrderId());

        TwtjUrlHttpUtil.get("https://api.sdk.example/PlatformCoin/getSwitch", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("Google LoginsdkPay getPlatformCoinSwitch response--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int type = data.optInt("type");

                        if (1 == type) {
                            querySkuDetails((Activity) context, productId);
                        } else if (2 == type) {
                            getCoinInfo();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs a logged-in user in DataStore for user_id. The whole response is parsed into
     * TwtjCoininfoBean and stored.
     */
    public void getCoinInfo() {
        Log.e(TAG, "getCoinInfo: 用户账户平台币信息");

        String token = (String) SharedPreferenceUtil.getPreference(mContext, "token", "");
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("ver2", DataStore.getInstance().getDeviceInfo().getVersion());
        p.put("order_id", DataStore.getInstance().getOrderId());
        p.put("user_id", DataStore.getInstance().getUserInfo().getId());
        p.put("token", token);
        TwtjUrlHttpUtil.get("https://api.sdk.example/PlatformCoin/getCoinInfo", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("Google LogingetCoinInfo response--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        TwtjCoininfoBean twtjCoininfoBean = FastJson.pareseObject(response, TwtjCoininfoBean.class);
                        DataStore.getInstance().setCoininfoBean(twtjCoininfoBean);

                        int type = twtjCoininfoBean.getData().getComfirm_pop();
                        // comfirm_pop 1 fetches the confirm popup, 2 fetches the guide popup, and
                        // 0 or any other value shows nothing.
                        switch (type) {
                            case 0:
                                break;
                            case 1:
                                getcoinConfirmPopupwindow();
                                break;
                            case 2:
                                getcoinGuidePop();
                                break;
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void checkGoogleOrder(final String inapp_purchase_data, final String inapp_data_signature, final CosumerData cosumerData, final TwtjProductData productData, final OnPayListener listener) {
        Map<String, String> p = new HashMap<>();
        p.put("inapp_purchase_data", inapp_purchase_data);
        p.put("inapp_data_signature", inapp_data_signature);
        String cosumerDataParam = FastJson.toJson(cosumerData).toString();
        p.put("consumer_data", cosumerDataParam);
        String productDataParam = FastJson.toJson(productData).toString();
        p.put("product_data", productDataParam);

        TwtjUrlHttpUtil.post("https://api.sdk.example/purchase/verify", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求返回", code + errorMessage);
                retryTimes++;
                if (retryTimes < 3) {
                    checkGoogleOrder(inapp_purchase_data, inapp_data_signature, cosumerData, productData, listener);
                } else {
                    retryTimes = 0;
                    listener.onFailed(code, errorMessage);
                }
            }

            @Override
            public void onResponseData(String response) {
                retryTimes = 0;
                listener.onSuccess(response);
                L.e("请求返回", response);
            }
        });
    }

    /**
     * Like checkGoogleOrder, but it also sends the pay token stored in DataStore by the order
     * step, and uses the googlePayVerify endpoint. The listener gets the response before the code
     * is checked.
     */
    public void checkNewGoogleOrder(final String inapp_purchase_data, final String inapp_data_signature, final CosumerData cosumerData, final TwtjProductData productData, final OnPayListener listener) {
        Map<String, String> p = new HashMap<>();
        p.put("inapp_purchase_data", inapp_purchase_data);
        p.put("inapp_data_signature", inapp_data_signature);
        String cosumerDataParam = FastJson.toJson(cosumerData).toString();
        p.put("consumer_data", cosumerDataParam);
        String productDataParam = FastJson.toJson(productData).toString();
        p.put("product_data", productDataParam);
        p.put("developer_payload", DataStore.getInstance().getDeveloperPayload());
        Log.e(TAG, "checkGoogleOrder: developerPayload" +developerPayload);
        TwtjUrlHttpUtil.post("https://api.sdk.example/purchase/googlePayVerify", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求返回", code + errorMessage);
                retryTimes++;
                if (retryTimes < 3) {
                    checkNewGoogleOrder(inapp_purchase_data, inapp_data_signature, cosumerData, productData, listener);
                } else {
                    retryTimes = 0;
                    listener.onFailed(code, errorMessage);
                }
            }

            @Override
            public void onResponseData(String response) {
                retryTimes = 0;
                L.e("请求返回", response);
                listener.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int pay_three = data.optInt("pay_three");
                        int user_purchase_3 = data.optInt("user_purchase_3");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }



    /**
     * Same retry scheme as checkGoogleOrder, sharing the retryTimes counter, with purchase fields
     * named for its own endpoint. The consumer data arrives already serialized.
     */
    public void checkOneStoreOrder(final String purchaseData, final String purchaseSignature, final String app_id, final String consumerData, final OnPayListener listener) {
        Map<String, String> p = new HashMap<>();
        p.put("purchaseData", purchaseData);
        p.put("purchaseSignature", purchaseSignature);
        p.put("app_id", app_id);
        p.put("consumer_data", consumerData);
        //one store verification
        TwtjUrlHttpUtil.post("https://api.sdk.example/purchase/oneStoreVerify", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求返回", code + errorMessage);
                retryTimes++;
                if (retryTimes < 3) {
                    checkOneStoreOrder(purchaseData, purchaseSignature, app_id, consumerData, listener);
                } else {
                    retryTimes = 0;
                    listener.onFailed(code, errorMessage);
                }
            }

            @Override
            public void onResponseData(String response) {
                retryTimes = 0;
                listener.onSuccess(response);
                L.e("请求返回", response);
            }
        });
    }

    @Override
    public void consumeGoods(Context context, final String token, final String purchaseData, final String dataSignature, final CosumerData cosumerData, final TwtjProductData productData, final OnPayListener listener) {
        // Verification runs on a new thread through OrderCheckRunnable, so the billing callback
        // thread returns at once.
        new Thread(new OrderCheckRunnable(this, purchaseData, dataSignature, cosumerData, productData, listener)).start();
    }

    @Override
    public void twtjshowFloatView(Context context) {
        // The floating ball appears only when the server switch is 1.
        if(1==DataStore.getInstance().getUrlData().getBall_switch()){
            TwtjFloatWindowMgr.showSmallwin(context);
        }
    }

    @Override
    public void twtjhideFloatView(Context context) {
        TwtjFloatWindowMgr.removeAllwin(context);
    }

    @Override
    public void twtjexit(final Activity activity) {
        new TwtjExitDialog(activity).show();

    }

    @Override
    public void twtjinitGooglePay(Context context) {
        this.payContext = context;
        retryTimes = 0;
        // The client reports results to purchasesUpdatedListener, and enablePendingPurchases is
        // called before build. startConnection returns at once, and nothing here waits for
        // onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Lists owned in-app purchases and hands each to handlePurchase to consume and verify. When
     * the client is not ready it only logs that and still sends the query.
     */
    public void queryPurchases() {
        if (null != billingClient) {
            if (!billingClient.isReady()) {
                L.i(TAG, "queryPurchases: BillingClient is not ready");
            }
            L.i(TAG, "queryPurchases: INAPP");
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            handlePurchase(purchase);

                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    } else {
                    }
                }
            });

        }

    }

    /**
     * Consumes first and verifies after. Only an OK consume goes on to consumeGoods with the
     * cosumerData field and the product in DataStore. Either verification result closes
     * GooglePayActivity.
     */
    private void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    String orderId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                        orderId = jsonObject.optString("orderId");
                        DataStore.getInstance().getProductData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    consumeGoods(payContext  , s, purchase.getOriginalJson(), purchase.getSignature(), cosumerData, DataStore.getInstance().getProductData(), new OnPayListener() {
                        @Override
                        public void onSuccess(String response) {
                            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                        }

                        @Override
                        public void onFailed(int code, String error) {
                            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                        }
                    });

                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);

    }


    /**
     * Consumes any leftover purchases first, then queries the details of this single product.
     * SkuDetailsListener handles the reply.
     */
    public void querySkuDetails(final Activity context, final String product_id) {

        if (null == billingClient) {
            return;
        }

        queryPurchases();
        List<String> skuList = new ArrayList<>();
        skuList.add(product_id);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener(this, context));

    }

    /**
     * A null details object means the product is not set up in Play: it shows a toast and closes
     * the pay screen. Otherwise price_amount holds micros as a string, for example 4.99 USD
     * becomes "4990000". Any exception is swallowed and leaves the product data unchanged.
     */
    final void saveProductInfo(SkuDetails details) {
        if (null == details) {
            Toast.makeText(payContext, ResourceUtil.getStringId(mContext,"produce_id_not_config"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        try {
            String sku = details.getSku();
            String price = details.getPrice();
            String title = details.getTitle();
            String priceAmount = "" + details.getPriceAmountMicros();
            String priceCurrencyCode = details.getPriceCurrencyCode();
            TwtjProductData productData = new TwtjProductData();
            productData.setId(sku);
            productData.setPrice(price);
            productData.setTitle(title);
            productData.setPrice_amount(priceAmount);
            productData.setPrice_currency_code(priceCurrencyCode);
            DataStore.getInstance().setProductData(productData);
        } catch (Exception e) {
        }
    }


    @Override
    public void queryGoods(Context context) {

    }

    /**
     * Entry point from twtjgooglePay. It shows a loading view, requires user and consumer data in
     * DataStore, and reads the product that saveProductInfo stored, which must not be null. It
     * asks orderCheckPay for an order and, on code 1, launches the billing flow.
     */
    private void getDeveloperPayload(final Context context, String productId) {
        TwtjLoadView.showLoading(context);
        final TwtjProductData productData = DataStore.getInstance().getProductData();
        if (null == DataStore.getInstance().getUserInfo()) {
            Toast.makeText(context, ResourceUtil.getStringId(mContext,"please_login_first"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        UserInfo.DataBean dataBean = DataStore.getInstance().getUserInfo();

        if (null == DataStore.getInstance().getCosumerData()) {
            Toast.makeText(context, ResourceUtil.getStringId(mContext,"role_info_not_find"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        CosumerData cosumerData = DataStore.getInstance().getCosumerData();
        //请求支付到游戏方服务器
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("user_id", dataBean.getId());
        p.put("token", dataBean.getToken());
        p.put("gid", cosumerData.getGame_id());
        p.put("cp_sid", cosumerData.getCpsid());
        p.put("role_id", cosumerData.getRole_id());
        p.put("role_name", cosumerData.getRole_name());

        p.put("product_id", productData.getId());
        p.put("product_name", productData.getTitle());
        //带入额外透传参数 cosumerData
        p.put("extension", cosumerData.getExtension());
        p.put("adid", DataStore.getInstance().getDeviceInfo().getAdid());
        p.put("pay_channel_id", "1");
        Double price_amount = 0.0;
        try {
            // Converts the micros string. If "4990000" parses to 4990000.0, the parameter sent is
            // "4990000.0".
            price_amount = CommonUtil.getDoubleValue(productData.getPrice_amount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        p.put("price_amount", price_amount + "");
        p.put("product_price", productData.getPrice());
        p.put("currency_code", productData.getPrice_currency_code());
        L.e("谷歌支付请求  --- >  " + p.toString());

        if(null!=DataStore.getInstance()&&null!=DataStore.getInstance().getDeviceInfo()){
            p.put("device_id",DataStore.getInstance().getDeviceInfo().getDevice_id());
        }




        TwtjUrlHttpUtil.post("https://api.sdk.example/purchase/orderCheckPay", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("code=" + code + "errorMessage" + errorMessage);
                ToastUtil.showNetwork(mContext);
                // A failure waits for the loading view to dismiss before it closes the pay screen.
                TwtjLoadView.stopLoading(3, new TwtjLoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                    }
                });
            }
            @Override
            public void onResponseData(String response) {


                TwtjLoadView.stopLoading(2);
                L.e("请求返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Order data is written to both the fields and DataStore before the flow
                    // launches, because purchasesUpdatedListener and the verify calls read them
                    // later.
                    if (code == 1 && null != context) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        developerPayload = data.optString("pay_token");
                        firstPay = data.optInt("first_pay");
                        product_price = data.optString("product_price");
                        orderId = data.optString("order_id");
                        DataStore.getInstance().setOrderId(orderId);
                        DataStore.getInstance().setDeveloperPayload(developerPayload);
                        DataStore.getInstance().setFirstPay(firstPay);
                        DataStore.getInstance().setProduct_price(product_price);
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails).build();
                        // Uses the skuDetails field, which must have been set before this point
                        // for the flow to show the product.
                        int responseCode = billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();

                    } else {
                        Toast.makeText(context, ResourceUtil.getStringId(mContext,"pendingintent_is_null"), Toast.LENGTH_SHORT).show();
                        L.e("--->支付", "pendingIntent为空");
                        queryGoods(context);
                        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * First step after getPay. It runs the same checks and order request as getDeveloperPayload,
     * but sends productId as the product name and no price fields. On code 1 it stores the order
     * data in DataStore and moves on to getPlatformCoinSwitch.
     */
    private void getOrderId(final Context context, final String productId) {
        if (null == DataStore.getInstance().getUserInfo()) {
            Toast.makeText(context, ResourceUtil.getStringId(mContext,"please_login_first"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        UserInfo.DataBean dataBean = DataStore.getInstance().getUserInfo();

        if (null == DataStore.getInstance().getCosumerData()) {
            Toast.makeText(context, ResourceUtil.getStringId(mContext,"role_info_not_find"), Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        CosumerData cosumerData = DataStore.getInstance().getCosumerData();
        //请求支付到游戏方服务器
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("user_id", dataBean.getId());
        p.put("token", dataBean.getToken());
        p.put("gid", cosumerData.getGame_id());
        p.put("cp_sid", cosumerData.getCpsid());
        p.put("role_id", cosumerData.getRole_id());
        p.put("role_name", cosumerData.getRole_name());
        p.put("product_id", productId);
        p.put("product_name", productId);
        //带入额外透传参数 cosumerData
        p.put("extension", cosumerData.getExtension());
        p.put("adid", DataStore.getInstance().getDeviceInfo().getAdid());
        p.put("pay_channel_id", "1");

        L.e("谷歌支付请求  --- >  " + p.toString());
        if(null!=DataStore.getInstance()&&null!=DataStore.getInstance().getDeviceInfo()){
            p.put("device_id",DataStore.getInstance().getDeviceInfo().getDevice_id());
        }

        TwtjUrlHttpUtil.post("https://api.sdk.example/purchase/orderCheckPay", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("code=" + code + "errorMessage" + errorMessage);
                ToastUtil.showNetwork(mContext);
                TwtjLoadView.stopLoading(3, new TwtjLoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                    }
                });
            }
            @Override
            public void onResponseData(String response) {


                TwtjLoadView.stopLoading(2);
                L.e("请求返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1 && null != context) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        developerPayload = data.optString("pay_token");
                        firstPay = data.optInt("first_pay");
                        product_price = data.optString("product_price");
                        String orderId = data.optString("order_id");
                        DataStore.getInstance().setOrderId(orderId);
                        DataStore.getInstance().setDeveloperPayload(developerPayload);
                        DataStore.getInstance().setFirstPay(firstPay);
                        DataStore.getInstance().setProduct_price(product_price);
                        getPlatformCoinSwitch(context, productId);
                    } else {
                        Toast.makeText(mContext, ResourceUtil.getStringId(mContext,"pendingintent_is_null"), Toast.LENGTH_SHORT).show();
                        queryGoods(mContext);
                        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void submitPayInfo(Context context, TwtjProductData productData) {
        // The hook runs first, then the Facebook purchase event, which treats the price as a whole
        // number.
        commitPayEventWeb(productData, context);
        logPurchaseEventWeb(productData, context);
    }

    @Override
    public void submitUserInfo(Context context, EventType eventType, CosumerData cosumerData) {

        // Maps each event type to a Facebook event name, and every event carries role_id,
        // role_name and cp_sid. The logger is not created here, so initData must have set it. A
        // type not listed here only produces a log line.
        if (eventType == EventType.CREATE_ROLE) {//角色创建事件
            Bundle params = new Bundle();
            fbSetCosumerData(cosumerData,params);
            DataStore.getInstance().getFbLogger().logEvent("Create_role", params);
        } else if (eventType == EventType.ENTER_SERVER) {//进入游戏事件
            Bundle params = new Bundle();
            params.putString("role_id", cosumerData.getRole_id());
            params.putString("role_name", cosumerData.getRole_name());
            params.putString("cp_sid", cosumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("enterServer", params);
        } else if (eventType == EventType.TUTORIAL_COMPLETION) {//通过新手指引
            Bundle params = new Bundle();
            params.putString("role_id", cosumerData.getRole_id());
            params.putString("role_name", cosumerData.getRole_name());
            params.putString("cp_sid", cosumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("fb_mobile_tutorial_completion", params);
        }else if (eventType == EventType.EVENT_2_DAYS_LOGIN) {//连续两天登入
            Bundle params = new Bundle();
            params.putString("role_id", cosumerData.getRole_id());
            params.putString("role_name", cosumerData.getRole_name());
            params.putString("cp_sid", cosumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("2_days_login", params);
        }else if (eventType == EventType.EVENT_3_DAYS_LOGIN) {//连续三天登入
            Bundle params = new Bundle();
            params.putString("role_id", cosumerData.getRole_id());
            params.putString("role_name", cosumerData.getRole_name());
            params.putString("cp_sid", cosumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("3_days_login", params);
        }else if (eventType == EventType.EVENT_7_DAYS_LOGIN) {//连续七天登入
            Bundle params = new Bundle();
            params.putString("role_id", cosumerData.getRole_id());
            params.putString("role_name", cosumerData.getRole_name());
            params.putString("cp_sid", cosumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("7_days_login", params);
        }else if (eventType == EventType.EVENT_15_DAYS_LOGIN) {//连续十五天登入
            Bundle params = new Bundle();
            params.putString("role_id", cosumerData.getRole_id());
            params.putString("role_name", cosumerData.getRole_name());
            params.putString("cp_sid", cosumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("15_days_login", params);
        }else if (eventType == EventType.EVENT_30_DAYS_LOGIN) {//连续三十天登入
            Bundle params = new Bundle();
            params.putString("role_id", cosumerData.getRole_id());
            params.putString("role_name", cosumerData.getRole_name());
            params.putString("cp_sid", cosumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("30_days_login", params);
        }else {
            L.e("--->", "GameAction not found");
        }

    }

    private void fbSetCosumerData(CosumerData cosumerData, Bundle params) {
        params.putString("role_id", cosumerData.getRole_id());
        params.putString("role_name", cosumerData.getRole_name());
        params.putString("cp_sid", cosumerData.getCpsid());

    }

    /**
     * Writes the same three role keys as fbSetCosumerData, but into a map of objects.
     */
    private void afSetCosumerData(CosumerData cosumerData, Map<String, Object> params) {
        params.put("role_id", cosumerData.getRole_id());
        params.put("role_name", cosumerData.getRole_name());
        params.put("cp_sid", cosumerData.getCpsid());
    }

    /**
     * Creates the logger on first use with mContext, so initData must have set it before this
     * call.
     */
    public void logLoginEvent(String userName) {
        if (null == DataStore.getInstance().getFbLogger()) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(mContext));
        }
        Bundle params = new Bundle();
        params.putString("userName", userName);
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }

    /**
     * Device info must already be stored by saveConfigParams, because its getters are called
     * without a null check.
     */
    private void addDeviceMessage(Map<String, String> p) {
        if (null != DataStore.getInstance()) {
            p.put("version", DataStore.getInstance().getDeviceInfo().getVersion());
            p.put("device", DataStore.getInstance().getDeviceInfo().getDevice());
            p.put("device_brand", DataStore.getInstance().getDeviceInfo().getDevice_brand());
            p.put("device_model", DataStore.getInstance().getDeviceInfo().getDevice_model());
            p.put("device_id", DataStore.getInstance().getDeviceInfo().getDevice_id());
            p.put("device_os", DataStore.getInstance().getDeviceInfo().getSystem_version());
            p.put("refer", "android");
        }
    }


    /**
     * Set by getPay and passed by handlePurchase to server verification.
     */
    private CosumerData cosumerData;

    /**
     * Set by getPay and called by purchasesUpdatedListener.
     */
    private PayListener payListener;

    @Override
    public void twtjgooglePay(final Context context, final String productId) {
        getDeveloperPayload(context, productId);
    }

    /**
     * Stores the confirm popup data in DataStore before building the dialog, then shows it on
     * mContext. Only code 1 shows anything.
     */
    public void getcoinConfirmPopupwindow() {
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("ver2", DataStore.getInstance().getDeviceInfo().getVersion());
        p.put("order_id", DataStore.getInstance().getOrderId());

        TwtjUrlHttpUtil.get("https://api.sdk.example/PlatformCoin/coinConfirmPop", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("Google LoginsdkPay getcoinConfirmPopupwindow--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        TwtjCoinFirmPopBean twtjCoinFirmPopBean = FastJson.pareseObject(response, TwtjCoinFirmPopBean.class);
                        DataStore.getInstance().setCoinFirmPopBean(twtjCoinFirmPopBean);

                        new CoinConfirmDialog(mContext).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same pattern as the confirm popup: on code 1 the guide data goes into DataStore and a
     * GuideDialog opens on mContext.
     */
    public void getcoinGuidePop() {
        Map<String, String> p = UrlUtil.getUrlDataParams();
        p.put("ver2", DataStore.getInstance().getDeviceInfo().getVersion());
        p.put("order_id", DataStore.getInstance().getOrderId());

        TwtjUrlHttpUtil.get("https://api.sdk.example/PlatformCoin/coinGuidePop", p, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                L.e("请求结果", errorMessage);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("Google LoginsdkPay getcoinGuidePop--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        TwtjGuideBean twtjGuideBean = FastJson.pareseObject(response, TwtjGuideBean.class);
                        DataStore.getInstance().setGuideBean(twtjGuideBean);

                        new GuideDialog(mContext).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void webPay(Activity activity, CosumerData cosumerData) {
        // Requires a logged-in user. The pay URL from the server is extended with parameters for
        // this role and then opened in the web view.
        if (null == DataStore.getInstance().getUserInfo()) {
            Toast.makeText(activity, ResourceUtil.getStringId(mContext,"please_login_first"), Toast.LENGTH_SHORT).show();
            return;
        }
        new WebViewActivity.Builder().setContext(activity)
                .setUrl(UrlUtil.addPayParams(DataStore.getInstance().getUrlData().getPay(), activity, cosumerData)).start();
    }

    @Override
    public void adjustSubimt(String eventToken) {
        // Sends the given event token straight to Adjust, without any checks.
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

}
