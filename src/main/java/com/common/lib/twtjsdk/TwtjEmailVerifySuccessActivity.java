/*
 * Shows a confirmation screen with the verified email and closes when the finish button is tapped.
 * initParams reads the "email" extra that start puts into the intent, and initEvents writes it
 * into the text view, so the value appears only after both have run.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.lib.twtjutils.ResourceUtil;

public class TwtjEmailVerifySuccessActivity extends BaseActivity {

    private TextView emailText;

    private TextView finishButton;

    private String email;

    public static void start(Activity activity, String email) {

        // A null activity makes start do nothing, so no screen is opened.
        if (activity!=null) {

            Intent intent = new Intent(activity, TwtjEmailVerifySuccessActivity.class);

            intent.putExtra("email", email);

            activity.startActivity(intent);

        }

    }

    @Override
    protected void initData() {

        emailText = findViewByName("tv_success_email");

        finishButton = findViewByName("tv_finish");

        setTitleOrLogo(false, "帳號安全驗證");

    }

    @Override
    protected void initParams() {

        // When the intent has no "email" extra, this is null and the text view shows nothing.
        email = getIntent().getStringExtra("email");

    }

    @Override
    protected void initViews() {

        setContentViewByName("activity_email_verify_success");

    }

    @Override
    protected void initEvents() {

        emailText.setText(email);

    }

    @Override
    protected void initListeners() {

        finishButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getId(this, "tv_finish")) {

            finish();
        }

    }

}
