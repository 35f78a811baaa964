/*
 * Checks an email code to bind an email to an account. The email and name come from the launching
 * intent and the login token from shared preferences. With a saved token only the code is sent;
 * without one the password row is shown and a new password is sent as well. Both paths post to the
 * same bind endpoint. On reply code 1 they store the raw reply under key_login_res, open the
 * finish screen with the email and close this one.
 */
package com.common.lib.twtjsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class TwtjSDKVerifyEmaliCodeActivity extends BaseActivity {

    private EditText codeInput;
    private EditText passwordInput;
    private View sendButton;
    private TextView emailText;
    private LinearLayout passwordLayout;

    /**
     * The field initializer captures the activity itself, which serves as the context for toasts,
     * preferences and intents.
     */
    private Context context = TwtjSDKVerifyEmaliCodeActivity.this;
    private String email;
    private String token;
    private String userName;
    private String vcode;
    private String newPassword;

    @Override
    protected void initViews() {
        setContentViewByName("activity_verifyemalicode");
    }

    @Override
    protected void initParams() {
        // A missing key yields "", and an empty token later selects the password-setting path and
        // shows the password row.
        token = (String) SharedPreferenceUtil.getPreference(context, "token", "");//用户token
    }

    /**
     * Path for a user with a saved token: an empty code stops with a toast before any request is
     * made.
     */
    private void submitCode() {
        vcode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(vcode)) {
            Toast.makeText(context, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // onClick picks this path only when the token is non-empty, so the token is always sent
        // here.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("email", email);
        params.put("vcode", vcode);
        params.put("name", userName);
        TwtjUrlHttpUtil.post("https://api.gamesdk.example/sdk/bindEmail", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int error, String errorMsg) {
                // A failure stops the loading view and shows a network toast.
                TwtjLoadView.stopLoading(3);
                L.e("请求结果", errorMsg);
                ToastUtil.showNetwork(context);
            }
            @Override
            public void onResponseData(String response) {
                L.e("SDKVerifyEmaliCodeActiv", "onResponseData: response   ---  >   89 " + response);
                L.e("请求结果", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // optInt returns 0 when code is absent, which leads to the message toast; only
                    // a body that is not JSON reaches the catch, which just prints the error.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        SharedPreferenceUtil.savePreference(context, "key_login_res", response);
                        Intent intent = new Intent(context, TwtjFinishEmailFindActivity.class);
                        intent.putExtra("email",email);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showInfo(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Path with no saved token: the code and the new password must both be non-empty, otherwise
     * the same empty-code toast is shown.
     */
    private void submitCodeAndPassword() { //绑定邮箱并设置密码
        vcode = codeInput.getText().toString().trim();
        newPassword = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(vcode) || TextUtils.isEmpty(newPassword)) {
            Toast.makeText(context, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("email", email);
        params.put("vcode", vcode);
        params.put("name", userName);
        // Apart from this password field, the request is the same as the one in submitCode.
        params.put("password", newPassword);
        TwtjUrlHttpUtil.post("https://api.gamesdk.example/sdk/bindEmail", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int error, String errorMsg) {
                TwtjLoadView.stopLoading(3);
                L.e("请求结果", errorMsg);
                ToastUtil.showNetwork(context);
            }
            @Override
            public void onResponseData(String response) {
                L.e("SDKVerifyEmaliCodeActiv", "onResponseData: response   ---  >   89 " + response);
                L.e("请求结果", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        SharedPreferenceUtil.savePreference(context, "key_login_res", response);
                        Intent intent = new Intent(context, TwtjFinishEmailFindActivity.class);
                        intent.putExtra("email",email);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showInfo(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        codeInput = findViewByName("et_verifyemailcode");
        sendButton = this.findViewByName("verifyemailcode_btn");
        emailText = this.findViewByName("text_verifyemailcode");
        passwordLayout = findViewByName("et_verifyemailpsw_rl");
        passwordInput = findViewByName("et_verifyemailpsw");
        // The password row is hidden when a token exists, matching the branch taken in onClick.
        passwordLayout.setVisibility(!TextUtils.isEmpty(token) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initEvents() {
        // These extras fill the email and name parameters of both requests, and the email is also
        // passed on to the finish screen.
        email = getIntent().getStringExtra("email");
        userName = getIntent().getStringExtra("name");
        emailText.setText(email);
    }

    @Override
    protected void initListeners() {
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is wired; the saved token decides which submit path runs.
        if (v.getId() == ResourceUtil.getId(context, "verifyemailcode_btn")) {
            if (!TextUtils.isEmpty(token)) {
                submitCode();
            } else {
                submitCodeAndPassword();
            }
        }
    }
}
