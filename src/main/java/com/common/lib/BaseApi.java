/*
 * Declares the operations of the login, payment and reporting SDK as one contract: initialization,
 * Facebook and Google sign-in and token signing, Google Play, web and SDK payments, order checks
 * and consumption, submitting role, user and payment info, and showing or hiding the float view
 * and gift bag. Every method returns void. Results come back through listener parameters such as
 * AppLoginListener, OnPayListener or SubmitRoleinfoListener. initData, twtjinitGooglePay and
 * initGoogleLogin set things up, and destroySDK ends the session.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.twtjentity.CosumerData;
import com.common.lib.twtjentity.TwtjProductData;
import com.common.lib.twtjentity.TwtjRoleInfo;
import com.common.lib.twtjentity.TwtjServiceInfo;
import com.common.lib.twtjlistener.AppLoginListener;
import com.common.lib.twtjlistener.FaceBookLoginListener;
import com.common.lib.twtjlistener.FloatAccountChangeListner;
import com.common.lib.twtjlistener.LogoutListener;
import com.common.lib.twtjlistener.MaidenbattleActiveListener;
import com.common.lib.twtjlistener.OnPayListener;
import com.common.lib.twtjlistener.PayListener;
import com.common.lib.twtjlistener.ServiceLoginListener;
import com.common.lib.twtjlistener.SubmitRoleinfoListener;
import com.common.lib.twtjsdk.EventType;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface BaseApi {

    void adjustSubimt(String event);

    /**
     * The outcome of consuming the purchased product for this user and order is reported to
     * payListener, not returned.
     */
    void consumeGoods(Context mContext, final String mUserId, String orderId, String orders, CosumerData data, TwtjProductData productdata, OnPayListener payListener);

    void initData(final Context context);

    void paySuccess(double amount, String OrderId, String currency);

    /**
     * puachse_result is the purchase result string to check against mOrderId; the result goes to
     * callback.
     */
    void checkGoogleOrder(String puachse_result, String mOrderId, CosumerData data, TwtjProductData productdata, OnPayListener callback);

    void fbTokenSign(AppLoginListener loginListener, String facebookId, String faceAuth);

    void facebookLogin(Activity context, FaceBookLoginListener loginListener);

    void facebookLogout();

    void googleLogin(Activity activity);

    void googleLogout();

    /**
     * Takes the Google account plus the facebookId and faceAuth strings that tokenSign and
     * fbTokenSign also receive, and reports the login outcome to loginListener.
     */
    void firebaseAuthWithGoogle(GoogleSignInAccount account, AppLoginListener loginListener, String facebookId, String faceAuth);

    void handleFacebookAccessToken(AccessToken accessToken, final AppLoginListener loginListener, final String facebookId);

    void logout(LogoutListener logoutListener);

    void tokenSign(GoogleSignInAccount account, AppLoginListener loginListener, String facebookId, String faceAuth);

    /**
     * Two overloads exist: this one takes an aid string, and the other takes an Activity; both
     * report through MaidenbattleActiveListener.
     */
    void twtjactive(String aid, final MaidenbattleActiveListener callback);

    void twtjactive(MaidenbattleActiveListener callback, Activity context);

    void twtjexit(Activity activity);

    void twtjshowGigtBag(Activity context);

    void twtjhideGigtBag(Activity context);

    /** 提交 用户充值信息*/
    void submitPayInfo(Context context, TwtjProductData info);

    void twtjgooglePay(Context context, String productId);

    /**
     * 提交角色信息
     */
    void twtjsubmitRoleInfo(final Context context, final TwtjRoleInfo loginInfo, SubmitRoleinfoListener callback);

    void twtjcheckIsLogin(Context context, AppLoginListener loginListener);

    void twtjshowFloatView(Context context);

    void twtjhideFloatView(Context context);

    /**
     * 提交用户信息
     */
    void submitUserInfo(final Context mContext, EventType eventType, CosumerData cosumerData);

    void submitUserLevel(final Context mContext, CosumerData cosumerData, int level);

    void twtjSeriveInfo(final Context mContext, final TwtjServiceInfo twtjServiceInfo, final ServiceLoginListener loginListener);

    void webPay(Activity mContext, CosumerData cosumerData);

    void setOnFloatAccountChangeListener(FloatAccountChangeListner loginListener);
    void sdkPay(Activity activity, String twtjOrder, CosumerData cosumerData, PayListener payListener);

    void sdkRegister(Activity activity);

    void emailVerify(Activity activity);

    /**
     * 初始化google支付
     */
    void twtjinitGooglePay(final Context context);

    void languageSwitch(Context mContext, String emailVerify);

    /**
     * Its parameters match those of Activity.onActivityResult, so it can be passed a host
     * Activity's result for the Facebook login flow.
     */
    void onFacebookResult(int requestCode, int resultCode, Intent intent);

    /**
     * 初始化google登录
     */
    void initGoogleLogin(Context mContext);
    void destroySDK();

    void queryGoods(Context mContext);

}
