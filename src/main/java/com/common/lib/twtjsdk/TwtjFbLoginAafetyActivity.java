/*
 * Shows the account name of a Facebook-login account and offers two actions: setting a password or
 * going on into the game. Setting a password first asks the server for the bind state, using the
 * stored token. If an email is bound (email_bind of 1), it opens TwtjSdkFindPasswordActivity and
 * closes this screen. Otherwise it opens TwtjSendEmailCodeActivity and keeps this screen
 * underneath. Going on into the game opens TwtjGuideActivity when the user info's update_app_show
 * flag is 1, and closes this screen in either case.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.twtjentity.TwtjBindStatusBean;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;

import java.util.Map;

public class TwtjFbLoginAafetyActivity extends BaseActivity{

    /**
     * The activity is kept as a Context so the anonymous request callback can use it for toasts
     * and intents.
     */
    private Context context = this;

    private View setPasswordView;


    private TextView accountText;

    private View startGameView;

    @Override
    protected void initData() {
        accountText = findViewByName("fbaccount_text");
        setPasswordView = findViewByName("set_password");
        startGameView = findViewByName("view_save_start_game");
        // Click listeners are attached here in initData; initListeners is left empty.
        setPasswordView.setOnClickListener(this);
        startGameView.setOnClickListener(this);
        // User info is read without a null check, so DataStore must already hold user info when
        // this screen opens.
        if (!TextUtils.isEmpty(DataStore.getInstance().getUserInfo().getName())){
            accountText.setText(DataStore.getInstance().getUserInfo().getName());
        }

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_fbloginaafety");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==ResourceUtil.getId(context, "set_password")){
            // Starts from the shared base parameters from UrlUtil and adds the stored token; the
            // token defaults to an empty string.
            Map<String, String> map = UrlUtil.getUrlDataParams();
            String token = (String) SharedPreferenceUtil.getPreference(TwtjFbLoginAafetyActivity.this,
                    "token", "");
            map.put("token", token);
            TwtjUrlHttpUtil.post("https://api.gamesdk.example/sdk/getBindState", map, new TwtjCallBackUtil.CallBackStringWarp() {
                @Override
                public void onFailureData(int code, String msgError) {
                    L.e("请求结果", msgError);
                    ToastUtil.showNetwork(context);
                }

                @Override
                public void onResponseData(String msgSuccess) {
                    L.e("请求返回", msgSuccess);
                    TwtjBindStatusBean twtjBindStatusBean = FastJson.pareseObject(msgSuccess, TwtjBindStatusBean.class);
                    // When the body does not parse, or has no data, nothing happens: there is no
                    // toast and no navigation.
                    if (twtjBindStatusBean != null) {
                        if (twtjBindStatusBean.getData() != null) {
                            if (twtjBindStatusBean.getData().getEmail_bind() == 1) {
                                String login_channel = DataStore.getInstance().getUserInfo().getLogin_channel();
                                Intent intent = new Intent(context, TwtjSdkFindPasswordActivity.class);
                                intent.putExtra("login_channel", login_channel);
                                intent.putExtra("name", DataStore.getInstance().getUserInfo().getName());
                                startActivity(intent);
                                finish();
                            } else {
                                String login_channel = DataStore.getInstance().getUserInfo().getLogin_channel();
                                Intent intent = new Intent(context, TwtjSendEmailCodeActivity.class);
                                intent.putExtra("login_channel", login_channel);
                                intent.putExtra("name", DataStore.getInstance().getUserInfo().getName());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }else if (v.getId()==ResourceUtil.getId(context, "view_save_start_game")){
            // The guide is shown only when the flag equals 1; the screen finishes either way.
            if (1 == DataStore.getInstance().getUserInfo().getUpdate_app_show()) {
                TwtjGuideActivity.start((Activity) context);
            }
            finish();
        }
    }
}
