/*
 * Asks the player to confirm leaving the game. onCreate sets up a transparent, untitled window,
 * inflates the layout and calls initview to bind two buttons. Confirm finishes the Activity passed
 * to the constructor and ends the whole process. Cancel only dismisses the dialog.
 */
package com.common.lib.twtjpopupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.common.lib.twtjutils.ResourceUtil;

/**
 * @Description 退出游戏提示
 */
public class TwtjExitDialog extends Dialog {

	/**
	 * Stored as an Activity so the confirm button can call finish on it directly.
	 */
	private Activity context;
	/** 确定按钮  */
	private Button exit_confirm_btn;
	/** 取消按钮  */
	private Button exit_cancel_btn;

	public TwtjExitDialog(Activity context) {
		super(context);
		this.context = context;
	}

	private void initview() {
		
		exit_confirm_btn = findViewById(ResourceUtil.getId(context,
				"exit_confirm_btn"));
		exit_cancel_btn = findViewById(ResourceUtil.getId(context,
				"exit_cancel_btn"));

		exit_confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish runs first, so the Activity starts closing before System.exit stops the
				// process; any exception along the way is logged under "error" with its message.
				try {
					context.finish();
					System.exit(0);
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					Log.i("error", e.getMessage());
				}

			}
		});

		exit_cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only dismisses; the Activity and the process stay as they were.
				TwtjExitDialog.this.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Must come before setContentView; initview follows it because the buttons exist only once
		// the layout is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setContentView(inflater.inflate(
				ResourceUtil.getLayoutId(context, "dialog_exit"), null));
		initview();
	}
}
