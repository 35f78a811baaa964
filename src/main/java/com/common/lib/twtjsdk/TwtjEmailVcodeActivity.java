/*
 * Second step of binding an email: shows the address, lets the user resend a code and submits the
 * entered code. initParams reads the "email" extra, and initEvents shows it and starts a
 * 120-second countdown that keeps the resend button disabled until it ends. Next posts the email,
 * the code and the saved token to the bind endpoint. On any reply it saves the reply as the login
 * response and, once the loading view is dismissed, opens the success screen and closes. A network
 * failure shows a toast and keeps this screen open.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

/**
 * 说明：绑定邮箱的时候，输入验证码界面
 */
public class TwtjEmailVcodeActivity extends BaseActivity {

    /**
     * Created once in initEvents and restarted on each resend. It is cancelled in onDestroy so its
     * ticks stop touching views once the screen is gone.
     */
    private CountDownTimer countDownTimer;
    private String email;

    private TextView emailText , resendButton , nextButton , cancelButton ;
    private EditText codeEdit;

    /**
     * 跳转
     * @param activity
     * @param email
     */
    public static void start(Activity activity,String email) {
        // Starts this screen without a request code; the email extra is its only input.
        Intent intent = new Intent(activity,TwtjEmailVcodeActivity.class);
        intent.putExtra("email",email);
        activity.startActivity(intent);
    }

    private void verifyEmail(String vcode) {
        // The loading view is stopped in both callbacks: with 2 on a reply and with 3 on a
        // failure.
        TwtjLoadView.showLoading(this);
        HashMap<String,String> params = new HashMap<>();
        params.put("email",email);
        // Uses the token saved at login, or an empty string when none is stored.
        String token = (String) SharedPreferenceUtil.getPreference(this, "token", "");
        params.put("vcode",vcode);
        params.put("token",token);

        TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/bindEmail", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onResponseData(String response) {
                L.e("请求结果" , response);
                // Stored without checking the reply's code, replacing the previous login response.
                SharedPreferenceUtil.savePreference(TwtjEmailVcodeActivity.this,"key_login_res",response);
                // Navigation waits for the loading view's dismiss callback, so the success screen
                // opens only after the loading view has closed.
                TwtjLoadView.stopLoading(2, new TwtjLoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        TwtjEmailVerifySuccessActivity.start(TwtjEmailVcodeActivity.this,email);
                        finish();
                    }
                });
            }

            @Override
            public void onFailureData(int statusCode, String message) {
                TwtjLoadView.stopLoading(3);
                L.e("请求结果" , message);
                ToastUtil.showNetwork(activity);
            }
        });
    }

    @Override
    protected void initData() {

        emailText = findViewByName("tv_vemail");
        codeEdit = findViewByName("et_verify_code");
        resendButton = findViewByName("tv_resend_btn");
        nextButton = findViewByName("tv_next_btn");
        cancelButton = findViewByName("tv_cancel");

        setTitleOrLogo(false, "帳號安全驗證");

    }

    @Override
    protected void initParams() {
        // Read before initEvents, which displays it.
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_email_vcode");
    }

    @Override
    protected void initEvents() {
        emailText.setText(email);
        // The resend button is disabled from the first tick until the 120 seconds have passed.
        startCountDownTimer();

    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three checks are not chained with else, but each click matches only one id, so only
        // one branch runs.
        if (v.getId() == ResourceUtil.getId(this, "tv_cancel")) {
            finish();
        }

        if (v.getId() == ResourceUtil.getId(this, "tv_resend_btn")) {
            //重新发送
            countDownTimer.start();
            // The reply body is only logged; only a transport failure shows a toast.
            sendEmailCode(email);
        }

        if (v.getId() == ResourceUtil.getId(this, "tv_next_btn")) {
            //下一步
            String vCode = codeEdit.getText().toString().trim();
            //如果是重新发送码 还需要输入一次验证码才能进行下一步
            if (TextUtils.isEmpty(vCode)) {
                // Input that is blank, or only whitespace after trim, stops here and no request is
                // sent.
                Toast.makeText(this, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
                return;
            }
            //进行校验
            verifyEmail(vCode);
        }
    }

    private void sendEmailCode(String email) {
        //请求得到邮箱验证码
        HashMap<String,String> params = new HashMap<>();
        // Uses the account name saved at login, or an empty string when none is stored.
        String userName = (String) SharedPreferenceUtil.getPreference(this, "account", "");
        params.put("email",email);
        params.put("name",userName);

        TwtjUrlHttpUtil.post("https://api.sdk.example/user/sendEmailVcode", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onResponseData(String response) {
                L.e("请求结果" , response);
            }

            @Override
            public void onFailureData(int statusCode, String message) {
                L.e("请求结果" , message);
                ToastUtil.showNetwork(TwtjEmailVcodeActivity.this);
            }
        });
    }

    private void startCountDownTimer() {
        // Runs for 120000 ms with a tick every 1000 ms, so the label counts down from about 120 to
        // 1.
        countDownTimer = new CountDownTimer(120000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendButton.setEnabled(false);
                // Integer division gives whole seconds; for example, 45300 ms left shows as 45.
                resendButton.setText((millisUntilFinished/1000) + "s重新發送");
            }

            @Override
            public void onFinish() {
                // Re-enables resend once the countdown ends and replaces the seconds label.
                resendButton.setEnabled(true);
                resendButton.setText("重新获取验证码");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
