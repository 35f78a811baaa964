/*
 * Builds the small floating-ball view. The constructor measures the screen, inflates round_view,
 * loads the gift icon URL from DataStore into the image, scales its width by icon_size, and shows
 * the left or right message badge from TwtjSdkRoundView's static isMsg and isNearLeft flags. A
 * press released within 150 ms counts as a tap. A tap less than 500 ms after the last accepted one
 * is ignored; any other tap opens TwtjSdkGiftbagActivity and increments a stored giftcode counter.
 * setParams must be called before updateViewPosition or AnimationTimerTask read mParams. hidePop
 * slides the icon out and then has TwtjSdkRoundView swap in its hidden window.
 */
package com.common.lib.twtjwidget.giftbagwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.DataStore;
import com.common.lib.twtjsdk.TwtjSdkGiftbagActivity;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

//浮球小窗
public class TwtjSdkRoundWindowSmallView extends LinearLayout {

    private static final String TAG = "RoundView";
    private float mPrevX;
    private float mPrevY;
    /**
     * Bound to the looper of the thread that builds the view; AnimationTimerTask posts position
     * updates through it because its run method executes on the Timer's own thread.
     */
    private Handler mHandler = new Handler();
    private AnimationTimerTask mAnimationTask;
    private Timer mAnimationTimer;

    private int mAnimationPeriodTime = 16;
    /**
     * Screen width in pixels; on API 23 and above it is replaced by the display's real size, so
     * edge snapping measures against the full physical width.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Set on ACTION_DOWN and compared against the release time in isOnClickEvent.
     */
    private long mLastTouchDownTime;
    private final int TOUCH_TIME_THRESHOLD = 150;
    /**
     * Reloaded from SharedPreferences before each increment, so this field only mirrors the stored
     * count.
     */
    private int giftcode = 0;

    private ImageView imageview;


    private Context context;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    private View msgLeft;
    private View msgRight;

