/*
 * Lets a logged-in user enter an email address and asks the server to send a verification code to
 * it. A tap on the send button runs validateAndSendCode, which checks the trimmed input and the
 * login state before calling sendVerifyCode. The request carries the email and the account name
 * read from preferences. On a response, SendCodeCallback logs an app event through logEmailEvent
 * and stops the loading view; once the view is dismissed, DismissCallback opens
 * TwtjEmailVcodeActivity with the same email and closes this screen. On failure only a network
 * toast is shown, and the screen stays open for another try.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.CommonUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;

public class TwtjEmailVerifyActivity extends BaseActivity {

    private EditText emailInput;

    private TextView sendButton;

    private TextView cancelButton;

    /**
     * Opens the screen with request code 1005, so the caller's onActivityResult receives that code
     * when this screen finishes.
     */
    public static void start(Activity activity) {

        Intent intent = new Intent(activity, TwtjEmailVerifyActivity.class);

        activity.startActivityForResult(intent, 1005);

    }

    private void sendVerifyCode(String email) {

        TwtjLoadView.showLoading(this);

        HashMap<String, String> params = new HashMap<>();

        // The account name comes from the "account" preference and falls back to an empty string
        // when it is missing.
        String account = (String) SharedPreferenceUtil.getPreference(this, "account", "");

        params.put("email", email);

        params.put("name", account);

        TwtjUrlHttpUtil.post("https://api.gamesdk.example/user/sendEmailVcode", params, new SendCodeCallback(this, email));

    }

    /**
     * Keeps the activity and the exact email that was sent, so the success path can hand that same
     * address to the code-entry screen.
     */
    private static class SendCodeCallback extends TwtjCallBackUtil.CallBackStringWarp {

        final TwtjEmailVerifyActivity verifyActivity;

        final String email;

        SendCodeCallback(TwtjEmailVerifyActivity verifyActivity, String email) {
            this.verifyActivity = verifyActivity;
            this.email = email;
        }

        @Override
        public void onFailureData(int statusCode, String msgError) {
            //隐藏loading提示框
            TwtjLoadView.stopLoading(3);

            L.e("请求结果", msgError);

            ToastUtil.showNetwork(verifyActivity.activity);

        }

        @Override
        public void onResponseData(final String msgSuccess) {

            L.e("请求结果", msgSuccess);

            // Any reply that reaches onResponseData counts as success: the body is only logged,
            // not checked, before the event is recorded.
            verifyActivity.logEmailEvent(email);

            //隐藏loading提示框
            TwtjLoadView.stopLoading(2, new DismissCallback(this));

        }

        /**
         * The code-entry screen is opened from this dismiss listener, so it appears only after the
         * loading view has gone.
         */
        private static class DismissCallback implements TwtjLoadView.DismissListener {

            final SendCodeCallback callback;

            DismissCallback(SendCodeCallback callback) {
                this.callback = callback;
            }

            @Override
            public void dismiss() {

                TwtjEmailVcodeActivity.start(callback.verifyActivity, callback.email);

                // Finishing after starting the code-entry screen takes this screen off the back
                // stack, so going back from there does not return here.
                callback.verifyActivity.finish();

            }

        }

    }

    private void validateAndSendCode() {

        String emailStr = emailInput.getText().toString().trim();

        // -1 means "no error". Android resource ids are positive, so any message chosen below
        // makes errorTip greater than -1 and shows a toast. The checks run in order: empty input,
        // then bad format, then not logged in.
        int errorTip = -1;

        if (TextUtils.isEmpty(emailStr)) {
            errorTip = R.string.email_null;
        } else if (!CommonUtil.isEmailAddress(emailStr)) {
            errorTip = R.string.emial_error;
        } else {
            if (DataStore.getInstance().isLogin())
                sendVerifyCode(emailStr);
            else
                errorTip = R.string.account_not_login;
        }

        if (errorTip > -1) Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void initData() {

        emailInput = findViewByName("et_email");

        sendButton = findViewByName("tv_send_email");

        cancelButton = findViewByName("tv_cancel");

        setTitleOrLogo(false, "帳號安全驗證");

    }

    @Override
    protected void initParams() {

    }

    /**
     * The Facebook logger is created once and stored in DataStore, and later calls reuse it. Each
     * call logs an "emailVerify" event with the email in its bundle.
     */
    public void logEmailEvent(String emailStr) {

        if (DataStore.getInstance().getFbLogger()==null) {

            AppEventsLogger logger = AppEventsLogger.newLogger(this);

            DataStore.getInstance().setFbLogger(logger);
        }

        Bundle fbBundle = new Bundle();

        fbBundle.putString("email", emailStr);

        DataStore.getInstance().getFbLogger().logEvent("emailVerify", fbBundle);

    }

    @Override
    protected void initViews() {

        setContentViewByName("activity_email_verify");

    }

    @Override
    protected void initEvents() {

        // The field is prefilled only when user info exists and its email is neither null nor the
        // literal text "null".
        if (DataStore.getInstance().getUserInfo()!=null&&DataStore.getInstance().getUserInfo().getEmail()!=null&&
                !"null".equals(DataStore.getInstance().getUserInfo().getEmail())) {

            emailInput.setText(DataStore.getInstance().getUserInfo().getEmail());

        }

    }

    @Override
    protected void initListeners() {

        sendButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // View ids are looked up by name at runtime through ResourceUtil, not through generated R
        // ids.
        if (v.getId()== ResourceUtil.getId(this, "tv_send_email")) {

            validateAndSendCode();

        }

        if (v.getId()== ResourceUtil.getId(this, "tv_cancel")) {

            finish();

        }

    }

}
