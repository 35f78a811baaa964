/*
 * Title bar that inflates view_topbar by resource name and paints a white background. By default,
 * tapping the back area finishes the host Activity, and callers can replace that with
 * setLeftBtnClickListener. setData fills in the title text, the background colour and an optional
 * left drawable from its fields.
 */
package com.common.lib.twtjwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.twtjutils.AppUtils;
import com.common.lib.twtjutils.ResourceUtil;

/**
 * 公共控件：标题栏
 */
public class TwtjTopBarView extends LinearLayout implements View.OnClickListener {

    private FrameLayout imBack;
    private TextView tvTitle;

    private int titleResId;
    private int colorId;
    private boolean isShowIm;
    private int resId;

    public TwtjTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addView();
        findAllViews();
        setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    private void addView() {
        LayoutInflater.from(getContext())
                .inflate(ResourceUtil.getLayoutId(this.getContext(), "view_topbar"), this, true);
    }

    private void findAllViews() {
        tvTitle = findViewById(ResourceUtil.getId(this.getContext(), "tvTitle"));
        imBack = findViewById(ResourceUtil.getId(this.getContext(), "imBack"));
        //默认直接点击finish关闭当前页面，若需定制可在引用的Activity中添加事件setLeftBtnClickListener
        imBack.setOnClickListener(this);
    }

    private void setData() {
        // A title id of -1 means no title, so the text is set to empty.
        tvTitle.setText(titleResId != -1 ? AppUtils.getString(getContext(), titleResId) : "");
        setBackgroundColor(AppUtils.getColor(getContext(), colorId));
        if (isShowIm) {
            Drawable drawable = AppUtils.getDrawable(getContext(), resId);
            // setCompoundDrawables needs explicit bounds. The drawable is drawn at 55×25 dp
            // whatever its own size.
            drawable.setBounds(0, 0, AppUtils.dip2px(getContext(), 55), AppUtils.dip2px(getContext(), 25));
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing when the view's context is not an Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Full width and a height of 45 dp are written into the existing layout params after each
        // measure. This relies on the parent having already assigned params.
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = AppUtils.dip2px(getContext(), 45);
    }


    /**
     * A view holds only one click listener, so this replaces the default finish behaviour.
     */
    public void setLeftBtnClickListener(OnClickListener onClickListener) {
        imBack.setOnClickListener(onClickListener);
    }

}
