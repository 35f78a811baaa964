/*
 * Drives an account registration screen: it fetches a picture captcha when the screen starts or
 * the image is tapped, checks the typed account and passwords on submit, and posts them to the
 * register endpoint. A successful reply is parsed into UserInfo. The account, password, token and
 * raw reply are then written to shared preferences, the shared DataStore singleton is marked
 * logged in, Facebook and analytics events are logged, and the host's login listener is told.
 * After the loading view dismisses, follow-up screens may open, the login activity is closed and
 * this one finishes. The base activity's init hooks supply the layout, views, parameters, first
 * request and listeners.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.AnalyticsUtils;
import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjentity.TwtjVcodeBean;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.AndroidCommentUtils;
import com.common.lib.twtjutils.AppManager;
import com.common.lib.twtjutils.BindMobileUtils;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.FirebaseUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ## sdk 注册功能
 */
public class TwtjSDKRegisterActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private TextView registerButton;
    private LinearLayout loginLayout;
    private TextView protocolText;
    private View randomGenerateView;
    private CheckBox protocolCheckBox;
    /**
     * Used only when no account history is saved yet: the new account is appended to it and the
     * list is saved under "selectphone".
     */
    private List<TwtjSelectPhone> phoneList = new ArrayList<>();
    private String account, password, passwordConfirm;
    private ImageView ivIdentifyCode, passwordToggle;
    /**
     * Overwritten by every captcha reply that carries an image.
     */
    private String gvid;   //图形验证码id
    /**
     * Set by initParams and appended as the language query parameter of the terms page URL.
     */
    private String language;
    private RelativeLayout loginBackLayout;


    /**
     * Opens the screen for result with request code 1002; a null caller does nothing.
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance instead of stacking
     * another.
     */
    public static void start(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, TwtjSDKRegisterActivity.class);
            // This stored context is read later by initParams for the language and by the
            // back-to-login click as the activity to start from.
            DataStore.getInstance().setContext(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivityForResult(intent, 1002);
        }
    }

    private void requestImageCode() {
        // Posts an empty form to the captcha endpoint; on failure only a network toast appears and
        // the previous image stays.
        TwtjUrlHttpUtil.post("https://api.gamesdk.example/Common/vcode", new HashMap<>(), new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int error, String errorMsg) {
                L.e("请求结果", errorMsg);
                ToastUtil.showNetwork(activity);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                TwtjVcodeBean data = FastJson.pareseObject(response, TwtjVcodeBean.class);
                // A reply that fails to parse or has no image leaves both the image view and gvid
                // unchanged.
                if (data == null || data.getData() == null || data.getData().getImagebase64() == null) {
                    return;
                }
                String inputBase64 = data.getData().getImagebase64();
                gvid = data.getData().getGvid();
                // Data-URI style replies carry a prefix before the first comma; only the text from
                // that comma on is kept for decoding.
                if (inputBase64.contains(",")) {
                    int i = inputBase64.indexOf(",");
                    inputBase64 = inputBase64.substring(i, inputBase64.length());
                }
                // 将BASE64 字符串数据转化为byte[]字符数组
                try {
                    // Base64.decode throws IllegalArgumentException on bad input, and the catch
                    // only prints it; decodeByteArray returns null for unreadable bytes, which
                    // clears the image.
                    byte[] byteArray = Base64.decode(inputBase64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    ivIdentifyCode.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached only after validateInput passes. Shows the loading view, adds the form fields to the
     * common parameters from UrlUtil and posts them.
     */
    private void register() {
        TwtjLoadView.showLoading(this);
        HashMap<String, String> mapPara = UrlUtil.getUrlDataParams();
        mapPara.put("name", account);
        mapPara.put("password", password);
        mapPara.put("password_2", passwordConfirm);//注册渠道
        mapPara.put("channel_id", "3");
        TwtjUrlHttpUtil.post("https://api.gamesdk.example/sdk/register", mapPara, new TwtjCallBackUtil.CallBackStringWarp() {

            @Override
            public void onFailureData(int error, String errorMsg) {
                // Transport failure: the raw error message is shown and forwarded to the host
                // listener as a login failure.
                TwtjLoadView.stopLoading(3);
                L.e("请求结果", errorMsg);
                Toast.makeText(TwtjSDKRegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                if (DataStore.getInstance().getAppLoginListener() != null) {
                    DataStore.getInstance().getAppLoginListener().onLoginFailed(error, errorMsg);
                }
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                final UserInfo data = FastJson.pareseObject(response, UserInfo.class);
                // Any code other than 1 counts as rejected. The server message is shown, or a
                // network toast if the body could not be parsed, and the host listener is not
                // called on this path.
                if (data == null || data.getData() == null || data.getCode() != 1) {
                    TwtjLoadView.stopLoading();
                    if (data == null) {
                        ToastUtil.showNetwork(activity);
                    } else {
                        ToastUtil.showInfo(activity, data.getMsg());
                    }
                    return;
                }
                //保存历史帐号记录
                TwtjSelectPhone select = new TwtjSelectPhone();
                // Rebuilds the saved history under "selectphone" so the new account comes first:
                // an entry with the same user id is removed before inserting at index 0.
                select.setUserid(data.getData().getId());
                select.setName(account);
                select.setPassword(password);
                String userid = data.getData().getId();
                List<TwtjSelectPhone> phoneList = SharedPreferenceUtil.getSelectBean(activity, "selectphone");
                if (phoneList != null && phoneList.size() > 0) {
                    for (int i = 0; i < phoneList.size(); i++) {
                        if (userid.equals(phoneList.get(i).getUserid())) {
                            phoneList.remove(i);
                        }
                    }
                    phoneList.add(0, select);
                    SharedPreferenceUtil.putSelectBean(activity, phoneList, "selectphone");
                } else {
                    // With no saved history, the activity's own list is saved instead; it is empty
                    // unless an earlier success in this instance added to it.
                    TwtjSDKRegisterActivity.this.phoneList.add(select);
                    SharedPreferenceUtil.putSelectBean(activity, TwtjSDKRegisterActivity.this.phoneList, "selectphone");
                }

                //Firebase Token
                FirebaseUtil.getFirebaseToken(activity, data.getData().getToken());

                // These keys hold the typed credentials and login type "3"; "key_login_res" keeps
                // the full raw reply.
                SharedPreferenceUtil.savePreference(TwtjSDKRegisterActivity.this, "account", account);
                SharedPreferenceUtil.savePreference(TwtjSDKRegisterActivity.this, "psd", password);
                SharedPreferenceUtil.savePreference(TwtjSDKRegisterActivity.this, "login_type", "3");
                DataStore.getInstance().setLogin(true).setUserInfo(data.getData());
                SharedPreferenceUtil.savePreference(TwtjSDKRegisterActivity.this, "key_login_res", response);
                // The token is stored only when present, while token_expire is saved as returned.
                if (data.getData().getToken() != null) {
                    SharedPreferenceUtil.savePreference(TwtjSDKRegisterActivity.this, "token", data.getData().getToken());
                }
                SharedPreferenceUtil.savePreference(TwtjSDKRegisterActivity.this, "token_expire", data.getData().getToken_expire());

                // Both Facebook events carry the server-returned name rather than the typed
                // account.
                if (data != null && data.getData() != null) {
                    logFacebookRegistration(data.getData().getName());
                }
                if (data != null && data.getData() != null) {
                    logFacebookLogin(data.getData().getName());
                }

                if (DataStore.getInstance().getAppLoginListener() != null) {
                    // Success is reported to the host with the raw reply and the ball switch from
                    // the cached URL data.
                    DataStore.getInstance().getAppLoginListener().onLoginSuccess(response, 0, DataStore.getInstance().getUrlData().getBall_switch());
                }

                AnalyticsUtils.getInstance().loginDay(activity, data.getData().getLogin_days());
                AnalyticsUtils.getInstance().complete_registration(activity, "Platform");
                Intent i = new Intent();
                i.putExtra("success_message_login", response);
                // Result code 1004, with the raw reply under success_message_login, goes back to
                // whoever started this screen for result.
                setResult(1004, i);
                // Follow-ups run only after the loading view dismisses. The guide check reads
                // DataStore's user info, which was set above, so it uses the new account's update
                // flag.
                TwtjLoadView.stopLoading(2, new TwtjLoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        //公告
                        if (!TextUtils.isEmpty(DataStore.getInstance().getUrlData().getSdk_notice())) {
                            TwtjAnnouncementActivity.start(activity);
                        }
                        //更新公告
                        if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                            TwtjGuideActivity.start(activity);
                        }
                        //评论
                        AndroidCommentUtils.getComment(activity, data.getData().getToken());
                        //绑定手机
                        BindMobileUtils.getBindMobilePopupConf(data.getData().getToken(), activity);
                        // Closes any login activity still open, then this screen, so neither
                        // remains.
                        AppManager.getAppManager().finishActivity(TwtjSDKLoginActivity.class);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 验证输入信息
     */
    private void validateInput() {
        // Fields are trimmed, then the first failing rule picks the toast in this order: empty
        // account, empty password, account under 6 characters, password under 6, empty
        // confirmation, mismatch. For example, account "abc12" with password "secret1" fails at
        // the account length rule.
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        passwordConfirm = passwordConfirmInput.getText().toString().trim();
        int errorMessage = 0;
        if (TextUtils.isEmpty(account)) {
            errorMessage = R.string.login_account_null;
        } else if (TextUtils.isEmpty(password)) {
            errorMessage = R.string.login_psd_null;
        } else if (account.length() < 6) {
            errorMessage = R.string.login_account_less6;
        } else if (password.length() < 6) {
            errorMessage = R.string.login_psd_less6;
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            errorMessage = R.string.login_psd_null;
        } else if (!password.equals(passwordConfirm)) {
            errorMessage = R.string.login_psd_not_equals;
        } else {
            // Only a fully valid form reaches register; the return skips the toast.
            register();
            return;
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void initData() {
        // Views are looked up by resource name, so the layout must define each of these ids.
        ivIdentifyCode = findViewByName("iv_identify_code");
        accountInput = findViewByName("et_user_name");
        passwordInput = findViewByName("et_user_psd");
        passwordConfirmInput = findViewByName("et_user_psd2");
        registerButton = findViewByName("tv_register");
        loginLayout = findViewByName("ll_login");
        protocolCheckBox = findViewByName("cb_protocol");
        protocolText = findViewByName("tv_protocol");
        randomGenerateView = findViewByName("view_random_generate");
        passwordToggle = findViewByName("iv_vpsd");


        loginBackLayout = findViewByName("iv_login_back_rl");
        // Tapping this area flips the eye icon's selected state, and that state decides whether
        // the first password field shows plain text or dots; the confirmation field is not
        // affected.
        findViewByName("fr_select").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordToggle.setSelected(!passwordToggle.isSelected());
                passwordInput.setTransformationMethod(passwordToggle.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        setTitleOrLogo(true, "");
    }


    @Override
    protected void initParams() {
        // With no stored language setting the device language is used. A stored "en" becomes
        // "en_US", and any other stored value is kept unchanged by the early return.
        if (TextUtils.isEmpty(LanguageSettings.getLanguage(DataStore.getInstance().getContext()))) {
            language = LanguageUtils.getCurrentLanguage();
        } else {
            language = LanguageSettings.getLanguage(DataStore.getInstance().getContext());
            if (!language.equals("en")) {
                return;
            }
            language = "en_US";
        }
    }

    /**
     * Creates the Facebook logger and caches it in DataStore on first use, then logs a custom
     * "login" event with the user name.
     */
    public void logFacebookLogin(String name) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        Bundle params = new Bundle();
        params.putString("userName", name);
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_sdk_register");
    }

    /**
     * Uses the same lazily cached logger and logs the standard completed-registration event with
     * method "account".
     */
    public void logFacebookRegistration(String name) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        Bundle params = new Bundle();
        params.putString("fb_registration_method", "account");
        params.putString("userName", name);
        DataStore.getInstance().getFbLogger().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    @Override
    protected void initEvents() {
        // Loads the first captcha image when the screen starts.
        requestImageCode();
    }

    @Override
    protected void initListeners() {
        // The activity itself handles clicks on these five views and tells them apart by id in
        // onClick.
        ivIdentifyCode.setOnClickListener(this);
        //注册点击
        registerButton.setOnClickListener(this);
        //返回登录
        loginLayout.setOnClickListener(this);
        //服务条款
        protocolText.setOnClickListener(this);
        //一键随机生成快速登录
        randomGenerateView.setOnClickListener(this);
        //叉叉关闭按钮
        loginBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button returns to the login screen without animation instead of only
                // finishing.
                TwtjSDKLoginActivity.start(TwtjSDKRegisterActivity.this);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Back is ignored; the screen is left only through the close button, the links or a successful
     * registration.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; the checks are separate ifs, and each view
        // matches one id.
        if (v.getId() == ResourceUtil.getId(this, "iv_identify_code")) {
            requestImageCode();
        }
        //注册点击
        if (v.getId() == ResourceUtil.getId(this, "tv_register")) {
            // Registration requires the agreement box to be ticked; otherwise only a long toast
            // appears.
            if (protocolCheckBox.isChecked()) {
                validateInput();
            } else {
                Toast.makeText(this, R.string.Please_agree_to_the_privacy_agreement, Toast.LENGTH_LONG).show();
            }
        }
        //返回登录
        if (v.getId() == ResourceUtil.getId(this, "ll_login")) {
            // Starts login from the context stored by start, without finishing this screen.
            TwtjSDKLoginActivity.start((Activity) DataStore.getInstance().getContext());
        }
        // 一键生成登录
        if (v.getId() == ResourceUtil.getId(this, "view_random_generate")) {
            // Finishes this screen with no animation and opens the fast login screen.
            finish();
            overridePendingTransition(0, 0);
            TwtjSDKFastLoginActivity.start(this);
        }
        //服务条款
        if (v.getId() == ResourceUtil.getId(this, "tv_protocol")) {
            // Opens the terms page from the cached URL data, adding the language chosen in
            // initParams.
            new WebViewActivity.Builder().setContext(activity).setUrl(DataStore.getInstance().getUrlData().getService() + "?language=" + language).start();
        }
    }

}
