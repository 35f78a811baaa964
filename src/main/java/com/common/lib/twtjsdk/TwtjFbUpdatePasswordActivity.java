/*
 * Lets a Facebook-login account change its password before login, with the name and old password
 * optionally prefilled from intent extras. A tap on confirm reads all four fields, requires every
 * one to be non-empty, and posts them together with the UrlUtil base parameters through
 * submitChangePassword. A reply with code 1 logs the user in. It moves the account with its new
 * password to the front of the saved account list, stores the token data, notifies the game's
 * login listener, shows the guide if flagged, and finishes. Any other code shows the server's
 * message. A permission result with request code 0 saves a screenshot of shotView to the gallery.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.common.lib.twtjutils.ShotUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwtjFbUpdatePasswordActivity extends BaseActivity {

    private EditText userNameInput;

    private EditText oldPasswordInput;

    private EditText newPasswordInput;

    private EditText confirmPasswordInput;

    private Button confirmButton;

    private RelativeLayout backLayout;

    /**
     * This is the view that saveScreenshot captures into an image.
     */
    private View shotView;

    private Context context = this;

    private String userName;

    private String oldPassword;

    private String newPassword;

    private String confirmPassword;

    /**
     * The three extras come from the launching intent. They are used to prefill the fields and are
     * passed back unchanged when the user returns to TwtjSdkFbloginShowActivity.
     */
    private String extraName;

    private String extraPassword;

    private String extraData;

