/*
 * Detects the soft keyboard on every global layout by comparing the window's visible frame with
 * the root view's height, and reports changes in visibility or height to a single listener. The
 * layout listener is registered in create, before any KeyboardListener is set. Layouts that happen
 * before setKeyboardListener therefore only update the stored state and report nothing.
 */
package com.renvemex.education.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.renvemex.basic.utils.display.DisplayInfoUtils;

/**
 * 监听软键盘的弹出和收起（通过可见区域的变化），只在状态或高度变化时回调
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        /**
         * @param keyboardHeight 键盘高度（px，不含导航栏），收起时为 0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final Activity mActivity;
    private final View mDecorView;
    private KeyboardListener mKeyboardListener;
    private boolean mIsShow;
    private int mKeyboardHeight;

    private KeyboardChangeListener(Activity activity) {
        mActivity = activity;
        mDecorView = activity.getWindow().getDecorView();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardChangeListener create(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    public KeyboardChangeListener setKeyboardListener(KeyboardListener listener) {
        mKeyboardListener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = mDecorView.getRootView().getHeight();
        // Example: with a root of 2000 px and a visible bottom of 1200, the difference is 800.
        // That is above 500, so the keyboard counts as shown. With a 100 px navigation bar, the
        // reported height is 700.
        int heightDiff = rootHeight - rect.bottom;
        // 超过 1/4 屏高的遮挡才算键盘
        boolean isShow = heightDiff > rootHeight / 4;
        int keyboardHeight = isShow
                ? Math.max(heightDiff - DisplayInfoUtils.getInstance().getNavigationBarHeight(mActivity), 0) : 0;
        // Global layouts fire often, and the cached state stops repeat callbacks. The initial
        // false and 0 mean a keyboard that starts closed is never reported.
        if (isShow == mIsShow && keyboardHeight == mKeyboardHeight) {
            return;
        }
        mIsShow = isShow;
        mKeyboardHeight = keyboardHeight;
        if (mKeyboardListener != null) {
            mKeyboardListener.onKeyboardChange(isShow, keyboardHeight);
        }
    }
}
