/*
 * Shows one of three floating overlay views (small, big or hide) through the system WindowManager,
 * all sharing one static LayoutParams so the position carries over when switching between them.
 * createSmallWindow builds those params on first use from posX/posY plus the status bar height,
 * and the big and hide variants reuse them. Each variant picks LEFT or RIGHT by comparing the
 * current view's horizontal centre with half the screen width. getManager refreshes the cached
 * screen size on every call, so screenWidth/screenHeight are current only after it has run.
 */
package com.common.lib.twtjwidget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

/**
 * 窗口管理
 */
public class TwtjFloatWindowMgr {
    private static TwtjFloatWindowSmallView smallWindow;

    private static TwtjFloatWindowBigView bigWindow;

    private static TwtjFloatWindowHideView hideWindow;

    private static WindowManager mWindowManager;

    /**
     * Single params object handed to every addView call; created only in createSmallWindow and
     * cleared only in onDestory.
     */
    private static WindowManager.LayoutParams windowParams;

    /**
     * Holds one of WIN_NONE, WIN_SMALL, WIN_BIG or WIN_HIDE; set here to WIN_SMALL and WIN_NONE.
     */
    public static int winStatus;

    /**
     * Seed position for the params, and the value tested against half the screen width to decide
     * whether to snap to the right edge.
     */
    public static float posX = 0, posY = 0;

    public static final int WIN_SMALL = 1;
    
    public static final int WIN_BIG = 2;
    
    /**
     * Side codes passed to the big and hide view constructors.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    
    public static final int WIN_NONE = 0;
    public static final int WIN_HIDE = 3;

    /**
     * Cached from the resources display metrics by getManager; zero until getManager first runs.
     */
    private static int screenWidth;

    private static int screenHeight;
    
    /**
     * Expects windowParams to exist already, so createSmallWindow must have run first.
     */
    public static void createBigWindow(Context context) {

        WindowManager windowManager = getManager(context);
        int halfScreenWidth = TwtjFloatWindowMgr.getScreenWidth()/2;
        int width=0;
        int widthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int expandSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (bigWindow == null) {
            if(smallWindow!=null){
                smallWindow.measure(widthMeasureSpec, expandSpec);
                width=smallWindow.getMeasuredWidth();
            }else if (hideWindow!=null) {
                hideWindow.measure(widthMeasureSpec, expandSpec);
                width=hideWindow.getMeasuredWidth();
            }
            // Chooses the side from the centre of whichever view is showing, e.g. half screen 540,
            // x 500, width 100 gives 550 > 540, so RIGHT.
            if (TwtjFloatWindowMgr.windowParams.x + (width/2) <= halfScreenWidth) {
                bigWindow = new TwtjFloatWindowBigView(context,LEFT);
            } else {
                bigWindow = new TwtjFloatWindowBigView(context,RIGHT);
            }
        }
        bigWindow.measure(widthMeasureSpec, expandSpec);
        // Clamps x so the big view ends before screenWidth minus the bottom bar, e.g. 1080 wide,
        // bar 0, view 400 wide: x 900 becomes 680.
        if(TwtjFloatWindowMgr.windowParams.x>screenWidth-getBottomStatusHeight(context)-bigWindow.getMeasuredWidth()){
            windowParams.x=screenWidth-getBottomStatusHeight(context)-bigWindow.getMeasuredWidth();
        }
        // This type stays in the shared params until createSmallWindow sets its own type again.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        windowManager.addView(bigWindow, windowParams);
    }

