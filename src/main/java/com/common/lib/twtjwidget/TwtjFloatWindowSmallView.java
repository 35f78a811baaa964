/*
 * Draggable floating button shown in its own WindowManager window. The touch listener compares the
 * finger's travel with the system touch slop to tell a tap from a drag. A drag moves the window
 * through the LayoutParams given to setParams. On release it snaps to the nearer screen edge and
 * stores the position in TwtjFloatWindowMgr.posX and posY. A tap opens TwtjMenuActivity unless the
 * big or the small view's animation lock is set. Three seconds after a drag, or after timehide, a
 * Handler runnable slides the button out and swaps it for the hide window; the next touch or
 * stopDelayed cancels that timer. setParams must be called before the first drag.
 */
package com.common.lib.twtjwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.twtjsdk.TwtjMenuActivity;
import com.common.lib.twtjutils.ResourceUtil;

public class TwtjFloatWindowSmallView extends LinearLayout {
    /**
     * 屏幕边缘
     */
    private final int LEFT = 0;
    /**
     * Edge codes local to this view, passed to smallFloatExitAnimation and compared only with each
     * other.
     */
    private final int RIGHT = 1;
    /**
     * 小按钮的宽度
     */
    public static int viewWidth;
    /**
     * 小按钮的高度
     */
    public static int viewHeight;
    /**
     * 小按钮
     */
    private ImageView view;
    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;
    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;
    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float x;
    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float y;
    /**
     * 记录按下时的x值
     */
    private float mTouchX;
    /**
     * 记录按下时的y值
     */
    private float mTouchY;
    private float StartX = 0;
    private float StartY = 0;

    private int leftOrRight;

    /**
     * 记录当前的触摸模式
     */
    public boolean isMove = false;

    /**
     * 保存点击时间
     */
    private static long lastClickTime;

    private Context context;

    /**
     * 悬浮窗是否有对话框显示
     */
    private boolean isDialogShowing = false;

    /**
     * 悬浮窗是否可见
     */
    private boolean isVisible = true;

    /**
     * 动画锁
     */
    public static boolean isAnimation = false;

