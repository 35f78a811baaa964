/*
 * Shows an app-update prompt: a background image from the user info, a button that opens the
 * update URL in a browser, and a close icon. The close icon works only when update_app_force is
 * "0"; otherwise it shows a toast asking the user to download the latest version. A first back-key
 * press is consumed, so the back key cannot get around a forced update. start launches the screen
 * with CLEAR_TOP and request code 1002.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.twtjutils.ActivityUtils;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;

public class TwtjGuideActivity extends BaseActivity {


    private ImageView backgroundImage;

    private ImageView closeImage;

    private Button guideButton;

    public TwtjGuideActivity() {
        new BaseCommonApi();
    }

    /**
     * A null activity makes start do nothing.
     */
    public static void start(Activity activity) {

        if (activity != null) {

            Intent intent = new Intent(activity, TwtjGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivityForResult(intent, 1002);

        }

    }

    private Context context = this;

    @Override
    protected void initData() {

        backgroundImage = findViewByName("guide_background");

        guideButton = findViewByName("guide_btn");

        closeImage = findViewByName("guide_closeimage");

        // The image is loaded only when the URL is non-empty; otherwise the layout's own
        // background stays in place.
        if (!TextUtils.isEmpty(DataStore.getInstance().getUserInfo().getUpdate_app_bg_img())) {

            UrlUtil.setImageBitmap((Activity) context, DataStore.getInstance().getUserInfo().getUpdate_app_bg_img(),
                    backgroundImage);

        }

    }

    @Override
    protected void initParams() {
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_guide");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

        closeImage.setOnClickListener(this);

        guideButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getId(context, "guide_closeimage")) {
            Log.e("GuideActivity", "onClick:  --- > " + DataStore.getInstance().getUserInfo().getUpdate_app_force());
            // Only the exact string "0" allows closing. Any other value, including null, keeps the
            // prompt open and shows the toast.
            if ("0".equals(DataStore.getInstance().getUserInfo().getUpdate_app_force())) {
                finish();
            } else {
                Toast.makeText(context, R.string.Please_download_the_latest_version, Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == ResourceUtil.getId(context, "guide_btn")) {

            // The update button opens the browser but does not close the prompt, so the screen is
            // still there when the user returns.
            ActivityUtils.openBrowser((Activity) context, DataStore.getInstance().getUserInfo().getUpdate_app_url());

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the first back press stops the back key from closing the prompt; only repeat
        // events reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            return true;

        }

        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件

    }

}
