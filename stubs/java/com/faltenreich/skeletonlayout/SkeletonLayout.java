/* Stand-in for SkeletonLayout (com.faltenreich.skeletonlayout.SkeletonLayout): while showing the skeleton, every
 * visible leaf view inside is drawn as a grey rounded block instead of its content. */
package com.faltenreich.skeletonlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SkeletonLayout extends FrameLayout {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCornerRadius;
    private boolean mIsSkeleton;

    public SkeletonLayout(Context context) {
        this(context, null);
    }

    public SkeletonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeletonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library's mask attributes in attrs are never read here. The color and the 8dp corner
        // radius are fixed, and no shimmer is drawn, whereas the library shows a shimmer by
        // default.
        mMaskPaint.setColor(Color.parseColor("#E1E1E1"));
        mCornerRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public void showSkeleton() {
        mIsSkeleton = true;
        invalidate();
    }

    public void showOriginal() {
        mIsSkeleton = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mIsSkeleton) {
            super.dispatchDraw(canvas);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            drawMask(canvas, getChildAt(i));
        }
    }

    private void drawMask(Canvas canvas, View view) {
        if (view.getVisibility() != VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                drawMask(canvas, group.getChildAt(i));
            }
            return;
        }
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(view, rect);
        canvas.drawRoundRect(new RectF(rect), mCornerRadius, mCornerRadius, mMaskPaint);
    }

    /**
     * Touches do not reach the views behind the skeleton.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsSkeleton || super.onInterceptTouchEvent(ev);
    }
}