    public TwtjFloatWindowSmallView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "sysdk_layout_small_float"), this);
        view = findViewById(ResourceUtil.getId(context, "sy_samll_float_iv"));

        // The sizes come from the layout params, so they can be a negative constant such as
        // WRAP_CONTENT. Because the fields are static, they hold whatever the most recently built
        // instance found.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        setOnTouchListener(touchListener);
    }

    /**
     * 监听触屏事件
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each touch event cancels the pending auto-hide, so the button does not slide away
            // while it is being handled.
            timeListener.removeCallbacks(noTouchRunnable);

            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            // The raw y is shifted by the top of the visible display frame. For example, a raw y
            // of 500 with a frame top of 60 gives 440.
            int top = frame.top;

            x = event.getRawX();
            y = event.getRawY() - top;

            int rightWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The finger's offset inside the view. Subtracting it later keeps the point
                    // that was grabbed under the finger, instead of moving the view's corner to
                    // it.
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    StartX = x;
                    StartY = y;
                    isMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Straight-line distance from the press point. For example, going from
                    // (100,200) to (103,204) is 5 pixels. Once the distance reaches the touch
                    // slop, isMove stays true until the finger is lifted.
                    int length = (int) Math.sqrt(Math.abs((StartX - (int) x)
                            * (StartX - (int) x) + (StartY - (int) y)
                            * (StartY - (int) y)));
                    if (length >= ViewConfiguration.getTouchSlop()) {
                        isMove = true;
                        updateViewPosition();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (isMove) {  // 贴边
                        isMove = false;
                        // Snaps to the nearer edge. On a 1080-pixel-wide screen, a release at
                        // x=600 becomes x=1080. The clamp in updateViewPosition then pulls the
                        // window back onto the screen.
                        if (x <= rightWidth / 2) {
                            x = 0;
                        } else {
                            x = rightWidth;
                        }
                        // The stored position is what noTouchRunnable later reads to pick the side
                        // to slide out toward.
                        TwtjFloatWindowMgr.posX = x - mTouchX;
                        TwtjFloatWindowMgr.posY = y - mTouchY;

                        updateViewPosition();

                        // 松开后3秒还未操作隐藏
                        timeListener.postDelayed(noTouchRunnable, 3000);

                    } else  {
                        // A tap is ignored while the big view or this view is animating. The
                        // auto-hide timer is cancelled before the menu opens.
                        if (!TwtjFloatWindowBigView.isAnimation&& !isAnimation){
                            if (timeListener!=null){
                                timeListener.removeCallbacks(noTouchRunnable);
                            }
                            openBigWindow();
                        }
                    }
                    // Clears the grab offset so the next gesture starts fresh.
                    mTouchX = mTouchY = 0;
                    break;
                default:
                    break;
            }
            // Returning true consumes the DOWN, which makes the view receive the MOVE and UP
            // events that follow.
            return true;
        }
    };
    private Handler timeListener=new Handler();
    /**
     * Slides left when posX is at or before half the screen width, and right otherwise.
     */
    private Runnable noTouchRunnable=new Runnable() {
        @Override
        public void run() {

            if (TwtjFloatWindowMgr.posX <= TwtjFloatWindowMgr.getScreenWidth() / 2){
                smallFloatExitAnimation(LEFT);
            }else {
                smallFloatExitAnimation(RIGHT);
            }

        }
    };
    /**
     * Does nothing while the small view's lock is set. When the slide-out ends, it records
     * WIN_HIDE and replaces this window with the hide window. The listener is attached just after
     * startAnimation, before any frame has been drawn.
     */
    private void smallFloatExitAnimation(int LeftOrRight) {

        if (isAnimation) {
            return;
        }
        isAnimation = true;

        Animation animation = null;
        if (LeftOrRight == LEFT) {
            animation = AnimationUtils.loadAnimation(context, ResourceUtil.getResourceId(this.context, "sysdk_slide_out_left", "anim"));
        } else if (LeftOrRight == RIGHT) {
            animation = AnimationUtils.loadAnimation(context, ResourceUtil.getResourceId(this.context, "sysdk_slide_out_right", "anim"));
        }


        view.startAnimation(animation);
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
                TwtjFloatWindowMgr.winStatus = TwtjFloatWindowMgr.WIN_HIDE;

                TwtjFloatWindowMgr.createHideWindow(context);
                TwtjFloatWindowMgr.removeSmallWindow(context);
            }
        });
    }




    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Window origin equals finger position minus grab offset. For example, a finger at
        // (500,440) that grabbed the view at (30,30) puts the window at (470,410).
        mParams.x = (int) (x - mTouchX);
        mParams.y = (int) (y - mTouchY);

        int rightWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int center = rightWidth / 2;

        view.setImageResource(ResourceUtil.getDrawableId(getContext(), "hemei_img_float"));

        // Only the right edge is clamped. With a screen width of 1080, a getBottomStatusHeight of
        // 0 and a view 120 wide, x is capped at 960.
        if (this.mParams.x > TwtjFloatWindowMgr.getScreenWidth() - TwtjFloatWindowMgr.getBottomStatusHeight(context) - getWidth()) {
            this.mParams.x = TwtjFloatWindowMgr.getScreenWidth() - TwtjFloatWindowMgr.getBottomStatusHeight(context)  - getWidth();
        }

        windowManager.updateViewLayout(this, mParams);
        // The button stays invisible while isDialogShowing is set.
        setVisibility(isDialogShowing ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 获取小悬浮窗的Params参数
     *
     * @return 悬浮窗的Params参数
     */
    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    /**
     * 小悬浮窗是否有对话框显示
     */
    public boolean isDialogShowing() {
        return isDialogShowing;
    }

    /**
     * 短时间内是否为重复点击
     *
     * @return 如果为重复点，返回真。
     */
    protected boolean isFastClick() {
        // Every call records its time. Two calls less than 900 ms apart return true, and the first
        // call after start returns false. lastClickTime is static, so all instances share it.
        long nowTime = System.currentTimeMillis();
        long dTime = nowTime - lastClickTime;
        lastClickTime = nowTime;
        if (dTime < 900) {
            return true;
        }
        return false;
    }

    /**
     * 设置小悬浮窗是否可见
     * @param condition true : 悬浮窗显示 ； false ：悬浮窗隐藏
     */
    public void setVisible(boolean condition) {
        // The flag is tracked apart from getVisibility(), so isVisible reports the value requested
        // here.
        isVisible = condition;
        setVisibility(condition ? VISIBLE : INVISIBLE);

    }

    public boolean isVisible() {
        return isVisible;
    }

    private void openBigWindow() {
        // Records WIN_BIG and opens TwtjMenuActivity instead of building a TwtjFloatWindowBigView.
        TwtjFloatWindowMgr.winStatus = TwtjFloatWindowMgr.WIN_BIG;
        Intent intent = new Intent(context, TwtjMenuActivity.class);
        context.startActivity(intent);
    }

    public void stopDelayed() {
        if (timeListener!=null){
            timeListener.removeCallbacks(noTouchRunnable);
        }
    }

    /**
     * Starts the same 3-second auto-hide used after a drag. stopDelayed cancels it.
     */
    public void timehide(){
        timeListener.postDelayed(noTouchRunnable, 3000);
    }

}
