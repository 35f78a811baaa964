/*
 * Shows a quick-registration screen prefilled with an account name and password, registers them
 * with the server and then completes login. During setup a device-name request runs in the
 * background, and every way it ends calls loadSavedAccount, which fills the two input fields.
 * Tapping start requires the protocol checkbox and two fields of at least six characters, then
 * posts a register request. On success the user is stored in DataStore and preferences, analytics
 * events are logged, the app's login listener is told, and follow-up screens may open before the
 * activity finishes. Either back control opens the other-login screen and logs out.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.AnalyticsUtils;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjlistener.LogoutListener;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.AndroidCommentUtils;
import com.common.lib.twtjutils.BindMobileUtils;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.FirebaseUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.RandomCodeUtil;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ShotUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the BaseActivity hooks to set the layout and find views. loadSavedAccount writes to
 * accountEdit and passwordEdit, so initData must have run before the device-name callback arrives.
 */
public class TwtjSDKFastLoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Holds the trimmed field text after validation, but loadSavedAccount also sets it to the
     * prefilled value.
     */
    private String account;
    private String password;
    private View startGameButton;
    private View shotLayout;
    private View backButton;
    private RelativeLayout backLayout;
    private View securityView;
    private CheckBox protocolBox;
    private TextView protocolText;
    /**
     * Sent as the language query parameter of the service-agreement page.
     */
    private String language;
    /**
     * Set only when the device-name request answers with code 1; its emptiness later picks the
     * login type passed to the listener.
     */
    private String deviceName;
    private String savedPassword;
    /**
     * Stores the caller in DataStore as the shared context that initParams and onClick read later,
     * then starts the screen for result with request code 1014; a null caller does nothing.
     */
    public static void start(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, TwtjSDKFastLoginActivity.class);
            DataStore.getInstance().setContext(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivityForResult(intent, 1014);
        }
    }
        @Override
    protected void initData() {
        EditText identifyEdit = findViewByName("et_identify_code");
        ImageView passwordVisibility = findViewByName("iv_vpsd");
        passwordEdit = findViewByName("et_user_psd");
        startGameButton = findViewByName("view_save_start_game");
        accountEdit = findViewByName("et_user_name");
        shotLayout = findViewByName("ll_fast_login_shot");
        backButton = findViewByName("iv_login_back");
        backLayout = findViewByName("iv_login_back_rl");
        securityView = findViewByName("account_security");
            protocolBox = findViewByName("cb_protocol");
        protocolText = findViewByName("tv_protocol");
         // Only these two views get their click listeners here; initListeners attaches the rest,
         // and onClick dispatches on the view id.
         securityView. setOnClickListener(this);
         protocolText.setOnClickListener(this);
        setTitleOrLogo(true,"");
    }

    @Override
    protected void initParams() {
        // Asynchronous: the input fields stay empty until the request's callback runs
        // loadSavedAccount.
        requestDeviceName();
        // With no stored setting, the current device language is used. A stored "en" becomes
        // "en_US", and any other stored value, such as "ja", is kept as is by the early return.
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




    @Override
    protected void initViews() {
        setContentViewByName( "activity_sdk_fast_login");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {
        startGameButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by resource name on each click. The checks are separate ifs rather than
        // else-ifs, so each branch only tests its own id.
        if(view.getId() ==  ResourceUtil.getId(this, "view_save_start_game")){
            // Validation and registration run only while the protocol box is checked; otherwise a
            // long toast asks the user to agree first.
            if(protocolBox.isChecked()){
                validateInput();
            }else{
                Toast.makeText(this, R.string.Please_agree_to_the_privacy_agreement,Toast.LENGTH_LONG).show();
            }

        }
        if(view.getId() == ResourceUtil.getId(this, "ll_login")){
            TwtjSDKLoginActivity.start((Activity) DataStore.getInstance().getContext());
        }
        if(view.getId() == ResourceUtil.getId(this, "tv_protocol")){
            // For example, with language "en_US" the page opened is the service URL from DataStore
            // followed by "?language=en_US".
            new WebViewActivity.Builder().setContext(activity)
                    .setUrl(DataStore.getInstance().getUrlData().getService()+"?language="+language)
                    .start();
        }
        // The back icon and its surrounding layout do the same thing: open the other-login screen,
        // log out with callbacks that ignore the result, and finish this screen.
        if(view.getId() ==  ResourceUtil.getId(this, "iv_login_back")){
            TwtjSDKOtherLoginActivity.start(this);
            new BaseCommonApi().logout(this, new LogoutListener() {
                @Override
                public void onLogoutSuccess() {

                }

                @Override
                public void onLogoutFailed(String message) {

                }
            });
            finish();

        }
        if(view.getId() ==  ResourceUtil.getId(this, "iv_login_back_rl")){
            TwtjSDKOtherLoginActivity.start(this);
            new BaseCommonApi().logout(this, new LogoutListener() {
                @Override
                public void onLogoutSuccess() {

                }

                @Override
                public void onLogoutFailed(String message) {

                }
            });
            finish();

        }
        if (view.getId() == ResourceUtil.getId(activity, "account_security")) {
                Intent intent1=new Intent(this,TwtjAccountsecurityActivity.class);
                intent1.putExtra("type","1");
                // Opens the account-security screen in mode "1" with request code 1009.
                this.startActivityForResult(intent1,1009);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. For example, account "abc"
     * with an empty password reports the empty password, because emptiness is checked before
     * length. Trimming means "  abcdef " counts as six characters and passes.
     */
    private void validateInput() {
        account = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        int errorMessageId;

        if (TextUtils.isEmpty(account)) {
            errorMessageId = R.string.login_account_null;
        } else if (TextUtils.isEmpty(password)) {
            errorMessageId = R.string.login_psd_null;
        } else if (account.length() < 6) {
            errorMessageId = R.string.login_account_less6;
        } else if (password.length() < 6) {
            errorMessageId = R.string.login_psd_less6;
        } else {
            registerAccount();
            return;
        }

        Toast.makeText(this, errorMessageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The loading view shown here is stopped in every callback path: on failure, on a rejected
     * response and on success.
     */
    private void registerAccount() {

        TwtjLoadView.showLoading(activity);

        // Starts from the shared base parameters. The same password is sent as both password
        // fields, so the confirmation always matches, and channel_id is "4".
        HashMap<String, String> params = UrlUtil.getUrlDataParams();
        params.put("name", account);
        params.put("password", password);
        params.put("password_2", password);
        params.put("channel_id", "4");

        TwtjUrlHttpUtil.post( "https://api.game-sdk.example/sdk/register", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String response) {
                L.e("请求结果", response);
                TwtjLoadView.stopLoading();
                ToastUtil.showNetwork(activity);
                if (DataStore.getInstance().getAppLoginListener() != null) {
                    DataStore.getInstance().getAppLoginListener().onLoginFailed(errorCode, response);
                }
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                // Success needs a parsed object, a non-null data part and code 1. Anything else
                // reaches the else branch, which shows the server message, or the network toast
                // when parsing returned null.
                if (userInfo != null && userInfo.getData() != null && userInfo.getCode() == 1) {
                    DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    TwtjSelectPhone twshSelectPhone = new TwtjSelectPhone();
                    twshSelectPhone.setUserid(userInfo.getData().getId());
                    twshSelectPhone.setName(userInfo.getData().getName());
                    twshSelectPhone.setPassword(password);
                    String userId = userInfo.getData().getId();
                    List<TwtjSelectPhone> twshSelectPhoneList = new ArrayList<TwtjSelectPhone>();
                    // Keeps a saved list of accounts under "selectphone". After the loop removes
                    // entries whose user id matches, the new entry goes in at index 0, so the
                    // newest account is listed first. A missing or empty list is replaced by a
                    // list holding only this entry.
                    List<TwtjSelectPhone> twshSelectPhones = SharedPreferenceUtil.getSelectBean(activity, "selectphone");
                    if (twshSelectPhones!=null&&twshSelectPhones.size()>0){
                        for (int i=0;i<twshSelectPhones.size();i++){
                            if (userId.equals(twshSelectPhones.get(i).getUserid())){
                                twshSelectPhones.remove(i);
                            }
                        }
                        twshSelectPhones.add(0,twshSelectPhone);
                        SharedPreferenceUtil.putSelectBean(activity, twshSelectPhones, "selectphone");
                    }else {
                        twshSelectPhoneList.add(twshSelectPhone);
                        SharedPreferenceUtil.putSelectBean(activity, twshSelectPhoneList, "selectphone");
                    }
                    // The whole raw response is saved. The token is saved only when present, but
                    // token_expire is saved in every case.
                    SharedPreferenceUtil.savePreference(TwtjSDKFastLoginActivity.this, "key_login_res", response);
                    if (userInfo.getData().getToken() != null) {
                        L.e("WuMoveSDKFastLoginActivity", "onResponseData: ---->  token 返回正常  ");
                        SharedPreferenceUtil.savePreference(TwtjSDKFastLoginActivity.this, "token", userInfo.getData().getToken());
                    }
                    FirebaseUtil.getFirebaseToken(activity,userInfo.getData().getToken());
                    SharedPreferenceUtil.savePreference(TwtjSDKFastLoginActivity.this, "token_expire", userInfo.getData().getToken_expire());
                    if (userInfo != null && userInfo.getData() != null){
                        // Both analytics calls use the user name from the response, not the text
                        // typed into the field.
                        logRegistrationEvent(userInfo.getData().getName());
                    }
                    if (userInfo != null && userInfo.getData() != null){
                        logLoginEvent(userInfo.getData().getName());
                    }

                    AnalyticsUtils.getInstance().loginDay(activity,userInfo.getData().getLogin_days());
                    if (DataStore.getInstance().getAppLoginListener() != null) {
                        // The listener gets type 1 when the server returned a device name.
                        // Otherwise it gets type 0, and a registration-complete analytics event is
                        // sent first.
                        if(!TextUtils.isEmpty(deviceName)){
                            DataStore.getInstance().getAppLoginListener().onLoginSuccess(response,1, DataStore.getInstance().getUrlData().getBall_switch());
                        }else{
                            AnalyticsUtils.getInstance().complete_registration(activity,"Platform");
                            DataStore.getInstance().getAppLoginListener().onLoginSuccess(response,0, DataStore.getInstance().getUrlData().getBall_switch());
                        }
                    }
                    // These saved values are read back by loadSavedAccount, whose saved password
                    // prefills the field on the next visit. The login type uses the same value,
                    // "4", as channel_id.
                    SharedPreferenceUtil.savePreference(TwtjSDKFastLoginActivity.this, "account_fast", userInfo.getData().getName());
                    SharedPreferenceUtil.savePreference(TwtjSDKFastLoginActivity.this, "psw_fast", password);
                    SharedPreferenceUtil.savePreference(TwtjSDKFastLoginActivity.this, "login_type", "4");
                    TwtjLoadView.stopLoading();
                    // A non-empty notice opens the announcement screen. The guide screen opens
                    // when the stored user's update_app_show equals 1. After that the comment and
                    // bind-mobile popup configuration are fetched with the new token before this
                    // screen closes.
                    if(!TextUtils.isEmpty(DataStore.getInstance().getUrlData().getSdk_notice())){
                        TwtjAnnouncementActivity.start(activity);
                        finish();
                    }
                    if(1==DataStore.getInstance().getUserInfo().getUpdate_app_show()){
                        TwtjGuideActivity.start(activity);
                    }
                    AndroidCommentUtils.getComment(activity, userInfo.getData().getToken());
                    BindMobileUtils.getBindMobilePopupConf(userInfo.getData().getToken(), activity);
                    TwtjSDKFastLoginActivity.this.finish();
                    } else {
                        TwtjLoadView.stopLoading();
                    if (userInfo == null) {
                        ToastUtil.showNetwork(activity);
                    } else {
                        ToastUtil.showInfo(activity, userInfo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Posts only the base parameters. Every outcome calls loadSavedAccount: code 1 with a name,
     * any other code, a JSON parse error and a transport failure. So the fields are filled even
     * offline, just without a device name.
     */
    private void requestDeviceName() {

        TwtjUrlHttpUtil.post( "https://api.game-sdk.example/sdk/getNameByDevice", UrlUtil.getUrlDataParams(), new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String response) {
                loadSavedAccount();
            }
            @Override
            public void onResponseData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    if (1==code){
                        deviceName = object.optString("data");
                    }
                    loadSavedAccount();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadSavedAccount();
                }

            }
        });

    }

    /**
     * The account comes from the device name when the server gave one, or else "NG" followed by a
     * generated code. The password comes from the saved quick-login password, or else a freshly
     * generated code. For example, with no device name and nothing saved, both fields get
     * generated values.
     */
    private void loadSavedAccount() {
        // 从SharedPreferences加载保存的账号
        String savedAccount = (String) SharedPreferenceUtil.getPreference(activity, "account_fast", "");
         savedPassword  = (String) SharedPreferenceUtil.getPreference(activity, "psw_fast", "");

        // 如果服务端没有返回设备账号，生成新的账号
            account = TextUtils.isEmpty(deviceName) ? ("NG" +  RandomCodeUtil.generateAccountCode()) : deviceName;
        password = TextUtils.isEmpty(savedPassword) ? ("" + RandomCodeUtil.generatePasswordCode()) : savedPassword;

        accountEdit.setText(account);
        passwordEdit.setText(password);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, with repeat count 0, is handled: it tells the login
        // listener the login was cancelled and returns true. That consumes the key, so this
        // handler does not close the screen. Repeated events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                DataStore.getInstance().getAppLoginListener().onLogincancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Creates the shared app-events logger in DataStore on first use, and logLoginEvent reuses the
     * same instance. The event is the standard completed-registration event, with the method set
     * to "fastRegister" and the user name attached.
     */
    public void logRegistrationEvent(String userName) {
        if (DataStore.getInstance().getFbLogger()== null){
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }

        Bundle params = new Bundle();
        // 设置注册方式例如，可以设置为"register"
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "fastRegister");
        params.putString("userName", userName);
        // 发送注册事件
        DataStore.getInstance().getFbLogger().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }
    /**
     * Logs a custom event named "login" carrying only the user name, through the same lazily
     * created shared logger.
     */
    public void logLoginEvent(String userName) {
        if (DataStore.getInstance().getFbLogger()== null){
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle params = new Bundle();

        params.putString("userName", userName);
        // 发送登录事件
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }
  /**
   * Captures shotLayout to a new image path and inserts the bitmap into the media store. It then
   * broadcasts a scan request for that file path so gallery apps pick it up, and closes the screen
   * once the capture callback has run.
   */
  private void saveScreenshot() {

      ShotUtil.viewShot(shotLayout, ShotUtil.createImagePath(), new ShotUtil.ShotCallback() {
          @Override
          public void onShotComplete(Bitmap bitmap, String shotTempPath) {
              //保存图片
              MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, shotTempPath, null);
              Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
              Uri uri = Uri.fromFile(new File(shotTempPath));
              intent.setData(uri);
              activity.sendBroadcast(intent);
              finish();
          }
      });
  }
    /**
     * For request code 0, every result entry is handled on its own. Each granted permission calls
     * saveScreenshot, and each denied one finishes the activity. Every other request code goes to
     * the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 权限已授予，保存截图
                        saveScreenshot();
                        L.e("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // 权限被拒绝，关闭 Activity
                        finish();
                        L.e("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
}
