/*
 * An AppCompatEditText whose three constructors each call init, which turns on the vertical scroll
 * bar. Nothing else differs from the superclass.
 */
package com.renvemex.basic.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可在滚动父布局中使用的多行输入框，与父布局的滑动冲突由 SolveEditTextScrollConflict 处理
 */
public class EditTextWithScrollView extends AppCompatEditText {

    public EditTextWithScrollView(Context context) {
        super(context);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(true);
    }
}