    public static void createHideWindow(Context context) {
        WindowManager windowManager = getManager(context);
        int halfScreenWidth = TwtjFloatWindowMgr.getScreenWidth()/2;
        if (hideWindow == null) {
            int widthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int expandSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // smallWindow must be non-null whenever hideWindow has not been built yet.
            smallWindow.measure(widthMeasureSpec, expandSpec);
            int halfSmallWidth = smallWindow.getMeasuredWidth()/2;
            if (TwtjFloatWindowMgr.windowParams.x + halfSmallWidth <= halfScreenWidth) {
                hideWindow = new TwtjFloatWindowHideView(context,LEFT);
            } else {
                hideWindow = new TwtjFloatWindowHideView(context,RIGHT);
                // On the right side the position moves by half the small view's width.
                windowParams.x += halfSmallWidth;
            }
        }
        // When posX lies past the middle, the hide view is pinned flush to the right edge, with
        // the bottom bar height also taken off in landscape.
        if((int) posX > halfScreenWidth){
            int widthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int expandSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            hideWindow.measure(widthMeasureSpec, expandSpec);
            int orientation = context.getResources().getConfiguration().orientation; 
            if(Configuration.ORIENTATION_LANDSCAPE == orientation){
                windowParams.x = screenWidth - getBottomStatusHeight(context)-hideWindow.getMeasuredWidth();
            }else{
                windowParams.x = screenWidth-hideWindow.getMeasuredWidth();
            }
        }
        windowManager.addView(hideWindow, windowParams);
    }
    public static void createSmallWindow(Context context) {

        // Animation flag is reset before the view is built or reused.
        TwtjFloatWindowSmallView.isAnimation = false;
        int statusBarHeight = 0;
        try {
            statusBarHeight = getStatusBarHeight(context);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        WindowManager windowManager = getManager(context);
        // 方便更新小浮窗位置
        if (smallWindow == null) {
            smallWindow = new TwtjFloatWindowSmallView(context);
            // Params are built once and then reused; y is shifted down by the status bar height,
            // which stays 0 if reading it fails.
            if (windowParams == null) {
                windowParams = new WindowManager.LayoutParams();
                windowParams.format = PixelFormat.RGBA_8888;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                windowParams.x = (int)posX;
                windowParams.y = (int)posY+statusBarHeight;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        // Set on every call because createBigWindow switches the shared params to a dialog type.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        // Same right-edge snap as the hide view, measured with unspecified specs to get the
        // natural width.
        if((int) posX > screenWidth/2){
            int widthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int expandSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            smallWindow.measure(widthMeasureSpec, expandSpec);
            int orientation = context.getResources().getConfiguration().orientation; 
            if(Configuration.ORIENTATION_LANDSCAPE == orientation){
                windowParams.x = screenWidth - getBottomStatusHeight(context)-smallWindow.getMeasuredWidth();
            }else{
                windowParams.x = screenWidth-smallWindow.getMeasuredWidth();
            }
        }
        smallWindow.setParams(windowParams);
        // Adds the view only when it is not attached yet, so a repeat call just refreshes the
        // params.
        if (smallWindow.getParent() == null){
            windowManager.addView(smallWindow, windowParams);
        }
        smallWindow.timehide();
    }

    /**
     * 底部下方状态栏高度
     * 
     * @param context
     * @return
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager windowManager = getManager(context);
        int totalHeight = 0;
        int totalWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        totalHeight = dm.heightPixels;
        totalWidth = dm.widthPixels;
        // Height greater than width is treated as portrait, where the difference in height is
        // returned; otherwise the difference in width. E.g. resources height 1920, display height
        // 1794 gives 126.
        if(TwtjFloatWindowMgr.screenHeight-TwtjFloatWindowMgr.screenWidth>0){
            return TwtjFloatWindowMgr.screenHeight - totalHeight;
        }
        return TwtjFloatWindowMgr.screenWidth - totalWidth;

    }

    private static WindowManager getManager(Context context) {
        // Overwrites the cached screen size each time, so any method using screenWidth should call
        // this first.
        TwtjFloatWindowMgr.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TwtjFloatWindowMgr.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 状态栏高度，通过反射读取系统资源，失败时返回 0
     * 
     * @param c
     * @return
     */

    public static int getStatusBarHeight(Context c) {
        int stateBarHeight = 0;
        try {
            // Reads the internal status_bar_height resource id by reflection and converts it to
            // pixels; any exception leaves the result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            stateBarHeight = c.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateBarHeight;
    }
    
    /**
     * Reports only that the reference is set, not that the view is attached.
     */
    public static boolean isSmallWindowShowing() {
        return smallWindow != null;
    }

    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null || hideWindow!=null;
    }
    
    /**
     * Drops every reference without calling removeView, so views still attached are not detached
     * here.
     */
    public static void onDestory(){
        mWindowManager = null;
        
        smallWindow = null;

        bigWindow = null;

        hideWindow = null;

        windowParams = null;
    }
    
    /**
     * Removes big, then hide, then small, and clears both animation flags afterwards.
     */
    public static void removeAllwin(Context context)
    {
        winStatus = WIN_NONE;
        removeBigWindow(context);
        removeHideWindow(context);
        removeSmallWindow(context);
        TwtjFloatWindowBigView.isAnimation = false;
        TwtjFloatWindowSmallView.isAnimation = false;
    }
    
    public static void removeBigWindow(Context context) {
        TwtjFloatWindowBigView.isAnimation = false;
        if (bigWindow != null) {
            if (context != null) {
                WindowManager windowManager=getManager(context);
                if(windowManager!=null){
                    windowManager.removeView(bigWindow);
                }
            }
            // The field is cleared whether or not a context was given.
            bigWindow = null;
        }
    }
    public static void removeHideWindow(Context context) {       
        if (hideWindow != null) {
            if (context != null) {
                WindowManager windowManager=getManager(context);
                if(windowManager!=null){
                    windowManager.removeView(hideWindow);
                }
            }
            hideWindow = null;
        }
    }

    public static void removeSmallWindow(Context context) {
        TwtjFloatWindowSmallView.isAnimation = false;
        if (smallWindow != null) {
            smallWindow.stopDelayed();
            if (context != null) {
                WindowManager windowManager=getManager(context);
                if(windowManager!=null){
                    // Exceptions from removal are swallowed, so a repeated removal does not throw.
                    try {
                        windowManager.removeView(smallWindow);
                    } catch (Exception e) {
                        // the view may already be detached
                    }
                }
            }
            smallWindow = null;
        }
    }

    public static void showSmallwin(Context context) {
        winStatus = WIN_SMALL;
        TwtjFloatWindowBigView.isAnimation = false;
        TwtjFloatWindowSmallView.isAnimation = false;
        // The small view is added with the shared params before the big and hide views are
        // removed, so it takes over their current position.
        createSmallWindow(context);
        removeBigWindow(context);
        removeHideWindow(context);
    }
}
