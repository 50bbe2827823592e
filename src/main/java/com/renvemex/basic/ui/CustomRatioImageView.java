/*
 * An ImageView whose measured height follows its width and two integer weights set in code. If
 * either weight is zero or below, it measures like a plain ImageView. Each setter requests a new
 * layout so the new ratio applies at once.
 */
package com.renvemex.basic.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按宽高比显示的 ImageView：高度 = 宽度 / 水平权重 * 垂直权重
 * 权重未设置（或为 0）时按普通 ImageView 测量
 */
public class CustomRatioImageView extends AppCompatImageView {

    private int mHorizontalWeight;
    private int mVerticalWeight;

    public CustomRatioImageView(Context context) {
        super(context);
    }

    public CustomRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHorizontalWeight <= 0 || mVerticalWeight <= 0) {
            return;
        }
        // An UNSPECIFIED width spec gives no parent size, so the width the superclass measured is
        // kept.
        int targetWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300 with weights 4 and 3 gives 300 / 4 * 3 = 225. The float division
        // keeps fractions until the final truncation.
        int targetHeight = (int) (targetWidth / (float) mHorizontalWeight * mVerticalWeight);
        setMeasuredDimension(targetWidth, targetHeight);
    }

    public void setHorizontalWeight(int horizontalWeight) {
        mHorizontalWeight = horizontalWeight;
        requestLayout();
    }

    public void setVerticalWeight(int verticalWeight) {
        mVerticalWeight = verticalWeight;
        requestLayout();
    }
}
