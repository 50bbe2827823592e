/*
 * Lets a scrollable EditText inside a scrolling parent scroll its own text. While the text can
 * scroll vertically, it asks the parent not to intercept the gesture and lifts that on ACTION_UP.
 * It returns false, so the EditText still handles the touch itself.
 */
package com.renvemex.education.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SolveEditTextScrollConflict implements View.OnTouchListener {

    private EditText editText;

    public SolveEditTextScrollConflict(EditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == editText.getId() && canVerticalScroll(editText)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * If the content is 600 px in a 400 px view, the difference is 200, so the result is true even
     * at scrollY 0. If the content fits and scrollY is 0, the result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
