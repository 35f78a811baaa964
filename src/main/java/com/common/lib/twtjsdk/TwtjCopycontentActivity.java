/*
 * Second stage of the rating flow: it shows a code image and tip text. A bottom tap opens the
 * configured URL and copies the tip text to the clipboard. When the user comes back, onRestart
 * swaps in the low-grade image, hides the text and sets state to 1. In that state the next bottom
 * tap copies the low-grade code, shows a toast and closes. All values come from DataStore's
 * Android comment data while the activity is being constructed, and the close button closes the
 * screen at any time.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjutils.ResourceUtil;

/**
 * 说明：复制content界面
 */
public class TwtjCopycontentActivity extends BaseActivity {
    private Context context = this;
    private ImageView closeImage;    //关闭图片
    private ImageView bottomImage;   //底部图片
    private ImageView backgroundImage;
    private String url;     //地址
    private TextView copyText;    //文案
    private String starLowImg;          //低分图片
    private String starLowCode;         //低分码
    /**
     * This field initializer runs at construction, before the constructor body, so the comment
     * data must already be in DataStore.
     */
    private String tips = DataStore.getInstance().getAndroidCommentBean().getData().getTips(); //文案
    /**
     * Only 0 and 1 are used; the value moves to 1 in onRestart.
     */
    private int state = 0;    //0，打开地址并复制文案；1，复制低分码。
    private String codeImg;    //显示底图图片

    public TwtjCopycontentActivity() {
        starLowImg = DataStore.getInstance().getAndroidCommentBean().getData().getStar_low_grade_img();
        starLowCode = DataStore.getInstance().getAndroidCommentBean().getData().getStar_low_grade_code();
        //after_hide 须为数字，否则此处抛出异常
        Integer.valueOf(DataStore.getInstance().getAndroidCommentBean().getData().getAfter_hide()).intValue();
        codeImg = DataStore.getInstance().getAndroidCommentBean().getData().getCode_img();
    }


    /**
     * After launching with request code 1002 it also finishes the calling activity, so this screen
     * takes its place. A null caller does nothing.
     */
    public static void start(Activity context) {
        if (null != context) {
            Intent intent = new Intent(context, TwtjCopycontentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivityForResult(intent, 1002);
            context.finish();
        }
    }

    /**
     * 复制到剪贴板
     */
    private void copyToClipboard(String text) {
        // 得到剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(clipData);
    }

    /**
     * 打开url,跳转至浏览器
     */
    public void openUrl(Context context, String address) {
        Uri uri = Uri.parse(address);
        // The address goes to whichever app handles ACTION_VIEW for that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        closeImage = findViewByName("common_close_imageview");
        backgroundImage = findViewByName("comment_background");
        bottomImage = findViewByName("comment_bottom_imageview");

        //设置底图url
        UrlUtil.setImageBitmap((Activity) context, codeImg, backgroundImage);

        copyText = findViewByName("copy_text");
        // The tip text read at construction is shown as is.
        copyText.setText(tips);


    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_copycontent");
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initListeners() {
        bottomImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "comment_bottom_imageview")) {
            if (state == 0) {
                // The URL is read at tap time. If it is empty, the tap neither opens anything nor
                // copies.
                url = DataStore.getInstance().getAndroidCommentBean().getData().getUrl();
                Log.e("CopycontentActivity", "onClick: openurl" + url);
                if (!TextUtils.isEmpty(url)) {
                    //跳转至默认浏览器
                    openUrl(context, url);
                    // Copied right after the browser is asked to open, so the tip text is already
                    // on the clipboard while the user is in the browser.
                    copyToClipboard(tips);

                }
            } else if (state == 1) {    //显示复制成功
                copyToClipboard(starLowCode);
                Toast.makeText(context, ResourceUtil.getStringId(context, "Copy_success"), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (v.getId() == ResourceUtil.getId(context, "common_close_imageview")) {   //点击关闭按钮
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("CopycontentActivity", "onDestroy: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("CopycontentActivity", "onPause: ");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("CopycontentActivity", "onStop: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("CopycontentActivity", "onRestart called.");

        // backgroundImage is set in initData, so this runs only once the views exist. Any return
        // to this screen, not only from the browser, switches it to state 1.
        if (backgroundImage != null) {
            copyText.setVisibility(View.GONE);
            UrlUtil.setImageBitmap((Activity) context, starLowImg, backgroundImage);
            state = 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("CopycontentActivity", "onResume: ");
    }
}
