/*
 * Shows two agreement checkboxes that must both be ticked before the user can continue to the
 * login chooser. The header's back button is hidden and back presses are ignored, so the enter
 * view is the only way forward. Both checkbox listeners recompute whether enter is enabled, so
 * every change, including those made through the texts or "all agree", keeps it in step. Accepting
 * saves is_agree_protocol as true, closes this screen and opens TwtjSDKOtherLoginActivity.
 */
package com.common.lib.twtjsdk;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.common.lib.DataStore;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjwidget.TwtjLoginHeaderView;

/**
* 协议Activity
*/
public class TwtjSDKProtocolActivity extends BaseActivity {
    /**
     * The two boxes that together gate the enter view.
     */
    private CheckBox protocolOneCheck;
    private CheckBox protocolTwoCheck;
    private View protocolOneText;
    private View protocolTwoText;
    private View allAgreeView;
    private View enterView;
    private View protocolOneArrow;
    private View protocolTwoArrow;

    private TwtjLoginHeaderView headerView;

    @Override
    protected void initData() {
        headerView = findViewByName("login_header_view");
        protocolOneCheck = findViewByName("cb_protocol_one");
        protocolTwoCheck = findViewByName("cb_protocol_two");
        protocolOneText = findViewByName("tv_protocol_one");
        protocolTwoText = findViewByName("tv_protocol_two");
        allAgreeView = findViewByName("tv_protocol_all_agree");
        enterView = findViewByName("tv_protocol_enter");
        protocolOneArrow = findViewByName("iv_protocol_one_arrow");
        protocolTwoArrow = findViewByName("iv_protocol_two_arrow");
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_sdk_protocol");
    }

    @Override
    protected void initEvents() {
        // Removes the header's back button, which together with onBackPressed leaves enter as the
        // only exit.
        headerView.setHideBackBtn();
    }

    @Override
    protected void initListeners() {

        allAgreeView.setOnClickListener(this);
        protocolOneText.setOnClickListener(this);
        protocolTwoText.setOnClickListener(this);
        enterView.setOnClickListener(this);
        protocolOneArrow.setOnClickListener(this);
        protocolTwoArrow.setOnClickListener(this);


        // Both listeners apply the same rule: enter is enabled only when both boxes are ticked.
        // For example, box one ticked and box two not leaves it disabled.
        protocolOneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (protocolOneCheck.isChecked() && protocolTwoCheck.isChecked()){
                    enterView.setEnabled(true);
                }else {
                    enterView.setEnabled(false);
                }
            }
        });

        protocolTwoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (protocolOneCheck.isChecked() && protocolTwoCheck.isChecked()){
                    enterView.setEnabled(true);
                }else {
                    enterView.setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== ResourceUtil.getId(this, "tv_protocol_all_agree")){
            // Each setChecked fires its listener, so enter becomes enabled once the second box is
            // set.
            protocolOneCheck.setChecked(true);
            protocolTwoCheck.setChecked(true);

        }else if (v.getId() == ResourceUtil.getId(this,"tv_protocol_enter")){
            // Both boxes are checked again here before the agreement is saved.
            if (protocolOneCheck.isChecked() && protocolTwoCheck.isChecked()){
                SharedPreferenceUtil.savePreference(this, "is_agree_protocol", true);
                // This screen closes before the login chooser opens, so back navigation cannot
                // return to it.
                finish();
                //跳转页面登录页面入口页面
                TwtjSDKOtherLoginActivity.start(this);
            }
        }else if (v.getId() == ResourceUtil.getId(this,"tv_protocol_one")){
            // Clicking the text toggles its box, and the listener then updates enter.
            if (protocolOneCheck.isChecked()){
                protocolOneCheck.setChecked(false);
            }else {
                protocolOneCheck.setChecked(true);
            }
        }else if (v.getId() == ResourceUtil.getId(this,"tv_protocol_two")){
            if (protocolTwoCheck.isChecked()){
                protocolTwoCheck.setChecked(false);
            }else {
                protocolTwoCheck.setChecked(true);
            }
        }else if (v.getId() == ResourceUtil.getId(this,"iv_protocol_one_arrow")){
            // The arrows open the service and privacy pages with no language parameter, unlike the
            // login chooser's terms link.
            new WebViewActivity.Builder()
                    .setContext(activity)
                    .setUrl(DataStore.getInstance().getUrlData().getService())
                    .start();
        }else if (v.getId() == ResourceUtil.getId(this,"iv_protocol_two_arrow")){
            new WebViewActivity.Builder()
                    .setContext(activity)
                    .setUrl(DataStore.getInstance().getUrlData().getPrivacy())
                    .start();
        }

    }

}
