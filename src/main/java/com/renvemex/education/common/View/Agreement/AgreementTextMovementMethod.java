/*
 * Handles touches on AgreementTextView text. On down it finds the AgreementTextClickSpan under the
 * finger and selects its range. On move it drops the span if the finger leaves it. On up or any
 * other action it clears the selection and lets LinkMovementMethod fire the click, but only for
 * touches shorter than 500 ms. The pressed span and the down time are kept in fields between
 * events.
 */
package com.renvemex.education.common.View.Agreement;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class AgreementTextMovementMethod extends LinkMovementMethod {

    private AgreementTextClickSpan mTextClickSpan;
    private long mStartTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {              // 按下

            mStartTime = System.currentTimeMillis();

            mTextClickSpan = getTextSpan(widget, buffer, event);
            if (mTextClickSpan != null) {
                mTextClickSpan.setPressed(true);

                Selection.setSelection(buffer,
                        buffer.getSpanStart(mTextClickSpan),
                        buffer.getSpanEnd(mTextClickSpan));
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {      // 滑动
            AgreementTextClickSpan touchedSpan = getTextSpan(widget, buffer, event);
            // Moving onto another span or onto plain text cancels the press, and moving back onto
            // the first span does not restore it.
            if (mTextClickSpan != null && touchedSpan != mTextClickSpan) {
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;

                Selection.removeSelection(buffer);
            }
        } else {                                                            // 抬起
            if (mTextClickSpan != null) {
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;

                Selection.removeSelection(buffer);

                // 按下时间较短才视为点击
                long touchTime = System.currentTimeMillis() - mStartTime;
                // Example: down at 1000 ms and up at 1300 gives 300, which counts as a click,
                // while up at 1600 gives 600, which does not. Cancel events also reach this
                // branch.
                boolean touchABit = touchTime < 500L;

                if (touchABit) {
                    super.onTouchEvent(widget, buffer, event);
                }
            }
        }

        // Every event is consumed, even outside a span.
        return true;
    }

    private AgreementTextClickSpan getTextSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates by removing padding and adding scroll
        // before asking the layout for the character offset.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        AgreementTextClickSpan[] link = buffer.getSpans(offset, offset, AgreementTextClickSpan.class);

        if (link.length > 0) {
            return link[0];
        }

        return null;
    }
}
