/*
 * Shows the login chooser screen: Google sign-in through Firebase, Facebook sign-in, switches to
 * fast or account login, a service-terms link and a language dialog. The layout set in initViews
 * is what the name-based view lookups in initData search, and initEvents creates the TwtjSdkApi
 * helper that later steps use. Social results arrive through onActivityResult, which routes them
 * to the Facebook handler or to handleGoogleSignInResult. When the server replies with code 1,
 * both flows store the user in DataStore, notify the app's AppLoginListener, put the account first
 * in the "selectphone" list in shared preferences, save the token and close the screen once the
 * loading view is dismissed.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.common.lib.AnalyticsUtils;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjlistener.AppLoginListener;
import com.common.lib.twtjlistener.FaceBookLoginListener;
import com.common.lib.twtjpopupwindow.SwitchLanguageDialog;
import com.common.lib.twtjutils.AndroidCommentUtils;
import com.common.lib.twtjutils.BindMobileUtils;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.FirebaseUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.RandomCodeUtil;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他登陆方式
 */
public class TwtjSDKOtherLoginActivity extends BaseActivity{

    /**
     * Clickable entry rows found by resource name in initData; initListeners registers this
     * activity as their click listener.
     */
    private View googleLoginView;
    private View facebookLoginView;
    private View naverLoginView;
    private View fastLoginView;
    private View accountLoginView;
    private LinearLayout languageCutLayout;

    /**
     * Link text for the service terms; initListeners underlines it, and a click opens the terms
     * page.
     */
    private TextView protocolText;
    /**
     * Language code appended as the "language" query parameter of the service-terms URL; set once
     * in initParams.
     */
    private String currentLanguage;

    // google登录使用
    private String googlePassword;
    /**
     * Created in initEvents and used by both social flows, onActivityResult and onStart, so all of
     * these need initEvents to have run first.
     */
    private TwtjSdkApi socialLoginManager;
    /**
     * Backend user id read from the "fb_login" preference, which the Facebook success path writes
     * with the id the server returned.
     */
    private String facebookUserId;
    //facebook默认密码
    private String facebookPassword = "" + RandomCodeUtil.generatePasswordCode();
    /**
     * Snapshot of the "selectphone" list taken when Facebook returns a token; it is used only to
     * look up the stored password.
     */
    private List<TwtjSelectPhone> facebookPhoneList = null;
    /**
     * Snapshot of the "selectphone" list taken when the Google result arrives; only its first
     * entry is read.
     */
    private List<TwtjSelectPhone> savedPhoneList = null;

    /**
     * Initialised with the activity itself, so the callbacks below can use it as a Context and
     * cast it to Activity.
     */
    private Context context = this;

