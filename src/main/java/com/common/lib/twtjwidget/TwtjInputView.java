/*
 * Compound input row made of an icon, an EditText and an optional divider line, inflated from
 * view_input. The constructor reads the MaidenbattleInputView attributes, falling back to the
 * username icon, the account_login hint, a white background and a hidden divider. It then inflates
 * the layout, finds the child views and applies the values, in that order, because setData needs
 * the views already found. Callers read the trimmed text and attach text watchers to the inner
 * EditText.
 */
package com.common.lib.twtjwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.R;
import com.common.lib.twtjutils.AppUtils;

/**
 * 公共控件：带图标的输入类
 */
public class TwtjInputView extends LinearLayout {
    private EditText edInput;
    private ImageView imInput;
    private View viewLine;

    private boolean isShowLine;
    private int imResId;
    private int textHintId;
    private int backgroundId;

    public TwtjInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaidenbattleInputView);

        isShowLine = typedArray.getBoolean(R.styleable.MaidenbattleInputView_isShowLine, false);
        imResId = typedArray.getResourceId(R.styleable.MaidenbattleInputView_imRedId, R.drawable.username);
        textHintId = typedArray.getResourceId(R.styleable.MaidenbattleInputView_textHint, R.string.account_login);
        backgroundId = typedArray.getResourceId(R.styleable.MaidenbattleInputView_background, R.color.white);

        // The values are already copied into fields, so the TypedArray can be recycled before the
        // views exist.
        typedArray.recycle();

        addView();
        findAllViews();
        setData();
    }

    private void addView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_input, this, true);
    }

    private void findAllViews() {
        edInput = findViewById(R.id.edInput);
        imInput = findViewById(R.id.imInput);
        viewLine = findViewById(R.id.viewLine);
    }

    private void setData() {
        setBackgroundResource(backgroundId);
        viewLine.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        imInput.setImageResource(imResId);
        edInput.setHint(textHintId);
    }

    public String getInputText() {
        // Leading and trailing whitespace is dropped, for example "  abc " gives "abc", and input
        // of only spaces gives "".
        return edInput.getText().toString().trim();
    }

    /**
     * After every measure pass, the layout params are replaced with full width, a height of 60 dp
     * and side margins of 20 dp. Size settings for this view in XML are therefore overridden.
     * setLayoutParams asks for a new layout pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 60));
        params.leftMargin = AppUtils.dip2px(getContext(), 20);
        params.rightMargin = AppUtils.dip2px(getContext(), 20);
        setLayoutParams(params);
    }

    /**
     * 为输入框添加监听器
     *
     * @param textWatcher 监听器
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        // Each call adds another watcher, so earlier watchers keep firing.
        edInput.addTextChangedListener(textWatcher);
    }

}
