/*
 * Shows the current user name and, on confirm, hands the name, password and data extras it was
 * started with to TwtjFbUpdatePasswordActivity, then closes. initParams reads the extras and
 * initData wires the button and label.
 */
package com.common.lib.twtjsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.twtjutils.ResourceUtil;

public class TwtjSdkFbloginShowActivity extends BaseActivity {

    private Context context = this;
    private Button confirmButton;
    private TextView fbAccountTextView;
    private String accountName;
    private String password;
    /**
     * Opaque string passed on unchanged to the next screen.
     */
    private String data;
    @Override
    protected void initData() {
        confirmButton=findViewByName("confirm_change_btn");
        fbAccountTextView=findViewByName("fbaccount_text");
        confirmButton.setOnClickListener(this);
        // The label changes only when the DataStore name is non-empty.
        if (!TextUtils.isEmpty(DataStore.getInstance().getUserInfo().getName())) {
            fbAccountTextView.setText(DataStore.getInstance().getUserInfo().getName());
        }
    }

    @Override
    protected void initParams() {
        accountName=getIntent().getStringExtra("name");
        password=getIntent().getStringExtra("password");
        data=getIntent().getStringExtra("data");
    }

    @Override
    protected void initViews() {
    setContentViewByName("activity_sdkfbloginshow");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getId(context, "confirm_change_btn")) {
            Intent intent=new Intent(TwtjSdkFbloginShowActivity.this,TwtjFbUpdatePasswordActivity.class);
            intent.putExtra("name",accountName);
            intent.putExtra("password",password);
            intent.putExtra("data",data);
            // This screen finishes right after starting the next one, so the update-password
            // screen takes its place in the back stack.
            startActivityForResult(intent, 1009);
            finish();
        }
    }


}
