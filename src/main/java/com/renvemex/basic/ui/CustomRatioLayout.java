/*
 * Makes a RelativeLayout keep a fixed width-to-height ratio. The weights and the base side come
 * from XML attributes in init or from the setters. onMeasure takes the base side from an
 * explicitly set size or the parent's spec, derives the other side from the weights, optionally
 * clamps the height, and hands both sizes to RelativeLayout as exact specs. Setters that change
 * the base or the weights call requestLayout so the next pass uses them.
 */
package com.renvemex.basic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomRatioLayout extends RelativeLayout {

    @SuppressWarnings("unused")
    private int mCount = 0;

    /**
     * Ratio terms, read as width : height = mHorizontalWeight : mVerticalWeight; both default to
     * 1, giving a square.
     */
    private int mHorizontalWeight = 1;
    private int mVerticalWeight = 1;

    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    /**
     * Marks ints expected to hold WIDTH or HEIGHT; with SOURCE retention it adds no runtime check,
     * so any int can still be stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Base { }

    @Base
    private int mBaseLine;

    /**
     * Zero means the size from the matching parent measure spec is used instead; setWidth and
     * setHeight set these.
     */
    private int mSpecifiedWidth;
    private int mSpecifiedHeight;

    private Boolean mIsLimitHeight = false;
    private int mLimitHeight;

    public CustomRatioLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CustomRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only the measured height is clamped, and the width derived from the base is left as
     * computed. No requestLayout is called, so the limit applies from the next measure pass.
     */
    public void setLimitHeight(int height) {
        mIsLimitHeight = true;
        mLimitHeight = height;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatioLayout);
            mHorizontalWeight = typedArray.getInt(R.styleable.CustomRatioLayout_crl_horizontal_weight, 1);
            mVerticalWeight = typedArray.getInt(R.styleable.CustomRatioLayout_crl_vertical_weight, 1);
            // A value other than WIDTH or HEIGHT matches neither branch in onMeasure, so both
            // targets stay 0.
            mBaseLine = typedArray.getInt(R.styleable.CustomRatioLayout_crl_base, WIDTH);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mCount++;

        int targetWidth = 0;
        int targetHeight = 0;
        if (mBaseLine == WIDTH) {
            // Example: a width of 300 with weights 4:3 gives 300 / 4f * 3 = 225. The float
            // division keeps the fraction until the final cast truncates it.
            targetWidth = mSpecifiedWidth == 0 ? MeasureSpec.getSize(widthMeasureSpec) : mSpecifiedWidth;
            targetHeight = (int) (targetWidth / (float)mHorizontalWeight * mVerticalWeight);
        }
        if (mBaseLine == HEIGHT) {
            // Mirror of the width case, e.g. height 225 with weights 4:3 gives 225 / 3f * 4 = 300.
            targetHeight = mSpecifiedHeight == 0 ? MeasureSpec.getSize(heightMeasureSpec) : mSpecifiedHeight;
            targetWidth = (int)(targetHeight / (float)mVerticalWeight * mHorizontalWeight);
        }

        // A limit of 0 or less is ignored even after setLimitHeight has been called.
        if (mIsLimitHeight && mLimitHeight > 0) {
            if (targetHeight > mLimitHeight)
                targetHeight = mLimitHeight;
        }

        // Both specs are EXACTLY, so RelativeLayout sizes itself to these values whatever modes
        // the parent passed.
        super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Switching the base to WIDTH also triggers the layout pass; passing 0 falls back to the
     * parent's width.
     */
    public void setWidth(int width) {
        mSpecifiedWidth = width;
        setBase(WIDTH);
    }

    /**
     * Switching the base to HEIGHT also triggers the layout pass; passing 0 falls back to the
     * parent's height.
     */
    public void setHeight(int height) {
        mSpecifiedHeight = height;
        setBase(HEIGHT);
    }

    public void setHorizontalWeight(int horizontalWeight) {
        mHorizontalWeight = horizontalWeight;
        requestLayout();
    }

    public void setVerticalWeight(int verticalWeight) {
        mVerticalWeight = verticalWeight;
        requestLayout();
    }

    public void setBase(@Base int base) {
        mBaseLine = base;
        requestLayout();
    }

    public @Base int getBase() {
        return mBaseLine;
    }
}
