/*
 * Shows the saved account name and password from the first "selectphone" entry and lets the user
 * either change the password or go on into the game. initParams reads the "data" extra, which
 * holds the login JSON, along with the saved entry, and initData copies these into the fields.
 * Going on reports the login to the app's listener, may open the notice screen and requests the
 * bind-mobile popup config, then closes. Changing the password opens the change-password screen
 * and passes the same data along.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.lib.DataStore;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjutils.BindMobileUtils;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;

import java.util.List;

/**
 * 登录授权 账号信息展示页面
 */
public class TwtjAuthorizedLoginActivity extends BaseActivity {

    private View setPasswordView;
    private Context context = this;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private View saveView;

    private List<TwtjSelectPhone> phoneList = null;
    private String name;
    private String password;
    /**
     * Static, so the last login JSON is shared by every instance of this screen.
     */
    private static String loginData;

    @Override
    protected void initData() {
        userNameEdit = findViewByName("et_user_name");
        passwordEdit = findViewByName("et_user_psd");

        setPasswordView = findViewByName("set_password");
        saveView = findViewByName("view_save_start_game");
        setPasswordView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        // Each field stays empty when there is no saved entry or no value.
        if (!TextUtils.isEmpty(name)){
            userNameEdit.setText(name);
        }
        if (!TextUtils.isEmpty(password)){
            passwordEdit.setText(password);
        }
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        loginData = intent.getStringExtra("data");
        phoneList = SharedPreferenceUtil.getSelectBean(context, "selectphone");
        if (phoneList != null && phoneList.size()>0) {
            TwtjSelectPhone twtjSelectPhone = phoneList.get(0);
            if (twtjSelectPhone != null) {
                name = twtjSelectPhone.getName();
                password = twtjSelectPhone.getPassword();
            }
        }
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_authorized");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "set_password")) {
            // Passes type "0" together with the saved name, password and login JSON to the
            // change-password screen.
            Intent intent = new Intent(context, TwtjChangePasswordActivity.class);
            intent.putExtra("type", "0");
            intent.putExtra("name", name);
            intent.putExtra("password", password);
            intent.putExtra("data", loginData);
            startActivityForResult(intent, 1009);
        } else if (v.getId() == ResourceUtil.getId(context, "view_save_start_game")){

            // Parsed once, then used both to choose the login flag and to get the token.
            UserInfo userInfo = FastJson.pareseObject(loginData, UserInfo.class);
            // The listener is told only when one is registered and loginData is non-empty. The
            // second argument is 0 when data.is_new is 1, and 1 otherwise, which includes a failed
            // parse.
            if (DataStore.getInstance().getAppLoginListener() != null && !TextUtils.isEmpty(loginData)){
                if (userInfo != null && userInfo.getData()!= null && userInfo.getData().getIs_new() == 1){
                    DataStore.getInstance().getAppLoginListener().onLoginSuccess(loginData, 0,
                            DataStore.getInstance().getUrlData().getBall_switch());
                }else {
                    DataStore.getInstance().getAppLoginListener().onLoginSuccess(loginData, 1,
                            DataStore.getInstance().getUrlData().getBall_switch());
                }
            }

            // The notice screen opens only when a notice URL is configured; context is this
            // activity, so the cast holds.
            if (!TextUtils.isEmpty(DataStore.getInstance().getUrlData().getSdk_notice()))
            TwtjAnnouncementActivity.start((Activity) context);

            if (userInfo != null && userInfo.getData() != null) {
                BindMobileUtils.getBindMobilePopupConf(userInfo.getData().getToken(), context);
            }
        } else {
            // Any other view returns early, so the screen stays open; both handled branches fall
            // through to finish.
            return;
        }
        finish();
    }
}