    /**
     * 启动当前的activity
     */
    public static void start(Activity activity) {
        // Does nothing on null. The caller is stored as DataStore's context, and the screen is
        // opened for a result with request code 1002; FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // instance in the task forward rather than stacking a new one.
        if (activity != null) {
            Intent intent = new Intent(activity, TwtjSDKOtherLoginActivity.class);
            DataStore.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }


    /**
     * Reads the signed-in account from the result intent, picks the password to send, and asks the
     * backend through firebaseAuthWithGoogle. With a stored list [A(pw "x"), B(pw "y")], "x" is
     * sent; with no stored list, a fresh random code is sent.
     */
    private void handleGoogleSignInResult(Intent data) {

        final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        //保存的用户信息数据
        savedPhoneList = SharedPreferenceUtil.getSelectBean(context, "selectphone");
        //如果有保存的账号则取第一个账号的密码，没有则随机一个
        if (savedPhoneList != null && savedPhoneList.size() > 0) {
            TwtjSelectPhone twtjSelectPhone = savedPhoneList.get(0);
            if (twtjSelectPhone != null) {
                googlePassword = twtjSelectPhone.getPassword();
            }
        } else {
            googlePassword = "" + RandomCodeUtil.generatePasswordCode();
        }
        // getResult throws ApiException when sign-in did not succeed; the catch shows a toast and
        // closes the loader with state 3.
        try {
            // Google Sign In was successful, authenticate with Firebase
            final GoogleSignInAccount account = task.getResult(ApiException.class);
            socialLoginManager.firebaseAuthWithGoogle(account, new AppLoginListener() {
                @Override
                public void onLoginSuccess(final String result, int is_new, int ball_switch) {
                    // This marks the session as logged in only when the payload parses with data
                    // and code 1.
                    saveUserInfo(result);
                    // Parsed a second time here to choose which dismiss action runs.
                    final UserInfo userInfo = FastJson.pareseObject(result, UserInfo.class);
                    TwtjLoadView.DismissListener dismissListener;
                    if (userInfo != null && userInfo.getData() != null) {
                        // Any code other than 1, or a reply with no data, only closes the screen
                        // after the loader hides.
                        if (userInfo.getCode() == 1) {
                            DataStore.getInstance().setLogin(true)//存入登录判断变量
                                    .setUserInfo(userInfo.getData());
                            FirebaseUtil.getFirebaseToken(context,userInfo.getData().getToken());
                            // The second argument passed to the app listener is the reverse of
                            // is_new: is_new 1 reports 0, and anything else reports 1. ball_switch
                            // comes from DataStore's URL data, not from this callback's parameter.
                            if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                                AnalyticsUtils.getInstance().complete_registration(context, "Google");
                                DataStore.getInstance().getAppLoginListener().onLoginSuccess(result, 0, DataStore.getInstance().getUrlData().getBall_switch());
                            } else {
                                AnalyticsUtils.getInstance().complete_registration(context, "Google");
                                DataStore.getInstance().getAppLoginListener().onLoginSuccess(result, 1, DataStore.getInstance().getUrlData().getBall_switch());
                            }
                            // The entry keeps the password that was just sent, so the next Google
                            // login reads it back as the first stored account.
                            TwtjSelectPhone tsp = new TwtjSelectPhone();
                            tsp.setUserid(userInfo.getData().getId());
                            tsp.setName(userInfo.getData().getName());
                            tsp.setPassword(googlePassword);
                            List<TwtjSelectPhone> listSelect = new ArrayList<>();
                            String uid = userInfo.getData().getId();
                            List<TwtjSelectPhone> list = SharedPreferenceUtil.getSelectBean(context, "selectphone");
                            // The stored entry for this user id is dropped, then the new entry is
                            // inserted at index 0, so the most recent account comes first.
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (uid.equals(list.get(i).getUserid())) {
                                        list.remove(i);
                                    }
                                }
                                list.add(0, tsp);
                                SharedPreferenceUtil.putSelectBean(context, list, "selectphone");
                            } else {
                                listSelect.add(tsp);
                                SharedPreferenceUtil.putSelectBean(context, listSelect, "selectphone");

                            }
                            AnalyticsUtils.getInstance().loginDay(context, userInfo.getData().getLogin_days());
                            // Stores the Google password under its own key alongside the account
                            // list.
                            SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "google_psw", googlePassword);
                            if (userInfo.getData().getToken() != null) {
                                L.e("WuMoveSDKOtherLoginActivity", "onResponseData: ---->  token 返回正常  ");
                                DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                                SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "token", userInfo.getData().getToken());
                            }

                            SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "token", userInfo.getData().getToken());
                            // Token expiry is saved next to the token.
                            SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "token_expire", userInfo.getData().getToken_expire());
                            //隐藏加载框后进入loading页面,检查是否有新的大版本的请求
                            dismissListener = new TwtjLoadView.DismissListener() {
                                @Override
                                public void dismiss() {
                                    // Reads the user info that DataStore received above.
                                    if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                                        TwtjGuideActivity.start((Activity) context);
                                    }
                                    AndroidCommentUtils.getComment(context, userInfo.getData().getToken());
                                    BindMobileUtils.getBindMobilePopupConf(userInfo.getData().getToken(), context);
                                    finish();
                                }
                            };
                        } else {
                            dismissListener = new TwtjLoadView.DismissListener() {
                                @Override
                                public void dismiss() {
                                    finish();
                                }
                            };
                        }
                    } else {
                        dismissListener = new TwtjLoadView.DismissListener() {
                            @Override
                            public void dismiss() {
                                finish();
                            }
                        };
                    }
                    //隐藏加载框后进入loading页面,检查是否有新的大版本的请求
                    TwtjLoadView.stopLoading(2, dismissListener);
                }

                @Override
                public void onLoginFailed(int code, String message) {
                    TwtjLoadView.stopLoading(3);
                    Toast.makeText(TwtjSDKOtherLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                        DataStore.getInstance().getAppLoginListener().onLoginFailed(code, message);
                    }
                }

                @Override
                public void onLogincancel() {

                }
            }, "1", googlePassword);
        } catch (ApiException e) {
            Toast.makeText(this, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            TwtjLoadView.stopLoading(3);
        }

    }

    /**
     * Sets DataStore's login state only when the reply parses with data and code 1; any other
     * payload leaves the earlier state as it was.
     */
    private void saveUserInfo(String result) {
        UserInfo userInfo = FastJson.pareseObject(result, UserInfo.class);
        if (userInfo != null && userInfo.getData() != null && userInfo.getCode() == 1) {
            DataStore.getInstance().setLogin(true)//存入登录判断变量
                    .setUserInfo(userInfo.getData());
        }
    }

    /**
     * Checked before both social logins start. When DataStore already marks a login, it shows a
     * toast and returns true, and the caller stops before showing the loader.
     */
    private boolean isAlreadyLoggedIn() {
        boolean isLogined = DataStore.getInstance().isLogin();
        if (isLogined) {
            Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        // Every view is looked up by resource name, so a renamed layout id shows up as a missing
        // view here.
        googleLoginView = findViewByName("view_google_login");
        facebookLoginView = findViewByName("view_facebook_login");
        naverLoginView = findViewByName("view_naver_login");
        fastLoginView = findViewByName("view_fast_login");
        accountLoginView = findViewByName("view_account_login");
        AppCompatCheckBox protocolCheck = findViewByName("cb_login_protocol");
        protocolText = findViewByName("tv_service_protocol");
        View huaweiLoginView = findViewByName("view_huawei_login");
        languageCutLayout = findViewByName("login_language_cut");
    }

    @Override
    protected void initParams() {
        // 获取语言
        if (TextUtils.isEmpty(LanguageSettings.getLanguage(context))){
            // No saved language setting: the device's current language is used.
            currentLanguage = LanguageUtils.getCurrentLanguage();
        }else {
            // A saved "en" becomes "en_US"; any other saved code is used as stored.
            currentLanguage = LanguageSettings.getLanguage(context);
            if (currentLanguage.equals("en")) {
                currentLanguage = "en_US";
            }
        }
    }

    @Override
    protected void initViews() {
        // Layout chosen by resource name rather than by R id.
        setContentViewByName("activity_sdk_other_login");
    }

    @Override
    protected void initEvents() {
        // The helper is built with this activity so it can start sign-in screens from it and
        // deliver results back to it.
        socialLoginManager = new TwtjSdkApi(this);
    }

    @Override
    protected void initListeners() {
        // One listener handles all these views; onClick tells them apart by id.
        googleLoginView.setOnClickListener(this);
        facebookLoginView.setOnClickListener(this);
        naverLoginView.setOnClickListener(this);
        fastLoginView.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线文字
        protocolText.getPaint().setAntiAlias(true);//抗锯齿
        protocolText.setOnClickListener(this);
        languageCutLayout.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is offered to the Facebook handler first, whatever its request code; the
        // Google branch then runs only for BaseCommonApi.RC_SIGN_IN.
        L.e("onActivityResult", "onActivityResult---WuMoveSDKOtherLoginActivityrequestCode==" + requestCode);
        //facebook登录回传
        socialLoginManager.onFacebookResult(requestCode, resultCode, data);

        // 获取google登录回传
        if (requestCode == BaseCommonApi.RC_SIGN_IN) {
            handleGoogleSignInResult(data);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids are resolved from names at each click, matching the name-based lookups in initData.
        if (v.getId() == ResourceUtil.getId(this, "view_google_login")) {
            if (isAlreadyLoggedIn()) {
                return;
            }
            // The loader shown here is hidden in handleGoogleSignInResult's callbacks or in its
            // catch.
            TwtjLoadView.showLoading(this);
            // The Google client is set up again on each click, right before sign-in starts.
            socialLoginManager.initGoogleLogin(TwtjSDKOtherLoginActivity.this);
            socialLoginManager.googleLogin(this);
        } else if (v.getId() == ResourceUtil.getId(this, "view_facebook_login")) {
            if (isAlreadyLoggedIn()) {
                return;
            }
            // Unlike Google, the loader is shown only after Facebook returns a token; cancel and
            // failure only show a toast.
            socialLoginManager.facebookLogin(TwtjSDKOtherLoginActivity.this, new FaceBookLoginListener() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    L.e("登陆成功--->", "获取到facebook token");
                    TwtjLoadView.showLoading(TwtjSDKOtherLoginActivity.this);
                    facebookPhoneList = SharedPreferenceUtil.getSelectBean(context, "selectphone");
                    // With a matching stored account, its saved password is sent again; with no
                    // match, the random default in facebookPassword is kept.
                    facebookUserId = (String) SharedPreferenceUtil.getPreference(context, "fb_login", "");
                    L.e("WuMoveSDKOtherLoginActivity", "onSuccess: fbuserid " + facebookUserId);
                    if (facebookPhoneList != null && facebookPhoneList.size() > 0) {
                        for (int i = 0; i < facebookPhoneList.size(); i++) {
                            TwtjSelectPhone twtjSelectPhone = facebookPhoneList.get(i);
                            if (facebookUserId.equals(twtjSelectPhone.getUserid())) {
                                L.e("WuMoveSDKOtherLoginActivity", "onSuccess: 找到对应用户 " + twtjSelectPhone.getUserid());
                                facebookPassword = twtjSelectPhone.getPassword();
                                break;
                            }
                        }
                    }
                    // "2" marks the Facebook call, and the server's reply follows the same success
                    // path as the Google flow.
                    socialLoginManager.fbTokenSign(new AppLoginListener() {
                        @Override
                        public void onLoginSuccess(final String result, int is_new, int ball_switch) {
                            saveUserInfo(result);
                            final UserInfo userInfo = FastJson.pareseObject(result, UserInfo.class);
                            TwtjLoadView.DismissListener dismissListener;
                            if (userInfo != null && userInfo.getData() != null) {
                                if (userInfo.getCode() == 1) {
                                    FirebaseUtil.getFirebaseToken(context,userInfo.getData().getToken());
                                    DataStore.getInstance().setLogin(true)//存入登录判断变量
                                            .setUserInfo(userInfo.getData());

                                    // Same reversal of is_new as in the Google flow, but
                                    // complete_registration is reported only for new accounts
                                    // here.
                                    if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                                        AnalyticsUtils.getInstance().complete_registration(context, "FaceBook");
                                        DataStore.getInstance().getAppLoginListener().onLoginSuccess(result, 0, DataStore.getInstance().getUrlData().getBall_switch());
                                    } else {
                                        DataStore.getInstance().getAppLoginListener().onLoginSuccess(result, 1, DataStore.getInstance().getUrlData().getBall_switch());
                                    }
                                    TwtjSelectPhone tsp = new TwtjSelectPhone();
                                    tsp.setUserid(userInfo.getData().getId());
                                    tsp.setName(userInfo.getData().getName());
                                    tsp.setPassword(facebookPassword);
                                    List<TwtjSelectPhone> listSelect = new ArrayList<>();
                                    String uid = userInfo.getData().getId();
                                    List<TwtjSelectPhone> list = SharedPreferenceUtil.getSelectBean(context, "selectphone");
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (uid.equals(list.get(i).getUserid())) {
                                                list.remove(i);
                                            }
                                        }
                                        list.add(0, tsp);
                                        SharedPreferenceUtil.putSelectBean(context, list, "selectphone");
                                    } else {
                                        listSelect.add(tsp);
                                        SharedPreferenceUtil.putSelectBean(context, listSelect, "selectphone");

                                    }
                                    AnalyticsUtils.getInstance().loginDay(context, userInfo.getData().getLogin_days());
                                    // The returned id is stored as fb_login so that the next
                                    // Facebook login can find this account's password in the list.
                                    SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "fb_login", userInfo.getData().getId());
                                    SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "fb_psw", facebookPassword);
                                    SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "token", userInfo.getData().getToken());
                                    SharedPreferenceUtil.savePreference(TwtjSDKOtherLoginActivity.this, "token_expire", userInfo.getData().getToken_expire());
                                    //隐藏加载框后进入loading页面,检查是否有新的大版本的请求
                                    dismissListener = new TwtjLoadView.DismissListener() {
                                        @Override
                                        public void dismiss() {
                                            if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                                                TwtjGuideActivity.start((Activity) context);
                                            }
                                            AndroidCommentUtils.getComment(context, userInfo.getData().getToken());
                                            BindMobileUtils.getBindMobilePopupConf(userInfo.getData().getToken(), context);
                                            finish();
                                        }
                                    };
                                } else {
                                    dismissListener = new TwtjLoadView.DismissListener() {
                                        @Override
                                        public void dismiss() {
                                            finish();
                                        }
                                    };
                                }
                            } else {
                                dismissListener = new TwtjLoadView.DismissListener() {
                                    @Override
                                    public void dismiss() {
                                        finish();
                                    }
                                };
                            }
                            //隐藏加载框后进入loading页面,检查是否有新的大版本的请求
                            TwtjLoadView.stopLoading(2, dismissListener);
                        }

                        @Override
                        public void onLoginFailed(int code, String message) {
                            // The failure path keeps the screen open: a toast, the forwarded code,
                            // and a loader close with a no-op listener.
                            Toast.makeText(TwtjSDKOtherLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                                DataStore.getInstance().getAppLoginListener().onLoginFailed(code, message);
                            }
                            TwtjLoadView.stopLoading(3, new TwtjLoadView.DismissListener() {
                                @Override
                                public void dismiss() {

                                }
                            });
                        }

                        @Override
                        public void onLogincancel() {

                        }
                    }, "2", facebookPassword);
                }

                @Override
                public void onCancel() {
                    // A user cancel only shows a toast; the app listener is not told.
                    Toast.makeText(TwtjSDKOtherLoginActivity.this, R.string.account_login_cancel, Toast.LENGTH_SHORT).show();
                    L.d("facebook登陆失败", "取消登陆");
                }

                @Override
                public void onFailed(String message) {
                    Toast.makeText(TwtjSDKOtherLoginActivity.this, R.string.account_login_failure, Toast.LENGTH_SHORT).show();
                    L.d("facebook登陆失败", message);
                }
            });
        } else if (v.getId() == ResourceUtil.getId(this, "view_naver_login")) {
            // Naver登录入口点击后不做处理
        } else if (v.getId() == ResourceUtil.getId(this, "view_fast_login")) {
            // This screen is closed with no transition animation before fast login starts, then
            // the preference records that fast login has been used.
            finish();
            overridePendingTransition(0, 0);
            TwtjSDKFastLoginActivity.start(this);
            //记录快速登录通道已使用状态
            SharedPreferenceUtil.savePreference(this, "is_already_used_fast_login", true);
        } else if (v.getId() == ResourceUtil.getId(this, "view_account_login")) {
            // Same swap to the account login screen, again without a transition animation.
            finish();
            overridePendingTransition(0, 0);
            TwtjSDKLoginActivity.start(this);
        } else if (v.getId() == ResourceUtil.getId(this, "tv_service_protocol")) {
            // For example, currentLanguage "en_US" opens the service URL with "?language=en_US"
            // appended.
            new WebViewActivity.Builder()
                    .setContext(context)
                    .setUrl(DataStore.getInstance().getUrlData().getService() + "?language=" + currentLanguage)
                    .start();
        } else if (v.getId() == ResourceUtil.getId(this, "view_huawei_login")) {
            TwtjLoadView.showLoading(this);

        } else if (v.getId() == ResourceUtil.getId(this, "login_language_cut")) {
            // 进入选择语言界面
            new SwitchLanguageDialog(this).show();
        }
    }


    /**
     * The first back press (repeat count 0) is consumed: the app listener gets onLogincancel and
     * true is returned, so the screen stays open. Repeats and other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听按键返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //回调方法开放
            if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                DataStore.getInstance().getAppLoginListener().onLogincancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper gets the start event after the default handling.
        socialLoginManager.onStart();
    }
}