/**
 * @param params 提交密碼參數
 */

    private void submitChangePassword(Map<String, String> params) {

        // A network failure only shows a toast, and the screen stays open with its input intact.
        TwtjUrlHttpUtil.post("https://api.gamesdk.example/sdk/changePwdBeforeLogin", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int statusCode, String msgError) {

                ToastUtil.showNetwork(context);

            }

            @Override
            public void onResponseData(final String msgSuccess) {

                L.e("ChangePasswordActivity", "请求changePsw     ->   " + msgSuccess);

                try {

                    JSONObject responseObj = new JSONObject(msgSuccess);

                    int resultCode = responseObj.optInt("code");

                    String failStr = responseObj.optString("msg");

                    // Only code 1 counts as success; for any other code the server's "msg" text is
                    // shown and nothing is saved.
                    if (resultCode == 1) {

                        //保存用戶信息
                        UserInfo userInfo = FastJson.pareseObject(msgSuccess, UserInfo.class);

                        // The same response body is parsed again as UserInfo, and its data becomes
                        // the logged-in user in DataStore.
                        DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());

                        //密碼

                        TwtjSelectPhone selectbean=new TwtjSelectPhone();
                        selectbean.setUserid(userInfo.getData().getId());
                        selectbean.setName(userName);
                        // The saved password is taken from the submitted parameters, so it is
                        // exactly what was sent as new_password.
                        selectbean.setPassword(params.get("new_password"));
                        // Sets the "CHANGE_PASSWORD" preference to mark that a password change has
                        // gone through.
                        SharedPreferenceUtil.savePreference(context, "CHANGE_PASSWORD", "changepassword");
                        Log.e("ChangePasswordActivity", "onResponseData: password saved");
                        String user_id=userInfo.getData().getId();
                        List<TwtjSelectPhone> loginList=new ArrayList<>();
                        List<TwtjSelectPhone> beans = SharedPreferenceUtil.getSelectBean(context,"selectphone");
                        // Entries with the same user id are removed and the new entry is put at
                        // index 0, so the most recent account comes first. Example: for [A(id 7),
                        // B(id 9)] with user 9, B is removed, leaving [A], and the result is [new
                        // 9, A].
                        if (beans!=null&&beans.size()>0){
                            for (int i=0;i<beans.size();i++){
                                if (  user_id.equals(beans.get(i).getUserid())){
                                    beans.remove(i);
                                }
                            }
                            beans.add(0,selectbean);

                            SharedPreferenceUtil.putSelectBean(context, beans, "selectphone");


                        }else {
                            // When no list is saved yet, or it is empty, the stored list holds
                            // only the new entry.
                            loginList.add(selectbean);
                            SharedPreferenceUtil.putSelectBean(context, loginList, "selectphone");
                        }

                        // The token is overwritten only when the response has one. The expiry and
                        // the raw response below are always written, so a null token keeps the
                        // previous token next to a new expiry.
                        if (userInfo.getData().getToken()!=null) {

                            SharedPreferenceUtil.savePreference(TwtjFbUpdatePasswordActivity.this, "token", userInfo.getData().getToken());

                        }

                        SharedPreferenceUtil.savePreference(TwtjFbUpdatePasswordActivity.this, "token_expire", userInfo.getData().getToken_expire());

                        SharedPreferenceUtil.savePreference(TwtjFbUpdatePasswordActivity.this, "key_login_res", msgSuccess);

                        //回调游戏

                        if (DataStore.getInstance().getAppLoginListener() != null) {

                            // The game receives the raw response, the value 1 and the ball switch
                            // from the URL data.
                            DataStore.getInstance().getAppLoginListener().onLoginSuccess(msgSuccess, 1,
                                    DataStore.getInstance().getUrlData().getBall_switch());

                        }
                        // This reads the user info that was stored a few lines above, so the guide
                        // flag comes from this response.
                        if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {

                            TwtjGuideActivity.start((Activity) context);

                        }

                        finish();

                    } else {
                        ToastUtil.showInfo(context, failStr);
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON is reported to the user the same way as a
                    // network failure.
                    e.printStackTrace();
                    ToastUtil.showNetwork(context);
                }

            }

        });

    }

    /**
     * Captures shotView into an image at a new path from ShotUtil. In the callback it inserts the
     * bitmap into MediaStore and broadcasts a media-scanner intent for the file so the gallery
     * picks it up, then finishes the activity.
     */
    private void saveScreenshot() {

        ShotUtil.viewShot(shotView, ShotUtil.createImagePath(), new ShotUtil.ShotCallback() {

            @Override
            public void onShotComplete(Bitmap bitmap, String imagePath) {

                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        bitmap, imagePath, null);

                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");

                localIntent.setData(Uri.fromFile(new File(imagePath)));

                context.sendBroadcast(localIntent);

                finish();

            }

        });

    }

    @Override
    protected void initData() {

        userNameInput  = findViewByName("et_user_name");

        oldPasswordInput = findViewByName("et_user_psd");

        newPasswordInput = findViewByName("et_new_psd");

        confirmPasswordInput = findViewByName("et_affirm_new_psd");

        confirmButton = findViewByName("confirm_change_btn");

        backLayout = findViewByName("iv_login_back_rl");

        shotView = findViewByName("ll_fast_login_shot");

        backLayout.setOnClickListener(this);

        confirmButton.setOnClickListener(this);

        // The prefill depends on initParams having already filled extraName and extraPassword;
        // otherwise both are null and the fields stay empty.
        if (!TextUtils.isEmpty(extraName)) userNameInput.setText(extraName);

        if (!TextUtils.isEmpty(extraPassword)) oldPasswordInput.setText(extraPassword);

    }

    @Override
    protected void initParams() {
        extraName = getIntent().getStringExtra("name");
        extraPassword = getIntent().getStringExtra("password");
        extraData = getIntent().getStringExtra("data");
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_fbupdate_password");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

        // All four fields are read on every click, including the back tap, before the clicked view
        // is checked.
        userName = userNameInput.getText().toString();

        oldPassword = oldPasswordInput.getText().toString();

        newPassword = newPasswordInput.getText().toString();

        confirmPassword = confirmPasswordInput.getText().toString();

        if (v.getId() == ResourceUtil.getId(context, "confirm_change_btn")) {

            // The fields are only checked for being non-empty; matching the new and confirm
            // passwords is left to the server.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(oldPassword)
                    && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {

                Map<String, String> params = UrlUtil.getUrlDataParams();

                params.put("name", userName);

                params.put("old_password", oldPassword);

                params.put("new_password", newPassword);

                params.put("confirm_password", confirmPassword);

                submitChangePassword(params);

            } else {

                Toast.makeText(context, R.string.The_input_cannot_be_null, Toast.LENGTH_SHORT).show();

            }

        } else if (v.getId() == ResourceUtil.getId(context, "iv_login_back_rl")) {

            // Going back reopens the previous screen with the same three extras so it can rebuild
            // its state. This screen then finishes and does not stay underneath it.
            Intent intent=new Intent(this,TwtjSdkFbloginShowActivity.class);

            intent.putExtra("name",extraName);
            intent.putExtra("password",extraPassword);
            intent.putExtra("data",extraData);
            startActivityForResult(intent, 1009);
            finish();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back-key press is consumed, so the hardware back key cannot close this screen;
        // only repeat events reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            return true;

        }

        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件

    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {

        switch (code) {

            case 0: {

                // Each result is handled on its own: every granted entry takes a screenshot, and
                // any denied entry finishes the screen. With two granted permissions, two
                // screenshots are taken.
                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        saveScreenshot();

                        L.e("Permissions --> Permission Granted: " + permissions[i]);

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        finish();

                        L.e("Permissions --> Permission Denied: " + permissions[i]);
                    }

                }

                break;

            }

            default:

                super.onRequestPermissionsResult(code, permissions, grantResults);

        }

    }

}
