/*
 * Screen where the user types an email address to have a verification code sent for an account
 * name. It posts the email and name to the server. On success it opens
 * TwtjSDKVerifyEmaliCodeActivity with the same email and name and finishes itself; otherwise it
 * shows the server message. Intent extras set the login-type icon ("login_channel") and the
 * account name shown ("name"). initEvents uses views found in initData, so it relies on
 * BaseActivity calling initViews, then initData, then initEvents.
 */
package com.common.lib.twtjsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjwidget.TwtjLoadView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TwtjSendEmailCodeActivity extends BaseActivity {

    private Context context = this;
    private TextView emailCodeText;
    private EditText emailInput;
    private View sendButton;
    private String email;
    /**
     * Raw value of the "login_channel" extra; it only chooses which icon is shown.
     */
    private String loginType;
    private ImageView loginTypeIcon;
    /**
     * Account name from the "name" extra; when present it takes priority over stored accounts.
     */
    private String extraName;
    private String accountName;
    private ImageView backButton;
    private String loginChannel;
    private RelativeLayout backLayout;

    @Override
    protected void initData() {
        emailCodeText = findViewByName("tv_send_emailcode");
        emailInput = findViewByName("et_send_email");
        sendButton = findViewByName("btn_send_email");
        loginTypeIcon = findViewByName("image_send_emailcode");
        backButton = findViewByName("send_emailcode_back");
        backLayout = findViewByName("send_emailcode_back_rl");
    }

    @Override
    protected void initParams() {
        //获取界面传过来的参数
        extraName = getIntent().getStringExtra("name");
        L.e("WuMoveSendEmailCodeActivity", "getExtraParams:getName  ---- > " + extraName);
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_sendemailcode");
    }

    @Override
    protected void initEvents() {

        loginType = getIntent().getStringExtra("login_channel");
        Log.e("WuMoveSendEmailCodeActivity", "processLogic:  getlogingType -----  > " + loginType);
        // "1" to "5" each pick a named drawable, for example "2" shows login_type_facebook. Any
        // other value, or a missing extra, keeps the icon the layout defines.
        if ("1".equals(loginType)) {
            loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_google"));
        } else if ("2".equals(loginType)) {
            loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_facebook"));
        } else if ("3".equals(loginType)) {
            loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "user_name"));
        } else if ("4".equals(loginType)) {
            loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_visitor"));
        } else if ("5".equals(loginType)) {
            loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_huawei"));
        }

        // Without a "name" extra the text keeps whatever the layout sets.
        if (!TextUtils.isEmpty(extraName)) {
            emailCodeText.setText(extraName);
        }

    }

    @Override
    protected void initListeners() {
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /*发送验证码到邮箱*/
    private void sendEmailCode() {
        // Surrounding whitespace is trimmed, so an input of only spaces counts as empty and no
        // request is sent.
        email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, R.string.email_null, Toast.LENGTH_SHORT).show();
        } else {

            // The account name is taken from the "name" extra first. Otherwise it comes from the
            // stored "account_fast" value when the user's login channel is "4", or from the stored
            // "account" value for other channels.
            if (!TextUtils.isEmpty(extraName)) {
                accountName = extraName;
            } else {
                // The user info in DataStore must be non-null here, or this line throws.
                loginChannel = DataStore.getInstance().getUserInfo().getLogin_channel();
                // If the chosen preference is empty, accountName keeps its previous value, null on
                // the first call, and is put into the map as is.
                if ("4".equals(loginChannel)) {
                    if (!TextUtils.isEmpty((CharSequence) SharedPreferenceUtil.getPreference(this, "account_fast", ""))) {
                        accountName = (String) SharedPreferenceUtil.getPreference(context, "account_fast", "");
                    }
                } else {
                    if (!TextUtils.isEmpty((CharSequence) SharedPreferenceUtil.getPreference(this, "account", ""))) {
                        accountName = (String) SharedPreferenceUtil.getPreference(context, "account", "");
                    }
                }
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("name", accountName);
            TwtjUrlHttpUtil.post("https://api.sdkhost.example/user/sendEmailVcode", params, new TwtjCallBackUtil.CallBackStringWarp() {
                @Override
                public void onFailureData(int e, String data) {
                    L.e("请求结果", data);
                    ToastUtil.showNetwork(context);
                    TwtjLoadView.stopLoading();
                }

                @Override
                public void onResponseData(String data) {
                    L.e("请求结果", data);
                    try {
                        JSONObject rootObject = new JSONObject(data);
                        int code = rootObject.optInt("code");
                        String msg = rootObject.optString("msg");
                        // The same email and name are passed forward so the verify screen has
                        // them, and finish removes this screen from the back stack.
                        if (code == 1) {
                            Intent intent = new Intent(context, TwtjSDKVerifyEmaliCodeActivity.class);
                            intent.putExtra("email", email);
                            intent.putExtra("name", accountName);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any non-1 code shows the server's msg text and keeps the user on
                            // this screen to retry.
                            ToastUtil.showInfo(context, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showNetwork(context);
                        TwtjLoadView.stopLoading();
                    }
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at click time, matching the name-based lookups in
        // initData.
        if (v.getId() == ResourceUtil.getId(context, "btn_send_email")) {
            sendEmailCode();
        } else if (v.getId() == ResourceUtil.getId(context, "send_emailcode_back") || v.getId() == ResourceUtil.getId(context, "send_emailcode_back_rl")) {
            finish();
        }
    }
}
