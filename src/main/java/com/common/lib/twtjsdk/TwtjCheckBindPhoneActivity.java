/*
 * Prompts the user to bind a phone number, offering either to bind now or to be reminded later.
 * The "remind later" row is hidden when DataStore's bind-mobile data marks binding as forced,
 * which leaves opening TwtjBindPhoneActivity as the only action. Otherwise "remind later" simply
 * closes this screen.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.twtjutils.ResourceUtil;

/**
 * 检测绑定手机界面
 */
public class TwtjCheckBindPhoneActivity extends BaseActivity {

	private Context context = this;
	private TextView notRemindText,gotoBindText;
	private View notRemindLayout;

	/**
	 * Stores the caller in DataStore before launching, then starts this screen for a result with
	 * request code 1002. A null caller does nothing.
	 */
	public static void start(Activity context) {
		if (null != context) {
			Intent intent = new Intent(context, TwtjCheckBindPhoneActivity.class);
			DataStore.getInstance().setContext(context);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivityForResult(intent, 1002);
		}
	}


	@Override
	protected void initData() {
		// Views come from the layout set in initViews, and initListeners attaches their click
		// handlers.
		notRemindText = findViewByName("textnotremind");
		gotoBindText = findViewByName("textgotobind");

		notRemindLayout = findViewByName("textnotremind_rl");
		//is_force 0, 要展示下次在提醒， 1，强制绑定
		notRemindLayout.setVisibility(1 ==
				DataStore.getInstance().getBindMobileBean().getData().getIs_force() ? View.GONE : View.VISIBLE);

	}

	@Override
	protected void initParams() {
	}

	@Override
	protected void initViews() {
		setContentViewByName("activity_checkbindphone");
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initListeners() {
		notRemindText.setOnClickListener(this);
		gotoBindText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(context,"textnotremind")) {// 下次提醒
			finish();
		} else if (v.getId() == ResourceUtil.getId(context,"textgotobind")) {//立即绑定
			// Opens the bind screen on top of this one without finishing it.
			TwtjBindPhoneActivity.start((Activity)context);
		}
	}
}
