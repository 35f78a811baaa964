/*
 * Binds a username and password to the account behind the stored session token. attemptBind checks
 * the typed input and, if it passes, calls bindPlatform to post the name, password and token. On
 * success the returned token replaces the stored one, the shared user info takes the returned
 * name, and the typed credentials are put at the front of the saved-account list before the screen
 * closes. The back key is swallowed, so only the close controls or a successful bind leave this
 * screen.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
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

public class TwtjSDKBindPlatformActivity extends BaseActivity {
    private EditText nameEdit, passwordEdit;
    private View bindButton, closeButton;
    private String name, password;
    private RelativeLayout closeLayout;

    /**
     * Does nothing for a null activity. Otherwise it launches this screen with request code 1002
     * and finishes the caller right away.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, TwtjSDKBindPlatformActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
            activity.finish();
        }

    }

    private void bindPlatform() {
        // The token saved by an earlier login identifies the account to bind; if none is stored,
        // an empty string is sent.
        String token = (String) SharedPreferenceUtil.getPreference(activity, "token", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("password", password);
        params.put("token", token);

        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/bindPt", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String data) {
                L.e("请求结果", data);
                ToastUtil.showNetwork(activity);

            }

            @Override
            public void onResponseData(String data) {
                L.e("请求结果  response   --- > ", data);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                    if (code == 1) {
						// These locals shadow the fields of the same names. That is why the saved
						// entry below reaches the typed credentials through
						// TwtjSDKBindPlatformActivity.this.
						String token = jsonObjectData.optString("token");
						String name = jsonObjectData.optString("name");
						String user_id = jsonObjectData.optString("user_id");
						// The shared user info gets the server's name, while the saved-account
						// entry keeps the name the user typed.
						DataStore.getInstance().getUserInfo().setName(name);
                        // The server issues a new token on success, and it overwrites the old one
                        // for later requests.
                        SharedPreferenceUtil.savePreference(activity, "token", token);
                        TwtjSelectPhone selectPhone = new TwtjSelectPhone();
                        selectPhone.setName(TwtjSDKBindPlatformActivity.this.name);
                        selectPhone.setPassword(TwtjSDKBindPlatformActivity.this.password);
                        selectPhone.setUserid(user_id);
                        List<TwtjSelectPhone> selList = new ArrayList<TwtjSelectPhone>();
                        List<TwtjSelectPhone> savedAccounts = SharedPreferenceUtil.getSelectBean(activity, "selectphone");
                        // The new entry is prepended without removing existing entries, so an
                        // account bound again appears more than once.
                        if (savedAccounts != null && savedAccounts.size() > 0) {
                            savedAccounts.add(0, selectPhone);
                            SharedPreferenceUtil.putSelectBean(activity, savedAccounts, "selectphone");
                        } else {
                            selList.add(selectPhone);
                            SharedPreferenceUtil.putSelectBean(activity, selList, "selectphone");
                        }
                        // The screen only closes on success; a non-1 code shows msg and leaves the
                        // inputs for another try.
                        finish();
                    } else {
                        ToastUtil.showInfo(activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showNetwork(activity);
                }
            }
        });
    }

    private void attemptBind() {
        name = nameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        // -1 marks "no problem found". The first failing rule sets the message, in this order:
        // empty name, empty password, short name, short password. For example, name "abc" with an
        // empty password reports the empty password, because emptiness is checked before length.
        int warnStr = -1;
        // 用户名非空
        if (TextUtils.isEmpty(name)) {
            warnStr = R.string.login_account_null;
            // 密码非空
        } else if (TextUtils.isEmpty(password)) {
            warnStr = R.string.login_psd_null;
            // 用户名长度不能小于6位
        } else if (name.length() < 6) {
            warnStr = R.string.login_account_less6;
            // 密码长度不能小于6位
        } else if (password.length() < 6) {
            warnStr = R.string.login_psd_less6;
        }
        if (warnStr != -1) {
            Toast.makeText(this, warnStr, Toast.LENGTH_SHORT).show();
            return;
        }

        bindPlatform();
    }

    @Override
    protected void initData() {
        nameEdit = findViewByName("et_user_name");
        passwordEdit = findViewByName("et_user_psd");
        TextView tvRegister = findViewByName("tv_register");
        bindButton = findViewByName("tv_bind_platform");
        closeButton = findViewByName("iv_close");
        closeLayout = findViewByName("iv_close_rl");
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_sdk_bind_platform");
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initListeners() {
        bindButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "tv_bind_platform")) {
            attemptBind();
        } else if (v.getId() == ResourceUtil.getId(activity, "iv_close") || v.getId() == ResourceUtil.getId(activity, "iv_close_rl")) {
            finish();
        }
    }

    /**
     * Left empty so the back key does nothing; only the close icon, its surrounding layout, or a
     * successful bind finish the activity.
     */
    @Override
    public void onBackPressed() {
    }

}
