/*
 * Shows an offline-payment popup built from three image URLs and an optional support URL passed to
 * the constructor. onCreate inflates the layout. initViews then reads the saved token, binds the
 * close, background and pay images and loads each picture. The close image dismisses the dialog.
 * The pay image opens the given support URL in a browser; when that URL is null or empty, it
 * instead starts TwtjServiceWorkorderActivity with the DataStore support address plus the token.
 */
package com.common.lib.twtjpopupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.common.lib.DataStore;
import com.common.lib.twtjsdk.servicesystem.TwtjServiceWorkorderActivity;
import com.common.lib.twtjutils.ActivityUtils;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;

/**
 * @Description 离线支付弹窗
 */

public class OfflinePayDialog extends Dialog implements View.OnClickListener {

	private ImageView closeImage;
	private ImageView backgroundImage;
	private ImageView payImage;
	private String backgroundUrl;
	private String payImageUrl;
	private String closeImageUrl;
	private Context context;
	/**
	 * Read once in initViews, so the token used is the one stored when the dialog was created, not
	 * the one stored at tap time.
	 */
	private String token;
	/** 指定客服URL */
	private String supportUrl;

	public OfflinePayDialog(Context context, String backgroundUrl,
			String payImageUrl, String closeImageUrl, String supportUrl) {
		super(context);
		this.context = context;
		this.backgroundUrl = backgroundUrl;
		this.payImageUrl = payImageUrl;
		this.closeImageUrl = closeImageUrl;
		this.supportUrl = supportUrl;
	}

	private void initViews() {
		token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
		closeImage = findViewById(ResourceUtil.getId(context,
				"offinepay_closeimage"));
		backgroundImage = findViewById(ResourceUtil.getId(context,
				"offinepay_background"));
		payImage = findViewById(ResourceUtil.getId(context,
				"offinepay_btn"));
		UrlUtil.setImageBitmap((Activity) context, closeImageUrl, closeImage);
		UrlUtil.setImageBitmap((Activity) context, backgroundUrl,
				backgroundImage);
		UrlUtil.setImageBitmap((Activity) context, payImageUrl, payImage);
		// backgroundImage gets no listener, so only the close and pay images respond to taps.
		payImage.setOnClickListener(this);
		closeImage.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(
				ResourceUtil.getLayoutId(context, "dialog_offinepay"), null));
		initViews();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == ResourceUtil
				.getId(context, "offinepay_closeimage")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(context, "offinepay_btn")) {
			// 如果是打开一个客服链接
			if (!TextUtils.isEmpty(supportUrl)) {
				// A non-empty supportUrl takes priority and skips the work-order screen;
				// TextUtils.isEmpty treats null and "" alike. The return keeps the work-order path
				// from also running.
				dismiss();
				ActivityUtils.openBrowser((Activity) context, supportUrl);
				return;
			}
			// Built by plain concatenation: if getSupport() returns s and the token is "abc", url
			// becomes s + "&token=abc"; with no saved token it ends in "&token=".
			String url = DataStore.getInstance().getUrlData().getSupport()
					+ "&token=" + token;
			L.e("FantasyOfflinepaymentDialog", "onClick:workorderUrl   " + url);
			Intent intent = new Intent(context,
					TwtjServiceWorkorderActivity.class);
			// The work-order screen receives the full address under the "url" extra.
			intent.putExtra("url", url);
			context.startActivity(intent);
			dismiss();
		}
	}
}
