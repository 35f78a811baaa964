/*
 * Lets a user change an account's password before logging in, then treats the server's success
 * reply as a login. initParams reads the intent extras that prefill the form and decide where the
 * back button returns. initViews sets the layout and initData binds the views and prefills them.
 * onClick reads the four fields, checks that none is empty and posts them through
 * postChangePassword. On a reply with code 1 the callback stores the user in DataStore, moves the
 * account to the front of the saved "selectphone" list, saves the token and the raw reply,
 * notifies the app's login listener and closes the screen.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.lib.DataStore;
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
import com.common.lib.twtjutils.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：更换密码界面
 */
public class TwtjChangePasswordActivity extends BaseActivity {

    /**
     * The activity itself serves as the context for toasts, preference access and the resource-id
     * lookups in onClick.
     */
    private Context context = this;
    /**
     * A value of "1" (compared ignoring case) sends the back button to TwtjSDKLoginActivity and
     * any other non-empty value sends it to TwtjAuthorizedLoginActivity. A null or empty value
     * makes the back button do nothing.
     */
    private String type;//界面跳转的标识
    /**
     * Passed on unchanged as the "data" extra, and only when returning to
     * TwtjAuthorizedLoginActivity.
     */
    private String data;//构造授权登录request_param 数据需要

    private EditText userNameEdit, passwordEdit, newPasswordEdit, confirmPasswordEdit;//用户名编辑框，原密码编辑框，新密码编辑框，确认密码编辑框
    /**
     * Snapshots of the edit boxes, refreshed on every click. userName is read again inside the
     * response callback, so it holds the value from the most recent click.
     */
    private String userName, oldPassword, newPassword, confirmPassword;//用户名，原密码，新密码，确认密码
    /**
     * Prefill values from the "name" and "password" extras; each is applied only when non-empty.
     */
    private String initialName, initialPassword;     //用户名，密码
    private Button confirmButton;//确认按钮
    private RelativeLayout backLayout;//返回按钮


    /**
     * 发送修改密码请求
     */
    private void postChangePassword(final Map<String, String> requestParams) {

        // Posts the form map; the callback receives either the reply body as a string or a failure
        // status.
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/changePwdBeforeLogin", requestParams, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onResponseData(String response) {
                L.e("WuMoveChangePasswordActivity", "请求changePsw     ->   " + response);
                try {
                    // A reply that is not valid JSON throws JSONException, which is caught below
                    // and shown as the network toast.
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // Only code 1 counts as success; for any other code the server's msg is shown
                    // to the user as is.
                    if (code == 1) {
                        // Parses the whole reply a second time into UserInfo; its data part is the
                        // user that every step below works with.
                        UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);

                        TwtjSelectPhone selectPhone = new TwtjSelectPhone();
                        // Marks the session as logged in and stores the user before the listener
                        // call, so later DataStore reads such as getUpdate_app_show see this user.
                        DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                        selectPhone.setUserid(userInfo.getData().getId());
                        selectPhone.setName(userName);
                        // The saved password is taken from the request map rather than the edit
                        // box, so it matches exactly what was sent.
                        selectPhone.setPassword(requestParams.get("new_password"));

                        Log.e("WuMoveChangePasswordActivity", "onResponseData: password saved");

                        String userid = userInfo.getData().getId();

                        List<TwtjSelectPhone> currentPlayList = new ArrayList<>();
                        // The saved account list is kept most recent first. Entries with this user
                        // id are dropped and this account is put at index 0, so a returning user
                        // with id "42" ends up at the front.
                        List<TwtjSelectPhone> list = SharedPreferenceUtil.getSelectBean(context, "selectphone");
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (userid.equals(list.get(i).getUserid())) {
                                    list.remove(i);
                                }
                            }
                            list.add(0, selectPhone);
                            SharedPreferenceUtil.putSelectBean(context, list, "selectphone");
                        } else {
                            // When there is no saved list, or it is empty, a new list is started
                            // that holds only this account.
                            currentPlayList.add(selectPhone);
                            SharedPreferenceUtil.putSelectBean(context, currentPlayList, "selectphone");
                        }

