/*
 * Shows a guide popup with two images and an outside link, all taken from the guide data held in
 * DataStore. onCreate sets up a transparent, untitled window, inflates the layout and then calls
 * initViews. initViews loads both images and makes the confirm image open the link in a browser.
 * The code here never dismisses the dialog, so it stays on screen after the link opens.
 */
package com.common.lib.twtjpopupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.common.lib.DataStore;
import com.common.lib.twtjutils.ActivityUtils;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjutils.ResourceUtil;

/**
 * @Description 引导弹窗
 */
public class GuideDialog extends Dialog {

	/**
	 * Cast to Activity for image loading and browser opening, so it must be an Activity.
	 */
	private Context context;
	private ImageView guideImage;
	private ImageView makeSureImage;

	public GuideDialog(Context context) {
		super(context);
		this.context = context;
	}

	private void initViews() {
		guideImage = findViewById(ResourceUtil.getId(context,
				"guide_url_image"));
		makeSureImage = findViewById(ResourceUtil.getId(context,
				"make_sure_image"));
		// 图片设置
		UrlUtil.setImageBitmap(
				(Activity) context,
				DataStore.getInstance().getGuideBean().getData()
						.getMake_sure_image(), makeSureImage);
		UrlUtil.setImageBitmap(
				(Activity) context,
				DataStore.getInstance().getGuideBean().getData().getGuide_url(),
				guideImage);
		// The link is read when the image is tapped, so a change to the guide data after the
		// dialog is built applies to the next tap.
		makeSureImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.openBrowser((Activity) context,
						DataStore.getInstance().getGuideBean().getData()
								.getJump_outside_url());
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Must come before setContentView, which Android requires for window features; initViews
		// follows because the images exist only once the layout is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(
				ResourceUtil.getLayoutId(context, "dialog_guide"), null));
		initViews();
	}
}
