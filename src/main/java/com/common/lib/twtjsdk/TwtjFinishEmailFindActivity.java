/*
 * Shows the email address an account-recovery message went to, read from the "email" extra,
 * together with a finish button. initParams reads the stored token, and onClick uses it. With an
 * empty token, tapping finish first brings up TwtjSDKLoginActivity with CLEAR_TOP, then closes
 * this screen; with a token present, it only closes.
 */
package com.common.lib.twtjsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;

public class TwtjFinishEmailFindActivity extends BaseActivity {

    private Context context = this;

    private View finishButton;

    private TextView emailText;

    private String email;

    private String token;

    @Override
    protected void initData() {

        finishButton = findViewByName("finish_emali_button");

        emailText = findViewByName("finish_emali_text");


    }

    @Override
    protected void initParams() {
        // A missing token defaults to an empty string, which the finish tap treats the same as no
        // token.
        token = (String) SharedPreferenceUtil.getPreference(context, "token", "");

    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_finishemailcode");
    }

    @Override
    protected void initEvents() {
        email = getIntent().getStringExtra("email");
        L.e("email  ----  >   " + email);
        emailText.setText(email);
    }

    @Override
    protected void initListeners() {
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "finish_emali_button")) {
            // Without a stored token there is nothing to return to, so the login screen is shown
            // again.
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent(context, TwtjSDKLoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing login screen in this task to the
                // front and removes the activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        }

    }
}
