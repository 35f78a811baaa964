/*
 * Keeps a single manager that adds the gift float to the window, either as a small window or as an
 * edge-hidden view. showRoundView removes the hidden view and adds the small one, while
 * createHideWindow adds the hidden one, whose click calls showRoundView again. The layout params
 * are built on the first showRoundView and reused by both views, so the float keeps its position
 * between them.
 */
package com.common.lib.twtjwidget.giftbagwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.common.lib.DataStore;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjwidget.TwtjFloatWindowHideView;
import com.common.lib.twtjwidget.TwtjFloatWindowMgr;

/**
 * 礼包悬浮球的窗口管理
 */
public class TwtjSdkRoundView {
    public static boolean isMsg;
    /**
     * Chooses which edge the hidden view is made for; starts on the left.
     */
    public static boolean isNearLeft = true;
    private static TwtjSdkRoundView instance;
    private TwtjSdkRoundWindowSmallView smallWindow;
    private TwtjFloatWindowHideView hideWindow;
    private WindowManager.LayoutParams params;

    public static TwtjSdkRoundView getInstance() {
        if (instance == null) {
            instance = new TwtjSdkRoundView();
        }
        return instance;
    }

    public void showRoundView(Activity activity) {
        removeHideWindow(activity);
        if (smallWindow != null) {
            // An existing small window is kept, so repeated calls add no second view.
            return;
        }
        if (params == null) {
            params = new WindowManager.LayoutParams();
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // Not touch-modal and not focusable, so touches outside the float and key input still
            // reach the activity beneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // First placement is a third of the way down, e.g. 800 px on a display 2400 px high.
            params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        }
        smallWindow = new TwtjSdkRoundWindowSmallView(activity);
        smallWindow.setParams(params);
        getManager(activity).addView(smallWindow, params);
    }

    public void closeRoundView(Context context) {
        removeSmallWindow(context);
        removeHideWindow(context);
    }

    public void createHideWindow(final Context context) {
        if (hideWindow == null) {
            // The setOnClickListener below replaces the view's own click handler, so a click
            // restores this manager's small window instead.
            hideWindow = new TwtjFloatWindowHideView(context, isNearLeft ? TwtjFloatWindowMgr.LEFT : TwtjFloatWindowMgr.RIGHT);
            UrlUtil.setImageBitmap((Activity) context, DataStore.getInstance().getGiftInfo().getData().getIcon(), hideWindow);
            hideWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoundView((Activity) context);
                }
            });
            getManager(context).addView(hideWindow, params);
        }
    }

    public void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            smallWindow.stopDelayed();
            // removeView on a view that is not attached would throw, hence the check; the
            // reference is dropped either way.
            if (smallWindow.isAttachedToWindow()) {
                getManager(context).removeView(smallWindow);
            }
            smallWindow = null;
        }
    }

    private void removeHideWindow(Context context) {
        if (hideWindow != null) {
            if (hideWindow.isAttachedToWindow()) {
                getManager(context).removeView(hideWindow);
            }
            hideWindow = null;
        }
    }

    private WindowManager getManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
