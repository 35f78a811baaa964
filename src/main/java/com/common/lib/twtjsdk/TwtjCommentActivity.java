/*
 * Shows a five-cell rating grid and acts on the chosen rating when the bottom image is tapped. All
 * settings are read from DataStore's Android comment data in the constructor, so that data must be
 * loaded before the activity is created. A rating of index 0 to 2 first swaps the background to
 * the high-grade image and hides the grid; a second tap copies the high-grade code and closes. A
 * rating above 2 either hands over to TwtjCopycontentActivity or opens the configured URL in a
 * browser. After the user returns, onRestart shows the low-grade image and the next tap copies the
 * low-grade code. The close button and the back key close the screen only when rating is not
 * forced.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.adapter.CommentGridAdapter;
import com.common.lib.twtjutils.ActivityUtils;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjutils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：评论界面
 */
public class TwtjCommentActivity extends BaseActivity {
    private Context context = this;
    private GridView gridView;
    private CommentGridAdapter adapter;
    /**
     * Holds "0" to "4". The adapter renders one grid cell per entry, and the clicked index becomes
     * the rating.
     */
    private List<String> items = new ArrayList<>();
    private ImageView closeImage;
    private ImageView bottomImage;
    private ImageView backgroundImage;
    private String url;

    /**
     * Stays -1 until a cell is clicked. Values 0 to 2 take the high-grade path in onClick, and 3
     * or 4 take the other path.
     */
    private int selectedPosition = -1;
    /**
     * 强制评论，0不强制，能关闭；1，强制 不能关闭
     */
    private int force;  //强制评论，0不强制，能关闭；1，强制 不能关闭
    private String starHighImg;         //高分图片
    private String starHighCode;        //高分码

    /**
     * Set to 1 either by the first high-grade tap or by onRestart, and read on both rating paths.
     */
    private int shownState = 0;    //0，点击好评后显示图片，1，点击完成去关闭界面。

    private String bgImg;        //背景图片
    /**
     * Only the value 1 counts as on; any other value takes the browser path.
     */
    private int copySwitch;     //开关， 1打开，0，关闭。

    private String starLowImg;          //低分图片
    private String starLowCode;         //低分码


    public TwtjCommentActivity() {
        // Every field is read from DataStore at construction, so the comment data must be set
        // before start() is called.
        force = DataStore.getInstance().getAndroidCommentBean().getData().getForce();
        starHighImg = DataStore.getInstance().getAndroidCommentBean().getData().getStar_heigh_grade_img();
        starHighCode = DataStore.getInstance().getAndroidCommentBean().getData().getStar_heigh_grade_code();
        bgImg = DataStore.getInstance().getAndroidCommentBean().getData().getBg_img();
        copySwitch = DataStore.getInstance().getAndroidCommentBean().getData().getCopy_switch();
        starLowImg = DataStore.getInstance().getAndroidCommentBean().getData().getStar_low_grade_img();
        starLowCode = DataStore.getInstance().getAndroidCommentBean().getData().getStar_low_grade_code();
        //读取文案，本界面不使用
        DataStore.getInstance().getAndroidCommentBean().getData().getTips();

    }

    /**
     * Starts this screen with request code 1002 and FLAG_ACTIVITY_CLEAR_TOP; a null caller does
     * nothing.
     */
    public static void start(Activity context) {
        if (null != context) {
            Intent intent = new Intent(context, TwtjCommentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivityForResult(intent, 1002);
        }
    }

    /**
     * 复制到剪贴板
     */
    private void copyToClipboard(String text) {
        // 得到剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is fixed; only the text reaches whatever the user pastes into.
        ClipData clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(clipData);
    }


    @Override
    protected void initData() {
        // Five entries give five grid cells; the position, not the string, is used as the rating.
        for (int i = 0; i < 5; i++) {
            items.add(i + "");
        }
        adapter = new CommentGridAdapter(context, items);
        gridView = findViewByName("comment_gridview");
        gridView.setAdapter(adapter);
        closeImage = findViewByName("common_close_imageview");
        bottomImage = findViewByName("comment_bottom_imageview");
        backgroundImage = findViewByName("comment_background");
        //背景图片
        UrlUtil.setImageBitmap((Activity) context, bgImg, backgroundImage);
        //点击监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's checkedPosition decides which cell is drawn as selected, and
                // notifyDataSetChanged redraws the grid.
                adapter.checkedPosition = position;
                adapter.notifyDataSetChanged();
                selectedPosition = position;
                Log.e("CommentActivity", "onItemClick:position --- > " + position);
            }
        });

    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_comment");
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
            // For example, position 4 takes this branch and position 1 takes the last else branch.
            if (selectedPosition > 2) {
                if (1 == copySwitch) {//打开
                    // Hands over to the copy screen and closes this one.
                    TwtjCopycontentActivity.start((Activity) context);
                    finish();
                } else {//关闭
                    if (shownState == 0) {
                        // The URL is read at tap time. If it is empty, the tap does nothing and
                        // shownState stays 0.
                        url = DataStore.getInstance().getAndroidCommentBean().getData().getUrl();
                        Log.e("CommentActivity", "onClick: openurl" + url);
                        if (!TextUtils.isEmpty(url)) {
                            ActivityUtils.openBrowser((Activity) context, url);
                        }

                    } else {   //弹出toast,复制成功
                        // Reached once onRestart has set shownState to 1, that is, after the user
                        // has come back from the browser.
                        copyToClipboard(starLowCode);
                        Toast.makeText(context, ResourceUtil.getStringId(context, "Copy_success"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            } else if (selectedPosition < 0 || selectedPosition > 2) {
                // Reached when no cell has been chosen yet, while selectedPosition is still -1.
                Toast.makeText(context, ResourceUtil.getStringId(context, "Please_Rate_Us"), Toast.LENGTH_SHORT).show();
            } else {
                if (shownState == 0) {
                    //隐藏繁星
                    UrlUtil.setImageBitmap((Activity) context, starHighImg, backgroundImage);
                    // Hiding the grid stops the rating from changing during the copy stage.
                    gridView.setVisibility(View.GONE);
                    // The next bottom tap on this path copies the high-grade code and closes.
                    shownState = 1;
                } else {
                    //弹出toast,复制成功
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", starHighCode);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, ResourceUtil.getStringId(context, "Copy_success"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else if (v.getId() == ResourceUtil.getId(context, "common_close_imageview")){
            // Any non-zero force keeps the screen open and the tap is ignored.
            if (force == 0) {     //可以关闭
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is always consumed, but it closes the screen only when force is 0.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (force == 0) {     //可以关闭
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("CommentActivity", "onRestart called.");

        // Any return after a rating has been chosen, such as from the browser, switches to the
        // low-grade image and the copy stage, even for a rating of 0 to 2. backgroundImage is null
        // only before initData has run.
        if (backgroundImage != null && selectedPosition >= 0){
            gridView.setVisibility(View.GONE);
            UrlUtil.setImageBitmap((Activity) context, starLowImg, backgroundImage);
            shownState = 1;
        }
    }
}
