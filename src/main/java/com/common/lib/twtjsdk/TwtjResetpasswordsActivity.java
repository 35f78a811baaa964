/*
 * Resets an account password using a verification code. The account name and email come from the
 * launching Intent. Entered values are posted to a reset endpoint, and on success the new password
 * is stored locally before returning to the login screen. BaseActivity's hooks split the setup:
 * initViews sets the layout, initData finds views by resource name, initEvents reads the extras,
 * and initListeners wires the clicks. initEvents writes into emailText, so it relies on initData
 * having already bound that view.
 */
package com.common.lib.twtjsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwtjResetpasswordsActivity extends BaseActivity {
    private EditText verificationCodeEdit, newPasswordEdit, confirmPasswordEdit;
    private View confirmButton;
    private TextView emailText;
    /**
     * newPassword and loginType are fields rather than locals because the asynchronous response
     * callback reads them after confirmResetPassword has returned.
     */
    private String verifyCode, newPassword, confirmPassword;
    private Context context = this;
    /**
     * email is only shown on screen, while accountName is sent as the "name" parameter; both stay
     * null if the Intent lacks the extras.
     */
    private String email, accountName, loginType;
    private ImageView backImage;
    private RelativeLayout backLayout;

    /**
     * Only emptiness is checked here, in order: code, new password, confirmation. The first empty
     * one shows its toast and stops the request. The two passwords are not compared locally; both
     * are sent as pwd_new and pwd_new2.
     */
    private void confirmResetPassword() {
        verifyCode = verificationCodeEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // loginType is captured before the request so the callback can pick the preference key for
        // the new password.
        loginType = (String) SharedPreferenceUtil.getPreference(this, "login_type", "");
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, R.string.account_vcode_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(context, R.string.login_psd_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(context, R.string.login_psd_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("name", accountName);
        params.put("pwd_new", newPassword);
        params.put("pwd_new2", confirmPassword);
        params.put("verify_type", "2");
        params.put("verify_value", verifyCode);

        // Transport failures only log and show the generic network toast; the fields are left as
        // entered so the user can retry.
        TwtjUrlHttpUtil.post("https://api.sdk.example/user/resetPwd", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String data) {
                L.e("请求结果", data);
                ToastUtil.showNetwork(context);
            }

            @Override
            public void onResponseData(String data) {
                L.e("请求 重置密码 confirmResetpsw --->  " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 1 counts as success; any other code shows the server's msg and
                    // keeps the user on this screen.
                    if (code == 1) {
                        // Login type "4" keeps its password under "psw_fast"; every other type,
                        // including an empty stored value, uses "psd".
                        if ("4".equals(loginType)) {
                            // 快速登录保存新密码
                            SharedPreferenceUtil.savePreference(context, "psw_fast", newPassword);
                        } else {
                            SharedPreferenceUtil.savePreference(context, "psd", newPassword);
                        }

                        // The whole response is mapped to UserInfo just to read the user id from
                        // its data object.
                        UserInfo userInfo = FastJson.pareseObject(data, UserInfo.class);
                        // 保存上一次登录成功账号（修改密码）
                        TwtjSelectPhone selectPhone = new TwtjSelectPhone();
                        selectPhone.setUserid(userInfo.getData()
                                .getId());
                        selectPhone.setName(accountName);
                        selectPhone.setPassword(newPassword);
                        Log.e("WuMoveResetpasswordsActivity", "onResponseData: password updated");
                        //保存已经登录过的账号
                        String userId = userInfo.getData()
                                .getId();
                        List<TwtjSelectPhone> selList = new ArrayList<>();
                        // The saved-account list is rewritten so the reset account sits at index 0
                        // with its new password. A stored entry whose user id matches is removed
                        // as the loop scans, then the fresh entry is inserted at the front.
                        List<TwtjSelectPhone> savedAccounts = SharedPreferenceUtil.getSelectBean(context, "selectphone");
                        if (savedAccounts != null && savedAccounts.size() > 0) {
                            for (int i = 0; i < savedAccounts.size(); i++) {
                                if (userId.equals(savedAccounts.get(i).getUserid())) {
                                    savedAccounts.remove(i);
                                }
                            }
                            savedAccounts.add(0, selectPhone);
                            SharedPreferenceUtil.putSelectBean(context, savedAccounts, "selectphone");
                        } else {
                            selList.add(selectPhone);
                            SharedPreferenceUtil.putSelectBean(context, selList, "selectphone");
                        }
                        Intent intent = new Intent(TwtjResetpasswordsActivity.this, TwtjSDKLoginActivity.class);
                        // CLEAR_TOP brings an existing login activity to the front and closes the
                        // screens stacked above it. This screen also finishes itself explicitly.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showInfo(context, msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showNetwork(context);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        verificationCodeEdit = findViewByName("resetpsw_verification_code");
        newPasswordEdit = findViewByName("ed_resetnedpsw");
        confirmPasswordEdit = findViewByName("ed_confirmpsw");
        confirmButton = findViewByName("confirm_button");
        emailText = findViewByName("resetpsw_emali_tv");
        backImage = findViewByName("resetpsw_emali_back");
        backLayout = findViewByName("resetpsw_emali_back_rl");
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_resetpassword");
    }

    @Override
    protected void initEvents() {
        email = getIntent().getStringExtra("email");
        accountName = getIntent().getStringExtra("name");
        emailText.setText(email);

    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at click time, so the layout must define these
        // exact names.
        if (v.getId() == ResourceUtil.getId(context, "confirm_button")) {
            confirmResetPassword();
        } else if (v.getId() == ResourceUtil.getId(context, "resetpsw_emali_back") || v.getId() == ResourceUtil.getId(context, "resetpsw_emali_back_rl")) {
            finish();

        }
    }
}