                        // The token is saved only when present, so an older saved token survives a
                        // reply that has none; token_expire and the raw reply are always written.
                        if (userInfo.getData().getToken() != null)
                            SharedPreferenceUtil.savePreference(TwtjChangePasswordActivity.this, "token", userInfo.getData().getToken());
                        SharedPreferenceUtil.savePreference(TwtjChangePasswordActivity.this, "token_expire", userInfo.getData().getToken_expire());
                        SharedPreferenceUtil.savePreference(TwtjChangePasswordActivity.this, "key_login_res", response);

                        // The listener gets the raw reply, the value 1 and the floating-ball
                        // switch from the URL data. The call is skipped when no listener is
                        // registered.
                        if (DataStore.getInstance().getAppLoginListener() != null) {
                            DataStore.getInstance().getAppLoginListener().onLoginSuccess(response, 1, DataStore.getInstance().getUrlData().getBall_switch());
                        }


                        //判断是否展示强制升级页面
                        if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                            // Opens the guide screen when the user's update_app_show flag equals
                            // 1; this screen still finishes right after.
                            TwtjGuideActivity.start((Activity) context);
                        }


                        // Closes the form after every successful change, whether or not the guide
                        // screen was opened.
                        finish();


                    } else {
                        ToastUtil.showInfo(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showNetwork(context);
                }

            }

            @Override
            public void onFailureData(int statusCode, String error_msg) {
                // A transport failure shows the generic network toast and leaves all stored state
                // untouched.
                ToastUtil.showNetwork(context);
            }
        });
    }

    @Override
    protected void initData() {

        // Views are looked up by resource name, so the layout set in initViews must already be in
        // place.
        userNameEdit = findViewByName("et_user_name");
        passwordEdit = findViewByName("et_user_psd");
        newPasswordEdit = findViewByName("et_new_psd");
        confirmPasswordEdit = findViewByName("et_affirm_new_psd");
        confirmButton = findViewByName("confirm_change_btn");
        backLayout = findViewByName("iv_login_back_rl");
        // Both listeners route to this activity's onClick, which tells them apart by id.
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(initialName))
            userNameEdit.setText(initialName);
        if (!TextUtils.isEmpty(initialPassword))
            passwordEdit.setText(initialPassword);
    }

    @Override
    protected void initParams() {
        // Any of the four extras may be absent and then reads as null; each one is checked before
        // use.
        type = getIntent().getStringExtra("type");
        initialName = getIntent().getStringExtra("name");
        initialPassword = getIntent().getStringExtra("password");
        data = getIntent().getStringExtra("data");
    }

    @Override
    protected void initViews() {
        // Must run before initData, which looks up views in this layout.
        setContentViewByName("activity_channel_password");
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void onClick(View v) {

        // Read on every click, including the back button, although only the confirm branch uses
        // them.
        userName = userNameEdit.getText().toString();
        oldPassword = passwordEdit.getText().toString();
        newPassword = newPasswordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();

        // Ids are compared against names resolved at runtime through ResourceUtil rather than
        // against generated R ids.
        if (v.getId() == ResourceUtil.getId(context, "confirm_change_btn")) {// 完成修改

            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                Toast.makeText(context, R.string.The_input_cannot_be_null, Toast.LENGTH_SHORT).show();
            } else {
                // Starts from the base request parameters from UrlUtil and adds the four form
                // fields on top.
                Map<String, String> urlDataParams = UrlUtil.getUrlDataParams();
                urlDataParams.put("name", userName);
                urlDataParams.put("old_password", oldPassword);
                urlDataParams.put("new_password", newPassword);
                urlDataParams.put("confirm_password", confirmPassword);

                postChangePassword(urlDataParams);
            }
        } else if (v.getId() == ResourceUtil.getId(context, "iv_login_back_rl")) {//返回登录界面

            // With no type, the back button neither navigates nor closes the screen.
            if (!TextUtils.isEmpty(type)) {
                Intent intent;
                if ("1".equalsIgnoreCase(type)) {

                    intent = new Intent(this, TwtjSDKLoginActivity.class);

                } else {
                    intent = new Intent(this, TwtjAuthorizedLoginActivity.class);
                    intent.putExtra("data", data);
                }
                // Starts the chosen login screen and finishes this one, so pressing back from the
                // login screen does not return here.
                startActivityForResult(intent, 1009);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the first press of the hardware back key, so the user can leave only through
        // the back layout or a successful change. Repeated key events fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
