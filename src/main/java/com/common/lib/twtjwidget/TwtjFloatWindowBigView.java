/*
 * Builds the expanded floating panel from a left-side or right-side layout, chosen by the side
 * passed in, and slides it in as soon as it is created. When the slide-in ends, the small floating
 * window is removed through TwtjFloatWindowMgr, so the button and the panel overlap only while the
 * animation runs. The static isAnimation flag is also read by TwtjFloatWindowSmallView before it
 * opens the big window. It keeps a show and an exit slide from starting while another one is
 * running. Tapping the panel's image opens TwtjMenuActivity.
 */
package com.common.lib.twtjwidget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.twtjsdk.TwtjMenuActivity;
import com.common.lib.twtjutils.ResourceUtil;

public class TwtjFloatWindowBigView extends LinearLayout {
    /**
     * 悬浮窗所在的屏幕一侧，0 左侧 1 右侧
     */
    private int leftOrRight;

    private Context context;
    private View contentView;

    private LinearLayout layout0, layout1, layout2, layout3, layout4;

    /** 动画锁 */
    public static boolean isAnimation = false;

    private ImageView imageView;

    /**
     * 构造一个大悬浮窗
     * @param context
     * @param LeftOrRight 0 向左滑 1向右滑
     */
    public TwtjFloatWindowBigView(Context context, int LeftOrRight) {
        super(context);
        this.leftOrRight = LeftOrRight;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Any value other than TwtjFloatWindowMgr.LEFT gets the right-side layout.
        if (this.leftOrRight == TwtjFloatWindowMgr.LEFT){
            inflater.inflate(ResourceUtil.getLayoutId(this.context, "sysdk_layout_big_float_left"), this);
        }else {
            inflater.inflate(ResourceUtil.getLayoutId(this.context, "sysdk_layout_big_float_right"), this);
        }

        // 加展开动画
        bigFloatShowAnimation(leftOrRight);

        // 设置view
        setupViews();
    }

    /**
     * Goes to the hidden state. It records WIN_HIDE and drops the big window, then creates the
     * small window and the hide window before removing the small one again.
     */
    private void backHide() {
        TwtjFloatWindowMgr.winStatus = TwtjFloatWindowMgr.WIN_HIDE;
        TwtjFloatWindowMgr.removeBigWindow(context);
        TwtjFloatWindowMgr.createSmallWindow(context);
        TwtjFloatWindowMgr.createHideWindow(context);
        TwtjFloatWindowMgr.removeSmallWindow(context);
    }

    /**
     * A call made while the lock is held does nothing.
     */
    private void bigFloatExitAnimation(int LeftOrRight) {
        if (!isAnimation) {
            isAnimation = true;
            Animation animation = null;
            if (LeftOrRight == TwtjFloatWindowMgr.LEFT) {
                animation = AnimationUtils.loadAnimation(context, ResourceUtil.getResourceId(this.context, "sysdk_slide_out_left", "anim"));
            } else if (LeftOrRight == TwtjFloatWindowMgr.RIGHT) {
                animation = AnimationUtils.loadAnimation(context, ResourceUtil.getResourceId(this.context, "sysdk_slide_out_right", "anim"));
            }
            // The status and the small window change right away, while the big window stays until
            // the slide-out ends. For the length of the animation both windows are on screen.
            TwtjFloatWindowMgr.winStatus = TwtjFloatWindowMgr.WIN_SMALL;
            TwtjFloatWindowMgr.createSmallWindow(context);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                    // The big window is removed only once the slide has finished, so the exit
                    // animation can be seen.
                    TwtjFloatWindowMgr.removeBigWindow(context);
                }
            });
            startAnimation(animation);
        }
    }

    /**
     * If another animation holds the lock, no slide-in starts and this view does not remove the
     * small window.
     */
    private void bigFloatShowAnimation(int LeftOrRight) {
        if (!isAnimation) {
            isAnimation = true;
            Animation animation;
            if (LeftOrRight == TwtjFloatWindowMgr.LEFT) {
                animation = AnimationUtils.loadAnimation(context, ResourceUtil.getResourceId(this.context, "sysdk_slide_in_left", "anim"));
            } else {
                animation = AnimationUtils.loadAnimation(context, ResourceUtil.getResourceId(this.context, "sysdk_slide_in_right", "anim"));
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The small window is removed only after the panel has fully slid in, so the
                    // floating button stays visible until then.
                    TwtjFloatWindowMgr.removeSmallWindow(getContext());
                    isAnimation = false;
                }
            });
            startAnimation(animation);
        }
    }

    /**
     * 控制界面的监听
     */
    private void setupViews() {
        // The image is found by its tag, not by an id, so the inflated layout must set this tag on
        // it. findViewWithTag returns null when no view has the tag.
        imageView = findViewWithTag("sy_big_float_iv");
        //点击用户中心
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TwtjMenuActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Starts the given activity with FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity.
     */
    private void jumpActicity(Class acticity) {
        Intent intent = new Intent(context, acticity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
