/*
 * Shows the float drawable at half opacity; by default a click calls
 * TwtjFloatWindowMgr.showSmallwin with the context given at construction.
 */
package com.common.lib.twtjwidget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.twtjutils.ResourceUtil;

/**
 * 贴边隐藏的半透明悬浮球，点击后恢复小悬浮窗
 */
public class TwtjFloatWindowHideView extends ImageView {

    public TwtjFloatWindowHideView(final Context context, int side) {
        super(context);
        setImageResource(ResourceUtil.getDrawableId(context, "hemei_img_float"));
        setAlpha(0.5f);
        // setOnClickListener keeps only one listener, so a caller that sets its own replaces this
        // one.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwtjFloatWindowMgr.showSmallwin(context);
            }
        });
    }
}
