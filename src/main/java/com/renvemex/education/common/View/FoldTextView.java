/*
 * Text view that truncates with a trailing ellipsis at its maximum line count and can report
 * whether that truncation happened.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 折叠显示的文本：超过最大行数时以省略号结尾
 * 布局里未设置 maxLines 时默认折叠为 3 行
 */
public class FoldTextView extends AppCompatTextView {

    private static final int DEFAULT_FOLD_LINES = 3;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getMaxLines returns Integer.MAX_VALUE when no limit was set, and -1 when the limit is
        // given as a height rather than lines. Only those cases get the 3-line default, so a
        // layout value such as 5 is kept.
        if (getMaxLines() == Integer.MAX_VALUE || getMaxLines() < 0) {
            setMaxLines(DEFAULT_FOLD_LINES);
        }
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 全文是否超过折叠行数（需在布局完成后调用）
     */
    public boolean isOverMaxLine() {
        Layout layout = getLayout();
        // With no layout yet, nothing has been measured, so the text is reported as not over.
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        int lastLine = layout.getLineCount() - 1;
        // Either check suffices: more lines than allowed, or the last line carries an ellipsis.
        // Three lines with the third ending in an ellipsis count as over.
        return layout.getLineCount() > getMaxLines() || layout.getEllipsisCount(lastLine) > 0;
    }
}