    public TwtjSdkRoundWindowSmallView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        Point point = new Point();
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                windowManager.getDefaultDisplay().getRealSize(point);
                mWidth = point.x;
            }
        }

        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "round_view"), this);
        imageview = findViewById(ResourceUtil.getId(context, "iv_content"));
        msgLeft = findViewById(ResourceUtil.getId(context, "round_msg_left"));
        msgRight = findViewById(ResourceUtil.getId(context, "round_msg_right"));
        Log.e(TAG, "FantasySdkRoundWindowSmallView:widht   --- >  " + (int) (imageview.getWidth() * Double.valueOf(DataStore.getInstance().getGiftInfo().getData().getIcon_size())) + "height --- > " + imageview.getHeight());
        String iconurl = DataStore.getInstance().getGiftInfo().getData().getIcon();
        Log.e(TAG, "MaidenbattleSdkRoundWindowSmallView: iconurl  -- " + iconurl);
        // The Context is cast to Activity here and in the touch handler, so the view must be built
        // with an Activity or a ClassCastException is thrown.
        UrlUtil.setImageBitmap((Activity) context, iconurl, imageview);
        ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
        // Scales the width from the inflated layout by icon_size, e.g. 50 px × 1.2 = 60 px; the
        // int cast truncates, and an icon_size that is not a number throws NumberFormatException.
        // The height then follows the image through WRAP_CONTENT.
        layoutParams.width = (int) (layoutParams.width * Double.valueOf(DataStore.getInstance().getGiftInfo().getData().getIcon_size()));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageview.setLayoutParams(layoutParams);
        // The badge goes on the same side as the ball's current edge, so only one of the two
        // badges is shown at a time.
        if (TwtjSdkRoundView.isMsg) {
            if (TwtjSdkRoundView.isNearLeft) {
                msgLeft.setVisibility(VISIBLE);
            } else {
                msgRight.setVisibility(VISIBLE);
            }
        } else {
            msgLeft.setVisibility(GONE);
            msgRight.setVisibility(GONE);
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastTouchDownTime = System.currentTimeMillis();
                        mPrevX = motionEvent.getRawX();
                        mPrevY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release within 150 ms of the down is treated as a tap; a longer press
                        // falls through without any action.
                        if (isOnClickEvent()) {
                            // Returning here means a quick second tap neither opens the activity
                            // nor changes the counter.
                            if (isFastDoubleClick()) {
                                return false;
                            }
                            L.e("RoundView", "onTouch: 你点击了悬浮球");
                            // Read, open, increment, write: with 3 stored, the activity is started
                            // and 4 is saved.
                            giftcode = (Integer) SharedPreferenceUtil.getPreference(context, "giftcode", 0);
                            TwtjSdkGiftbagActivity.start((Activity) context);
                            giftcode++;
                            SharedPreferenceUtil.savePreference(context, "giftcode", giftcode);
                        }
                        break;
                }
                return false;
            }
        });


    }

    private long lastClickTime;

    /**
     * Only accepted clicks move lastClickTime. With an accepted click at t=0, a tap at t=400 is
     * rejected (400 < 500) and a tap at t=800 is accepted, because it is still compared with t=0.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 悬浮小图标动画
     */
    public void hidePop() {
        Animation animation;
        /** 设置动画 */
        if (TwtjSdkRoundView.isNearLeft) {
            // The slide direction matches the edge recorded in isNearLeft, so the icon leaves
            // toward the side it is docked on.
            animation = AnimationUtils.loadAnimation(this.context, ResourceUtil.getResourceId(context, "slide_out_left", "anim"));
        } else {
            animation = AnimationUtils.loadAnimation(this.context, ResourceUtil.getResourceId(context, "slide_out_right", "anim"));
        }

        imageview.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hidden window is created before this one is removed, so a ball stays on
                // screen during the swap.
                TwtjSdkRoundView.getInstance().createHideWindow(context);
                TwtjSdkRoundView.getInstance().removeSmallWindow(context);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //隐藏信息提示
    public void hideRoundMsg() {
        msgLeft.setVisibility(GONE);
        msgRight.setVisibility(GONE);
    }

    protected boolean isOnClickEvent() {
        long touchTime = System.currentTimeMillis() - mLastTouchDownTime;
        if (touchTime < TOUCH_TIME_THRESHOLD) {
            return true;
        }
        return false;
    }

    public void updateViewPosition() {
        // Applies the current mParams to this view's window; it needs setParams to have been
        // called and the view to have been added through this WindowManager.
        windowManager.updateViewLayout(TwtjSdkRoundWindowSmallView.this, mParams);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }


    /**
     * Queues message 1 to arrive 3000 ms later; setVisibilityState and stopDelayed cancel it by
     * the same what value.
     */
    public void timehide() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * 处理悬浮窗隐藏消息的Handler。
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * VISIBLE restarts the 3-second message and GONE cancels it; INVISIBLE does neither and only
     * changes visibility.
     */
    public void setVisibilityState(int state) {
        if (state == View.VISIBLE) {
            timehide();
        } else if (state == View.GONE) {
            //主动关闭时 停止定时
            handler.removeMessages(1);
        }
        setVisibility(state);
    }
    public void stopDelayed() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void showRoundMsg() {
        if (TwtjSdkRoundView.isNearLeft) {
            msgLeft.setVisibility(VISIBLE);
        } else {
            msgRight.setVisibility(VISIBLE);
        }
    }

    //贴边动画：分步把小窗移到最近的屏幕边缘
    class AnimationTimerTask extends TimerTask {
        /**
         * Target x: 0 for the left edge, or mWidth minus the icon width for the right edge.
         */
        int mDestX;
        int mStepX;

        public AnimationTimerTask() {
            // Picks the nearer edge from the current x and writes the shared isNearLeft flag. The
            // step is a tenth of the distance to the screen edge: with mWidth 1080, x = 700 goes
            // right with step (1080 − 700) / 10 = 38, and x = 300 goes left with step −30.
            if (mParams.x > mWidth / 2) {
                TwtjSdkRoundView.isNearLeft = false;
                mDestX = mWidth - imageview.getWidth();
                mStepX = (mWidth - mParams.x) / 10;
            } else {
                TwtjSdkRoundView.isNearLeft = true;
                mDestX = 0;
                mStepX = -(mParams.x / 10);
            }
        }

        @Override
        public void run() {
            // Snaps to the target once it is within one step, so x lands exactly on mDestX. With
            // dest 980 and step 38, x moves 700, 738 … 966; the gap is then 14 ≤ 38, so x becomes
            // 980.
            if (Math.abs(mDestX - mParams.x) <= Math.abs(mStepX)) {
                mParams.x = mDestX;
            } else {
                mParams.x = mParams.x + mStepX;
            }
            try {
                // The window update is posted to mHandler because this run method executes on the
                // Timer thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateViewPosition();
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
            // Stopping depends on the caller having stored this task and its timer in
            // mAnimationTask and mAnimationTimer.
            if (mParams.x == mDestX) {
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }
        }
    }
}
