/*
 * Click listener that forwards a click to onClick2 only when at least 500 ms have passed since the
 * last forwarded click.
 */
package com.renvemex.basic.utils.listener;

import android.view.View;

/**
 * 防重复点击的点击监听：500ms 内的再次点击被忽略
 */
public abstract class OnClickListener2 implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 500;

    private long mLastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // Because the time starts at 0, the first click always passes, and ignored clicks do not
        // extend the wait.
        if (now - mLastClickTime < MIN_CLICK_DELAY) {
            return;
        }
        mLastClickTime = now;
        onClick2(v);
    }

    public abstract void onClick2(View v);
}
