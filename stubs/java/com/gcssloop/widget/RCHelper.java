/* Stand-in for RCLayout 1.8.x (com.gcssloop.widget): the shared round-corner clip and stroke of RCImageView and
 * RCRelativeLayout, read from the RCAttrs attributes. */
package com.gcssloop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.renvemex.education.R;

class RCHelper {

    private final float[] mRadii = new float[8];
    private boolean mRoundAsCircle;
    private int mStrokeWidth;
    private int mStrokeColor;

    private final Path mClipPath = new Path();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;

    RCHelper(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        mRoundAsCircle = ta.getBoolean(R.styleable.RCAttrs_round_as_circle, false);
        int corner = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        setCorner(0, ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, corner));
        setCorner(1, ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, corner));
        setCorner(2, ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, corner));
        setCorner(3, ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, corner));
        mStrokeColor = ta.getColor(R.styleable.RCAttrs_stroke_color, Color.WHITE);
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
        ta.recycle();
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    private void setCorner(int index, int radius) {
        mRadii[index * 2] = radius;
        mRadii[index * 2 + 1] = radius;
    }

    void setRadius(int radius) {
        for (int i = 0; i < 4; i++) {
            setCorner(i, radius);
        }
        refreshPath();
    }

    void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    void onSizeChanged(int w, int h) {
        mWidth = w;
        mHeight = h;
        refreshPath();
    }

    private void refreshPath() {
        mClipPath.reset();
        // The shape covers the whole view, padding included, whereas RCLayout's own helper fits it
        // inside the view's padding.
        RectF rect = new RectF(0, 0, mWidth, mHeight);
        if (mRoundAsCircle) {
            float r = Math.min(mWidth, mHeight) / 2f;
            mClipPath.addCircle(mWidth / 2f, mHeight / 2f, r, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(rect, mRadii, Path.Direction.CW);
        }
    }

    /**
     * Clips the canvas; the caller restores it after drawing and then calls drawStroke.
     */
    int clip(Canvas canvas) {
        int count = canvas.save();
        // This is a plain clipPath, so curved edges are not anti-aliased; RCLayout instead draws
        // into a layer and erases outside the path with a DST_OUT paint.
        canvas.clipPath(mClipPath);
        return count;
    }

    void drawStroke(Canvas canvas) {
        if (mStrokeWidth > 0) {
            // 描边画在裁剪区内侧，外半边会被裁掉，所以按两倍宽度画
            int count = clip(canvas);
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth * 2);
            canvas.drawPath(mClipPath, mStrokePaint);
            canvas.restoreToCount(count);
        }
    }
}
