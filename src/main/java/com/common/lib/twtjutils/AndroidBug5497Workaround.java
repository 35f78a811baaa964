package com.common.lib.twtjutils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does not shrink the content for the soft keyboard, so this
 * sets the content's height to the visible part of the window whenever that changes.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The instance stays alive through the layout listener it registers.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Must be called after setContentView, when content already has a child.
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
            int fullHeight = childOfContent.getRootView().getHeight();
            // A drop of more than a quarter of the root height is taken as the keyboard. Example:
            // root 2000, visible 1200; 800 > 500, so the height becomes 1200.
            params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : fullHeight;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
