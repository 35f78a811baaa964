/*
 * Header bar for the register and login screens. It inflates layout_login_header by resource name
 * and exposes its back button, which callers can hide or give a click listener.
 */
package com.common.lib.twtjwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.lib.twtjutils.ResourceUtil;

/**
 * 公共控件：注册、登录标题栏
 */
public class TwtjLoginHeaderView extends LinearLayout {

    private View imBack;

    public TwtjLoginHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addView();
        findAllViews();
    }

    private void addView() {
        LayoutInflater.from(getContext())
                .inflate(ResourceUtil.getLayoutId(this.getContext(), "layout_login_header"), this, true);
    }

    private void findAllViews() {
        imBack = findViewById(ResourceUtil.getId(this.getContext(), "iv_login_back"));
    }

    public void setHideBackBtn() {
        // GONE, not INVISIBLE, so the button takes up no space in the header.
        imBack.setVisibility(GONE);
    }

    public void setLeftBtnClickListener(OnClickListener onClickListener) {
        imBack.setOnClickListener(onClickListener);
    }

}
