/*
 * Draws five stars in a row, filled to a rating from 0 to 5 in half steps. It uses the given
 * drawables, or a built-in star path in gray and amber when none is set. setEduStarScore and touch
 * input both go through setStarRating, which rounds, clamps and redraws. Unless in indicator mode,
 * a touch updates the rating as the finger moves and reports the final value to the listener on
 * release; in indicator mode touches go to View's normal handling.
 */
package com.renvemex.basic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 5 颗星的评分控件，支持半星（0 ~ 5 星）
 * 非指示器模式下，点击或滑动星星即可打分，抬起时回调 onClickStarView
 * 指示器模式（只读）下，触摸交给普通的点击监听
 */
public class CustomStarView extends View {

    private static final int STAR_COUNT = 5;

    private float mStarRating;
    private boolean mIsIndicator;
    private CustomStarViewListener mListener;

    private Drawable mHollowStar;
    private Drawable mSolidStar;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    private int mStarSize;
    private int mStarSpacing;

    public interface CustomStarViewListener {
        /**
         * @param index 星级（0.5 ~ 5）
         */
        void onClickStarView(float index);
    }

    public CustomStarView(Context context) {
        this(context, null);
    }

    public CustomStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Defaults of 18dp star size and 4dp spacing, converted to pixels; onMeasure may replace
        // the size.
        mStarSize = (int) (18 * density);
        mStarSpacing = (int) (4 * density);
    }

    /**
     * 传入 10 分制的分数，显示为 score / 2 颗星（按半星取整）
     */
    public void setEduStarScore(float score) {
        setStarRating(score / 2);
    }

    public float getStarRating() {
        return mStarRating;
    }

    private void setStarRating(float rating) {
        // Rounds to the nearest half, then clamps to 0..5. Score 7.3 gives 3.65, and round(7.3) is
        // 7, so the rating is 3.5; a score of 12 clamps to 5.
        rating = Math.round(rating * 2) / 2f;
        mStarRating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public void setIsIndicator(boolean isIndicator) {
        mIsIndicator = isIndicator;
    }

    public void setCustomStarViewListener(CustomStarViewListener listener) {
        mListener = listener;
    }

    public void setHollowStar(@DrawableRes int resId) {
        mHollowStar = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSolidStar(@DrawableRes int resId) {
        mSolidStar = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定时星星大小随高度
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Example: an exact height of 30px with 3px top and bottom padding gives 24px stars.
            mStarSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpacing;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * (mStarSize + mStarSpacing);
            drawStar(canvas, mHollowStar, Color.parseColor("#E0E0E0"), left, top);
            // The fraction of star i to fill. Rating 3.5 gives 1 for stars 0 to 2, 0.5 for star 3,
            // and a negative value for star 4, which is skipped.
            float fill = Math.min(1f, mStarRating - i);
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part of the box limits the solid star to that part, so the
                // hollow star shows on the right. save and restore keep the clip from reaching the
                // next star.
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                drawStar(canvas, mSolidStar, Color.parseColor("#FFB400"), left, top);
                canvas.restore();
            }
        }
    }

    private void drawStar(Canvas canvas, Drawable drawable, int color, int left, int top) {
        if (drawable != null) {
            drawable.setBounds(left, top, left + mStarSize, top + mStarSize);
            drawable.draw(canvas);
            return;
        }
        // 未设置图片时画五角星
        float r = mStarSize / 2f;
        float cx = left + r;
        float cy = top + r;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between the outer radius and 0.4 of it, each 36 degrees apart,
            // starting straight up at minus 90 degrees; the even points are the tips.
            float radius = i % 2 == 0 ? r : r * 0.4f;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mStarPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsIndicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // Returning true on DOWN keeps the MOVE and UP events coming to this view.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setStarRating(getRatingAt(event.getX()));
                return true;
            // The listener gets the rating after rounding and clamping, so a value from 0.5 to 5.
            case MotionEvent.ACTION_UP:
                setStarRating(getRatingAt(event.getX()));
                if (mListener != null) {
                    mListener.onClickStarView(mStarRating);
                }
                return true;
            default:
                return true;
        }
    }

    // 触点落在某颗星的左半边为半星，右半边为整星，最少半星
    private float getRatingAt(float x) {
        // Each star takes its size plus one spacing. With 18px stars, 4px spacing and no padding,
        // x = 30 gives 1.36, index 1 and inStar 0.44, so 1.5 stars; x = 40 gives 2.0. Touches left
        // of the padding truncate to index 0 and yield the 0.5 minimum.
        float star = (x - getPaddingLeft()) / (mStarSize + mStarSpacing);
        int index = (int) star;
        float inStar = (star - index) * (mStarSize + mStarSpacing) / mStarSize;
        float rating = index + (inStar <= 0.5f ? 0.5f : 1f);
        return Math.max(0.5f, Math.min(STAR_COUNT, rating));
    }
}
