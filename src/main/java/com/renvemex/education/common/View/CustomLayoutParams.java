/*
 * Layout params that add left and top integer positions to the standard width and height.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CustomLayoutParams extends ViewGroup.LayoutParams {

    /**
     * Both start at 0 in every constructor and are public fields that any caller may set.
     */
    public int left = 0;
    public int top = 0;

    public CustomLayoutParams(int width, int height) {
        super(width, height);
    }

    public CustomLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public CustomLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
}
