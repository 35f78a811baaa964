/*
 * Runs a login screen that accepts an account and password or signs in through Google or Facebook,
 * and reports the outcome through activity result codes and the app-level login listener kept in
 * DataStore. The setup hooks from BaseActivity split the work: initData binds views by resource
 * name, initParams loads the cached account list from preferences and builds the dropdown popup,
 * and initEvents fills the fields and creates the TwtjSdkApi helper. setRememberAccount reads
 * selectPhones, so initParams has to run before initEvents. The cached list stored under
 * "selectphone" is shared state: successful password logins put the account at its front, the
 * popup's remove callback deletes entries, and resume or a new intent refills the fields from its
 * first entry. A single onClick routes every button by comparing view ids looked up by name.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.AnalyticsUtils;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjlistener.AppLoginListener;
import com.common.lib.twtjlistener.FaceBookLoginListener;
import com.common.lib.twtjlistener.RemoveUserinfoListner;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjpopupwindow.PhoneSelectPopup;
import com.common.lib.twtjutils.AndroidCommentUtils;
import com.common.lib.twtjutils.AppManager;
import com.common.lib.twtjutils.BindMobileUtils;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.FirebaseUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjwidget.TwtjCircleImageView;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TwtjSDKLoginActivity extends BaseActivity {

    private static final String TAG = "PurewhiteSDKLoginActivity";
    private ImageView iv_vpsd;
    private EditText et_user_psd;
    private TextView tv_login;
    private EditText et_user_name;
    private CheckBox cb_remember_psd;
    private View ll_register;
    private TextView tv_forgot_psd;
    private TextView account_security;
    private String accountName;
    private String password;
    private PhoneSelectPopup<TwtjSelectPhone> accountPopup;
    private View iv_login_name;
    private List<TwtjSelectPhone> selectPhones = null;
    /**
     * Tracks whether the account dropdown is open; onClick flips it, and dismissListener, item
     * selection and removal set it back to false so the next tap opens the popup again.
     */
    private Boolean accountListShowing = false;
    private RelativeLayout iv_login_back_rl;
    private View login_view;
    /**
     * Name and password of the first cached account, filled by setRememberAccount.
     */
    private String cacheaccount;
    private String cachepsw;

    /**
     * Does nothing when activity is null. The caller gets the outcome through request code 1002,
     * using the result codes set in the login callbacks below.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, TwtjSDKLoginActivity.class);
            // The stored context is used again by the register button, which starts the register
            // screen from this context rather than from this activity.
            DataStore.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_sdk_login");
    }

    @Override
    protected void initData() {
        iv_vpsd = findViewByName("iv_vpsd");
        et_user_psd = findViewByName("et_user_psd");
        tv_login = findViewByName("tv_login");
        et_user_name = findViewByName("et_user_name");
        cb_remember_psd = findViewByName("cb_remember_psd");
        ll_register = findViewByName("ll_register");
        ImageView iv_google_login = findViewByName("iv_google_login");
        ImageView iv_facebook_login = findViewByName("iv_facebook_login");
        iv_google_login.setOnClickListener(this);
        iv_facebook_login.setOnClickListener(this);
        tv_forgot_psd = findViewByName("tv_forgot_psd");
        TwtjCircleImageView tw_iv_account = findViewByName("iv_account");
        iv_login_name = findViewByName("iv_login_name_list");
        View iv_login_back = findViewByName("iv_login_back");
        login_view = findViewByName("login_view");
        iv_login_back_rl = findViewByName("iv_login_back_rl");
        account_security = findViewByName("account_security");
        View frselect = findViewByName("fr_select");
        // Uses the selected state of iv_vpsd as the visibility flag: selected shows the password
        // as plain text, unselected masks it again.
        frselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_vpsd.setSelected(!iv_vpsd.isSelected());
                if (iv_vpsd.isSelected()) {
                    et_user_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_user_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        setTitleOrLogo(true, "");
    }

    @Override
    protected void initParams() {
        // May give null when nothing is cached; setRememberAccount checks for null, but the popup
        // receives the value as it is.
        selectPhones = SharedPreferenceUtil.getSelectBean(activity, "selectphone");
        accountPopup = new PhoneSelectPopup<TwtjSelectPhone>(this, selectPhones, mItemClickListener, removeuserlistener);
        accountPopup.setOnDismissListener(dismissListener);
    }

    /**
     * Creates the shared Facebook AppEventsLogger in DataStore on first use and reuses it after
     * that, then logs a "login" event carrying the user name.
     */
    public void logLoginEvent(String name) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle bundle = new Bundle();
        bundle.putString("userName", name);
        DataStore.getInstance().getFbLogger().logEvent("login", bundle);
    }

    /**
     * Same lazy logger setup as logLoginEvent, but logs a "register" event.
     */
    public void logRegisterEvent(String name) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle bundle = new Bundle();
        bundle.putString("userName", name);
        DataStore.getInstance().getFbLogger().logEvent("register", bundle);
    }

    @Override
    protected void initEvents() {
        setRememberAccount();
        // loginHelper must exist before any click or activity result, because onActivityResult and
        // the Google and Facebook branches call it without a null check.
        loginHelper = new TwtjSdkApi(this);
    }

    /**
     * Fills the fields from the first cached entry only. An empty or null list leaves the fields
     * as they are, while an entry with an empty name clears both fields.
     */
    private void setRememberAccount() {
        if (selectPhones != null && selectPhones.size() > 0) {
            TwtjSelectPhone twtjSelectPhone = selectPhones.get(0);
            cacheaccount = twtjSelectPhone.getName();
            cachepsw = twtjSelectPhone.getPassword();
            L.e(TAG, "setRememberAccount:  cacheaccount--- >  " + cacheaccount);
            if (!TextUtils.isEmpty(cacheaccount)) {
                et_user_name.setText(cacheaccount);
                et_user_psd.setText(cachepsw);
            } else {
                et_user_name.setText(null);
                et_user_psd.setText(null);
            }
        }

    }

    @Override
    protected void initListeners() {
        tv_login.setOnClickListener(this);
        ll_register.setOnClickListener(this);
        tv_forgot_psd.setOnClickListener(this);
        account_security.setOnClickListener(this);
        // Finishes with no transition animation and opens the other-login screen in its place.
        iv_login_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
                TwtjSDKOtherLoginActivity.start(TwtjSDKLoginActivity.this);
            }
        });
        iv_login_name.setOnClickListener(this);
    }

    /**
     * Keeps accountListShowing in step when the popup is closed by any path, not only by the
     * name-list button.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            accountListShowing = false;
        }
    };
    private TwtjSdkApi loginHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook helper first, whatever the request code; only
        // RC_SIGN_IN then goes on to the Google handler.
        loginHelper.onFacebookResult(requestCode, resultCode, data);
        if (requestCode == BaseCommonApi.RC_SIGN_IN) {
            handleGoogleSignInResult(data);
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled; the catch shows a
     * toast and stops the loading view that onClick started. On success the account goes to
     * firebaseAuthWithGoogle with channel "google".
     */
    private void handleGoogleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            L.e(TAG, "onGoogleLoginResult: google  idtoken received");
            loginHelper.firebaseAuthWithGoogle(account, new AppLoginListener() {
                @Override
                public void onLoginSuccess(String msg, int login_type, int ball_switch) {
                    // When parsing fails or data is null, no login state is stored, but result
                    // 1008 is still set and the screen still closes.
                    UserInfo userInfo = FastJson.pareseObject(msg, UserInfo.class);
                    if (userInfo != null && userInfo.getData() != null) {
                        FirebaseUtil.getFirebaseToken(activity, userInfo.getData().getToken());
                        DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    }

                    if (userInfo != null && userInfo.getData() != null) {
                        logLoginEvent(userInfo.getData().getName());
                    }
                    // A first-time account (is_new equal to 1) logs a register event after the
                    // login event.
                    if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                        if (userInfo != null && userInfo.getData() != null) {
                            logRegisterEvent(userInfo.getData().getName());
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("success_message_login", msg);
                    // Result code 1008 marks a Google success; the Facebook path uses 1006 for
                    // success and 1007 for failure, so the caller tells them apart by code.
                    TwtjSDKLoginActivity.this.setResult(1008, intent);
                    // The screen and any open register screen close only in the dismiss callback,
                    // after the loading view has finished.
                    TwtjLoadView.stopLoading(2, new TwtjLoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                            finish();
                            AppManager.getAppManager().finishActivity(TwtjSDKRegisterActivity.class);
                        }
                    });
                }

                @Override
                public void onLoginFailed(int errorcode, String msg) {
                    // On failure the screen stays open so the user can retry.
                    TwtjLoadView.stopLoading(3);
                    Toast.makeText(TwtjSDKLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLogincancel() {

                }
            }, "google", "");
        } catch (ApiException e) {
            Toast.makeText(this, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            TwtjLoadView.stopLoading(3);
        }
    }

    @Override
    public void onClick(View v) {
        // The branches are separate ifs, not else-if; each compares the clicked id with an id
        // resolved by name at click time.
        if (v.getId() == ResourceUtil.getId(this, "tv_login")) {
            // Refuses a second login while DataStore already holds a logged-in session.
            if (DataStore.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
                return;
            }
            attemptLogin();
        }
        if (v.getId() == ResourceUtil.getId(this, "ll_register")) {
            // Switches to the register screen with no animation and closes this one.
            TwtjSDKRegisterActivity.start((Activity) DataStore.getInstance().getContext());
            overridePendingTransition(0, 0);
            finish();
        }
        if (v.getId() == ResourceUtil.getId(this, "iv_login_name_list")) {
            // Toggles the dropdown below login_view, using the flag rather than the popup's own
            // showing state.
            if (accountListShowing == true) {
                accountListShowing = false;
                if (accountPopup != null) {
                    accountPopup.dismiss();
                }
            } else {
                accountListShowing = true;
                if (accountPopup != null) {
                    accountPopup.showAsDropDown(login_view);
                }
            }

        }

        if (v.getId() == ResourceUtil.getId(this, "iv_google_login")) {
            if (DataStore.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
                return;
            }
            // Loading is shown before the Google flow starts; both outcomes in
            // handleGoogleSignInResult stop it. initGoogleLogin is called before googleLogin.
            TwtjLoadView.showLoading(this);
            loginHelper.initGoogleLogin(this);
            loginHelper.googleLogin(this);

        }
        if (v.getId() == ResourceUtil.getId(this, "iv_facebook_login")) {
            if (DataStore.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
                return;
            }
            // Unlike Google, loading is shown only after Facebook reports success, just before the
            // token is exchanged with the server.
            loginHelper.facebookLogin(this, new FaceBookLoginListener() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    L.e("登陆成功--->", "facebook");
                    TwtjLoadView.showLoading(TwtjSDKLoginActivity.this);
                    loginHelper.fbTokenSign(new AppLoginListener() {
                        @Override
                        public void onLoginSuccess(String msg, int login_type, int ball_switch) {
                            UserInfo userInfo = FastJson.pareseObject(msg, UserInfo.class);
                            if (userInfo != null && userInfo.getData() != null) {
                                DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                                FirebaseUtil.getFirebaseToken(activity, userInfo.getData().getToken());
                            }
                            if (userInfo != null && userInfo.getData() != null) {
                                logLoginEvent(userInfo.getData().getName());
                            }

                            if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new()==1) {
                                if (userInfo != null && userInfo.getData() != null) {
                                    logRegisterEvent(userInfo.getData().getName());
                                }
                            }

                            Intent intent = new Intent();
                            intent.putExtra("success_message_login", msg);
                            TwtjSDKLoginActivity.this.setResult(1006, intent);
                            TwtjLoadView.stopLoading(2, new TwtjLoadView.DismissListener() {
                                @Override
                                public void dismiss() {
                                    finish();
                                    AppManager.getAppManager().finishActivity(TwtjSDKRegisterActivity.class);
                                }
                            });
                        }

                        @Override
                        public void onLoginFailed(int errorcode, String msg) {
                            // A failed server exchange returns result 1007 with the message and
                            // closes the screen, whereas a failed Google exchange keeps it open.
                            TwtjLoadView.stopLoading(3);
                            Toast.makeText(TwtjSDKLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("error_message_facebook_login", msg);
                            TwtjSDKLoginActivity.this.setResult(1007, intent);
                            finish();
                        }

                        @Override
                        public void onLogincancel() {
                        }
                    }, "facebook", "");
                }

                @Override
                public void onCancel() {
                    // Cancel and failure from Facebook only show a toast; no loading view has been
                    // shown yet, so none needs stopping.
                    Toast.makeText(TwtjSDKLoginActivity.this, R.string.account_login_cancel, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(String errorCode) {
                    Toast.makeText(TwtjSDKLoginActivity.this, errorCode, Toast.LENGTH_SHORT).show();
                }
            });


        }
        if (v.getId() == ResourceUtil.getId(this, "tv_forgot_psd")) {
            // Password recovery needs the URL data held in DataStore; without it a
            // device-not-active message is shown.
            if (DataStore.getInstance().getUrlData() == null) {
                Toast.makeText(this, R.string.device_not_active, Toast.LENGTH_SHORT).show();
                return;
            }

            // Type "1" opens the change-password screen in recovery mode, and this screen finishes
            // right after starting it.
            Intent intent = new Intent(TwtjSDKLoginActivity.this, TwtjChangePasswordActivity.class);
            intent.putExtra("type", "1");
            startActivityForResult(intent, 1009);
            finish();
        }
        if (v.getId() == ResourceUtil.getId(this, "account_security")) {
            // Type "2" opens account security; this screen stays open beneath it.
            Intent intent = new Intent(TwtjSDKLoginActivity.this, TwtjAccountsecurityActivity.class);
            intent.putExtra("type", "2");
            startActivityForResult(intent, 1009);

        }

    }

    /**
     * Reads the entry by position from selectPhones, so the popup rows must line up with that
     * list.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            accountPopup.dismiss();
            accountListShowing = false;
            TwtjSelectPhone selectPhone = selectPhones.get(position);
            String name = selectPhone.getName();
            String password = selectPhone.getPassword();
            et_user_name.setText(name);
            et_user_psd.setText(password);
        }
    };

    //删除缓存账号的监听器
    private RemoveUserinfoListner removeuserlistener = new RemoveUserinfoListner() {
        // Uses the list the popup passes in, removes the entry at position, saves the list, then
        // re-reads it so the fields show the new first entry, or clear when none are left. A null
        // or empty list is ignored.
        @Override
        public void removeuserinfosuccess(int position, List<TwtjSelectPhone> list) {
            if (list != null && list.size() > 0) {
                list.remove(position);
                SharedPreferenceUtil.putSelectBean(activity, list, "selectphone");
                accountListShowing = false;
                /**
                 * 设置缓存的第一条账号
                 */
                List<TwtjSelectPhone> twtjSelectPhones = SharedPreferenceUtil.getSelectBean(TwtjSDKLoginActivity.this, "selectphone");
                if (twtjSelectPhones != null && twtjSelectPhones.size() > 0) {
                    TwtjSelectPhone twtjSelectPhone1 = twtjSelectPhones.get(0);
                    et_user_name.setText(twtjSelectPhone1.getName());
                    et_user_psd.setText(twtjSelectPhone1.getPassword());
                } else {
                    et_user_name.setText(null);
                    et_user_psd.setText(null);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the comma-separated history string that attemptLogin maintains and writes it to
        // the log.
        String accountHistory = (String) SharedPreferenceUtil.getPreference(this, "account_history_list", "");
        L.e("accountHistory", "-----" + ">" + accountHistory);
        String[] split = accountHistory.split(",");
    }

    /**
     * 校验用户名和密码并发起登录
     */
    private void attemptLogin() {
        // Both inputs are trimmed before checking. The checks run in order (empty name, empty
        // password, name under 6, password under 6) and stop at the first failure; for example
        // "abc" with an empty password gets the empty-password toast, not the length toast.
        accountName = et_user_name.getText().toString().trim();
        password = et_user_psd.getText().toString().trim();

        if (TextUtils.isEmpty(accountName)) {
            Toast.makeText(this, R.string.login_account_null, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_psd_null, Toast.LENGTH_SHORT).show();
            return;
        } else if (accountName.length() < 6) {
            Toast.makeText(this, R.string.login_account_less6, Toast.LENGTH_SHORT).show();
            return;
        } else if (password.length() < 6) {
            Toast.makeText(this, R.string.login_psd_less6, Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 存储用户账号密码
         */
        if (cb_remember_psd.isChecked()) {
            SharedPreferenceUtil.savePreference(this, "account", accountName);
            SharedPreferenceUtil.savePreference(this, "psd", password);
        } else {
            SharedPreferenceUtil.savePreference(this, "account", "");
            SharedPreferenceUtil.savePreference(this, "psd", "");
        }
        // The history keeps each name once, newest first. From "alice1,bob123", logging in as
        // "carol9" saves "carol9,alice1,bob123", while "bob123" leaves it unchanged and does not
        // move it forward.
        String accountHistory = (String) SharedPreferenceUtil.getPreference(this, "account_history_list", "");
        if (TextUtils.isEmpty(accountHistory)) {
            SharedPreferenceUtil.savePreference(this, "account_history_list", accountName);
        } else {
            if (!Arrays.asList(accountHistory.split(",")).contains(accountName)) {
                SharedPreferenceUtil.savePreference(this, "account_history_list", accountName + "," + accountHistory);
            }
        }

        // Password logins always use the fixed channel "krw".
        requestLogin("krw");

    }

    /**
     * Adds name, password, channel and channel_id "3" to the common parameters from UrlUtil, and
     * shows loading until the response comes back.
     */
    private void requestLogin(String channel) {
        TwtjLoadView.showLoading(this);
        HashMap<String, String> urlDataParams = UrlUtil.getUrlDataParams();
        urlDataParams.put("name", accountName);
        urlDataParams.put("password", password);
        urlDataParams.put("channel", channel);
        urlDataParams.put("channel_id", "3");
        TwtjUrlHttpUtil.post("https://api.gamesdk.example/sdk/login", urlDataParams, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errMsg) {
                TwtjLoadView.stopLoading(3);
                L.e("请求结果", errMsg);
                ToastUtil.showNetwork(TwtjSDKLoginActivity.this);
                if (DataStore.getInstance().getAppLoginListener() != null) {
                    DataStore.getInstance().getAppLoginListener().onLoginFailed(code, errMsg);
                }

            }

            @Override
            public void onResponseData(String response) {
                try {
                    L.e("请求结果", response);
                    UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                    // A code of 1 means success; any other code shows the server's message and
                    // keeps the screen open.
                    if (userInfo != null && userInfo.getCode() == 1) {
                        //缓存账号密码
                        if (cb_remember_psd.isChecked()) {
                            TwtjSelectPhone twtjSelectPhone = new TwtjSelectPhone();
                            twtjSelectPhone.setUserid(userInfo.getData().getId());
                            twtjSelectPhone.setName(accountName);
                            twtjSelectPhone.setPassword(password);
                            String userid = userInfo.getData().getId();
                            List<TwtjSelectPhone> data = new ArrayList<TwtjSelectPhone>();
                            List<TwtjSelectPhone> list = SharedPreferenceUtil.getSelectBean(activity, "selectphone");
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (userid.equals(list.get(i).getUserid())) {
                                        list.remove(i);
                                    }
                                }
                                list.add(0, twtjSelectPhone);
                                SharedPreferenceUtil.putSelectBean(activity, list, "selectphone");
                            } else {
                                data.add(twtjSelectPhone);
                                SharedPreferenceUtil.putSelectBean(activity, data, "selectphone");
                            }
                            SharedPreferenceUtil.savePreference(TwtjSDKLoginActivity.this, "account", accountName);
                            SharedPreferenceUtil.savePreference(TwtjSDKLoginActivity.this, "psd", password);
                            SharedPreferenceUtil.savePreference(TwtjSDKLoginActivity.this, "login_type", "3");
                        }

                        //记录登陆天数
                        AnalyticsUtils.getInstance().loginDay(activity, userInfo.getData().getLogin_days());
                        FirebaseUtil.getFirebaseToken(activity, userInfo.getData().getToken());
                        if (null != userInfo && null != userInfo.getData()) {
                            // Stores the session in DataStore and caches the raw response under
                            // "key_login_res"; the token is saved only when non-null, while
                            // token_expire is saved either way.
                            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                            SharedPreferenceUtil.savePreference(TwtjSDKLoginActivity.this, "key_login_res", response);
                            if (userInfo.getData().getToken() != null) {
                                SharedPreferenceUtil.savePreference(TwtjSDKLoginActivity.this, "token", userInfo.getData().getToken());
                            }

                            SharedPreferenceUtil.savePreference(TwtjSDKLoginActivity.this, "token_expire", userInfo.getData().getToken_expire());
                        }
                        // Once loading is dismissed: the app listener gets the response with login
                        // type 1 and the ball switch from URL data, an announcement opens when
                        // sdk_notice is non-empty, the guide opens when update_app_show is 1,
                        // bind-mobile and comment checks run with the token, and this screen and
                        // the register screen close.
                        TwtjLoadView.stopLoading(2, new TwtjLoadView.DismissListener() {
                            @Override
                            public void dismiss() {
                                if (null != DataStore.getInstance().getAppLoginListener()) {
                                    DataStore.getInstance().getAppLoginListener().onLoginSuccess(response, 1, DataStore.getInstance().getUrlData().getBall_switch());
                                }
                                if (!TextUtils.isEmpty(DataStore.getInstance().getUrlData().getSdk_notice())) {
                                    TwtjAnnouncementActivity.start(activity);
                                }
                                if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                                    TwtjGuideActivity.start(activity);
                                }
                                BindMobileUtils.getBindMobilePopupConf(userInfo.getData().getToken(), activity);
                                AndroidCommentUtils.getComment(activity, userInfo.getData().getToken());
                                finish();
                                AppManager.getAppManager().finishActivity(TwtjSDKRegisterActivity.class);
                            }
                        });

                    } else {
                        TwtjLoadView.stopLoading();
                        ToastUtil.showInfo(activity, userInfo.getMsg());
                        return;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    TwtjLoadView.stopLoading();
                    ToastUtil.showNetwork(activity);
                }
            }
        });

    }

    /**
     * The empty override swallows the system back key, so the only way out is the on-screen back
     * row or a finished login.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.e(TAG, "onRestart: 重新打开activity   ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.e(TAG, "onStart: 重新打开activity   ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the fields each time the screen returns, using selectPhones as last loaded; the
        // list is not re-read from preferences here.
        setRememberAccount();

        L.e(TAG, "onResume: 重新打开activity   ");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the cached list before refilling, since preferences may have changed while this
        // instance stayed alive.
        selectPhones = SharedPreferenceUtil.getSelectBean(activity, "selectphone");
        setRememberAccount();
    }
}
