package com.renvemex.education.module.login.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框: 软键盘的删除键也会交给setSoftKeyListener设置的监听
 */
public class WiseEditText extends AppCompatEditText {

    private OnKeyListener mSoftKeyListener;

    public WiseEditText(Context context) {
        super(context);
    }

    public WiseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WiseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSoftKeyListener(OnKeyListener listener) {
        mSoftKeyListener = listener;
    }

    /**
     * Key events from a hardware keyboard and those sent by the input method both pass through
     * here. A consuming listener stops the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mSoftKeyListener != null && mSoftKeyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) {
            return null;
        }
        return new WiseInputConnection(inputConnection);
    }

    /**
     * Many soft keyboards delete with deleteSurroundingText instead of a key event. A single
     * character delete is turned into a KEYCODE_DEL press, so the listener also sees it when the
     * field is empty.
     */
    private static class WiseInputConnection extends InputConnectionWrapper {

        WiseInputConnection(InputConnection target) {
            super(target, true);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
