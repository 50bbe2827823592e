/*
 * Exposes a view's LayoutParams height as a getter and setter, so a property animator can change
 * it over time. The target must already have LayoutParams.
 */
package com.renvemex.education.common.View;

import android.view.View;
import android.view.ViewGroup;

/**
 * 给 ObjectAnimator 用的包装：属性 "height" 对应目标 View 的 LayoutParams.height
 */
public class AnimateViewWrapper {

    private final View mTarget;

    public AnimateViewWrapper(View target) {
        mTarget = target;
    }

    public int getHeight() {
        return mTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        lp.height = height;
        // Reapplying the params requests a new layout, so each animation step resizes the view.
        mTarget.setLayoutParams(lp);
    }
}
