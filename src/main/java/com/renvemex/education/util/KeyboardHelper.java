/*
 * Moves a board view up by translationY so that a bottom view stays just above the soft keyboard,
 * and also shows and hides the keyboard. attach only stores the activity. init stores the views
 * and registers the layout listener, but the board moves only once moveWithTranslation has been
 * called. Each global layout recomputes the translation from the visible frame and the bottom
 * view's position on screen. detach removes the listener, resets the translation and drops every
 * reference, after which showInput and hideKeyboard can no longer reach the input service.
 */
package com.renvemex.education.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘辅助：键盘弹出时上移 boardView，使 bottomView 露在键盘上方；以及弹出、收起键盘
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private Activity mActivity;
    private View mDecorView;
    private View mBoardView;
    private View mBottomView;
    private EditText[] mEditTexts;
    private boolean mMoveWithTranslation;

    private KeyboardHelper(Activity activity) {
        mActivity = activity;
        mDecorView = activity.getWindow().getDecorView();
    }

    public static KeyboardHelper attach(Activity activity) {
        return new KeyboardHelper(activity);
    }

    /**
     * @param editTexts 只有这些输入框获得焦点时才移动，不传则任意焦点都移动
     */
    public KeyboardHelper init(View boardView, View bottomView, EditText... editTexts) {
        mBoardView = boardView;
        mBottomView = bottomView;
        // Passing no edit texts gives an empty array, which hasTargetFocus treats like null, so
        // any focus allows the board to move.
        mEditTexts = editTexts;
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    /**
     * 以 translationY 的方式移动 boardView
     */
    public KeyboardHelper moveWithTranslation() {
        mMoveWithTranslation = true;
        return this;
    }

    public void detach() {
        // The null checks let detach run a second time without throwing, since by then the
        // references are already cleared.
        if (mDecorView != null) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (mBoardView != null) {
            // Resets the board so it is not left shifted once the listener is gone.
            mBoardView.setTranslationY(0);
        }
        mActivity = null;
        mDecorView = null;
        mBoardView = null;
        mBottomView = null;
        mEditTexts = null;
    }

    public void showInput(EditText editText) {
        editText.requestFocus();
        // Focus is requested first so the input method has a focused target. Flag 0 asks for the
        // keyboard without forcing it.
        getInputMethodManager().showSoftInput(editText, 0);
    }

    public void hideKeyboard(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.clearFocus();
            // Clearing focus also makes hasTargetFocus false for that field, so the board drops
            // back on the next layout.
            getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onGlobalLayout() {
        // Without moveWithTranslation the helper only provides showInput and hideKeyboard.
        if (!mMoveWithTranslation || mBoardView == null) {
            return;
        }
        Rect rect = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = mDecorView.getRootView().getHeight();
        // Uses the same rule as KeyboardChangeListener: anything covering more than a quarter of
        // the root height counts as the keyboard.
        boolean isShow = rootHeight - rect.bottom > rootHeight / 4;
        float translation = 0;
        if (isShow && hasTargetFocus()) {
            int[] location = new int[2];
            mBottomView.getLocationOnScreen(location);
            // bottomView 在 boardView 内时，去掉已经移动的距离
            float moved = isInBoard(mBottomView) ? mBoardView.getTranslationY() : 0;
            float bottom = location[1] - moved + mBottomView.getHeight();
            // Example: with a visible bottom of 1200 and a bottom view ending at 1500, the
            // translation is -300. If the view already ends above 1200, the result is clamped to
            // 0, so the board is never pushed down.
            translation = Math.min(0, rect.bottom - bottom);
        }
        // The translation is written only when it differs, which avoids redundant updates on the
        // frequent layout callbacks.
        if (mBoardView.getTranslationY() != translation) {
            mBoardView.setTranslationY(translation);
        }
    }

    private boolean hasTargetFocus() {
        if (mEditTexts == null || mEditTexts.length == 0) {
            return true;
        }
        for (EditText editText : mEditTexts) {
            if (editText.isFocused()) {
                return true;
            }
        }
        return false;
    }

    private boolean isInBoard(View view) {
        ViewParent parent = view.getParent();
        // The board itself counts as inside, so its own translation is removed as well.
        if (view == mBoardView) {
            return true;
        }
        while (parent instanceof View) {
            if (parent == mBoardView) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
