/*
 * Plain view used as a divider. It gives itself a default background when the layout set none, and
 * it can be forced to a fixed pixel height that overrides measurement.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分隔条，默认浅灰背景；setHeight 在没有 LayoutParams 时也生效（列表的 header / footer）
 */
public class CustomSeparatorView extends View {

    /**
     * -1 means no forced height. Any value of zero or above, including 0, takes effect in
     * onMeasure.
     */
    private int mHeight = -1;

    public CustomSeparatorView(Context context) {
        this(context, null);
    }

    public CustomSeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
    }

    public void setHeight(int height) {
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width still follows the parent's spec, but the height ignores it. setHeight(20) measures
        // 20 px tall whatever height the parent offers.
        if (mHeight >= 0) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
