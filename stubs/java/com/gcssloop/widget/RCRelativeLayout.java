/* Stand-in for RCLayout 1.8.x (com.gcssloop.widget.RCRelativeLayout): a RelativeLayout whose background and
 * children are clipped to rounded corners or a circle, with an optional stroke. */
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {

    private final RCHelper mHelper;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new RCHelper(context, attrs);
        // 没有背景时也要走 draw()，才能裁剪子 View
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = mHelper.clip(canvas);
        super.draw(canvas);
        canvas.restoreToCount(count);
        mHelper.drawStroke(canvas);
    }

    /**
     * Radius of all four corners, in px.
     */
    public void setRadius(int radius) {
        mHelper.setRadius(radius);
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        mHelper.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
