/* Stand-in for RCLayout 1.8.x (com.gcssloop.widget.RCImageView): an ImageView clipped to rounded corners or a
 * circle, with an optional stroke. */
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {

    private final RCHelper mHelper;

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new RCHelper(context, attrs);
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
}
