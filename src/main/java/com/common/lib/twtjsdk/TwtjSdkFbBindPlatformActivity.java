/*
 * Lets a logged-in user bind a new account name and password, checking the input on the device and
 * then posting it with the stored token to the bindPt endpoint. A confirm click runs validateForm,
 * which fills the three string fields that submitBindPlatform and its success handler read, so
 * validation must come before the post. On success the returned token replaces the stored one, the
 * DataStore user name is updated, the typed credentials go to the front of the saved "selectphone"
 * account list, and the screen closes. Back notifies the login listener of a cancel. Once
 * permission request 0 is granted, a captured layout region can be saved to the gallery.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.BindMobileUtils;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ShotUtil;
import com.common.lib.twtjutils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwtjSdkFbBindPlatformActivity extends BaseActivity implements View.OnClickListener{

    private EditText nameEditText;
    private EditText passwordEditText;
    private EditText affirmPasswordEditText;
    private Button confirmButton;
    /**
     * The activity itself, used as a Context everywhere and cast to Activity when the guide screen
     * is started.
     */
    private Context context = this;
    /**
     * Region captured by takeScreenshot, looked up as ll_fast_login_shot.
     */
    private View shotView;
    /**
     * Set from the inputs by validateForm, even when validation fails; read only once validation
     * has passed.
     */
    private String accountName;
    private String password;

    private String affirmPassword;
    private TextView fbAccountTextView;

    private void submitBindPlatform() {
        // Stored login token, or an empty string if none has been saved yet.
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        Map<String,String> param = new HashMap<>();
        param.put("name",accountName);
        param.put("password",password);
        param.put("affirm_psd",affirmPassword);
        param.put("token",token);
        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/bindPt", param, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String msg) {
                L.e("请求结果", msg);
                ToastUtil.showNetwork(context);
            }

            @Override
            public void onResponseData(String response) {
                L.e("SdkFbBindPlatformActivi请求结果  response   --- > ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "code" is missing, so such a response takes the else
                    // branch and shows whatever "msg" holds.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");

                    JSONObject data = jsonObject.optJSONObject("data");

                    if (code == 1) {
                        // The server sends a fresh token, which overwrites the stored "token"
                        // preference below and is passed to the bind-mobile config request.
                        String token = data.optString("token");

                        String name = data.optString("name");

                        String userid = data.optString("user_id");

                        // Updates the shared user info so later screens show the server's name for
                        // the account.
                        DataStore.getInstance().getUserInfo().setName(name);
                        SharedPreferenceUtil.savePreference(TwtjSdkFbBindPlatformActivity.this, "token", token);
                        // The saved entry keeps the name and password as typed, plus the user id
                        // from the server.
                        TwtjSelectPhone selectPhone = new TwtjSelectPhone();
                        selectPhone.setName(accountName);
                        selectPhone.setPassword(password);
                        selectPhone.setUserid(userid);
                        List<TwtjSelectPhone> mList = new ArrayList<>();
                        // A null or empty saved list goes to the else branch, which writes a new
                        // one-element list.
                        List<TwtjSelectPhone> list = SharedPreferenceUtil.getSelectBean(context, "selectphone");
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Removes a saved entry with the same user id so the account is
                                // not listed twice, e.g. [A(7), B(9)] with user id 9 becomes
                                // [new(9), A(7)] after the insert below.
                                if (userid.equals(list.get(i).getUserid())) {
                                    list.remove(i);
                                }
                            }
                            // Index 0 is the entry other screens read first, as the find-password
                            // screen does after a removal.
                            list.add(0, selectPhone);
                            SharedPreferenceUtil.putSelectBean(context, list, "selectphone");
                        } else {
                            mList.add(selectPhone);
                            SharedPreferenceUtil.putSelectBean(context, mList, "selectphone");
                        }

                        // The guide screen opens only when the user info's update_app_show flag
                        // equals 1.
                        if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                            TwtjGuideActivity.start((Activity) context);
                        }

                        //绑定手机数据
                        BindMobileUtils.getBindMobilePopupConf(token, context);

                        finish();

                    } else {
                        // Any code other than 1 is a refusal; the server's message is shown and
                        // the form stays open.
                        ToastUtil.showInfo(context, message);
                    }
                } catch (JSONException e) {
                    // Unparseable responses are reported with the same toast as a network failure.
                    e.printStackTrace();
                    ToastUtil.showNetwork(context);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // These name-based lookups need the layout set in initViews to be in place.
        nameEditText = findViewByName("et_user_name");
        passwordEditText = findViewByName("et_user_psd");
        affirmPasswordEditText = findViewByName("et_affirm_new_psd");
        confirmButton = findViewByName("confirm_change_btn");
        confirmButton.setOnClickListener(this);
        shotView = findViewByName("ll_fast_login_shot");
        fbAccountTextView = findViewByName("fbaccount_text");
        // Shows the current user name only when it is non-empty; otherwise the layout's own text
        // remains.
        if (!TextUtils.isEmpty(DataStore.getInstance().getUserInfo().getName())) {
            fbAccountTextView.setText(DataStore.getInstance().getUserInfo().getName());
        }
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_sdkfbbindplatfrom");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name at runtime, so the clicked view is matched through
        // ResourceUtil rather than a constant.
        if (v.getId() == ResourceUtil.getId(context, "confirm_change_btn")) {
            validateForm();
        }

    }

    private void validateForm() {
        // 0 means valid; otherwise it holds a string resource id. Checks run in order and only the
        // first failure is shown, e.g. name "abc" with an empty password reports the empty
        // password, not the short name.
        int error = 0;
        accountName = nameEditText.getText().toString();
        password = passwordEditText.getText().toString();
        affirmPassword = affirmPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            error = R.string.login_account_null;
        } else if (TextUtils.isEmpty(password)) {
            error = R.string.login_psd_null;
        } else if (accountName.length() < 6) {
            error = R.string.login_account_less6;
        } else if (password.length() < 6) {
            error = R.string.login_psd_less6;
        } else if (!password.equals(affirmPassword)) {
            // The confirmation is only compared with the password; both length rules apply to the
            // password alone.
            error = R.string.login_psd_not_equals;
        }

        if (error != 0) {
            Toast.makeText(TwtjSdkFbBindPlatformActivity.this, error, Toast.LENGTH_SHORT).show();
        } else {
            submitBindPlatform();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back press is handled; repeats from a held key fall through to
                // default and reach super.
                if (event.getRepeatCount() == 0) {
                    if (DataStore.getInstance() != null) {
                        if( DataStore.getInstance().getAppLoginListener()!=null) {
                            // The login listener is told the user cancelled before the screen
                            // closes.
                            DataStore.getInstance().getAppLoginListener().onLogincancel();
                        }
                    }
                    finish();

                    return true;
                }
            default:
        }
        return super.onKeyDown(keyCode, event);
    }

    private void takeScreenshot() {
        String shotPath = ShotUtil.createImagePath();
        ShotUtil.viewShot(shotView, shotPath, new ShotUtil.ShotCallback() {
            @Override
            public void onShotComplete(Bitmap bitmap, String url) {
                // The bitmap is added to the media store with the file path as its title, and the
                // scan broadcast then makes the file itself visible to gallery apps.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, url, null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(url)));
                context.sendBroadcast(intent);
                finish();
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Each permission result is handled on its own: every grant triggers a screenshot
                // and every denial closes the screen, so two grants mean two screenshots.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        takeScreenshot();
                        L.e("Permissions --> " + "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        finish();
                        L.e("Permissions --> " + "Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                // Other request codes go to the base handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
