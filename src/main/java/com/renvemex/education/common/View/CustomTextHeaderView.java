/*
 * Single-line, vertically centered text view styled in code with 15dp side padding, 12sp text and
 * a fixed text color. The constructor's settings override any matching attributes from the layout.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 列表顶部的文字头，如“共发布点评12条”
 */
public class CustomTextHeaderView extends AppCompatTextView {

    public CustomTextHeaderView(Context context) {
        this(context, null);
    }

    public CustomTextHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15dp is converted with the display density, giving 45 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.parseColor("#999999"));
    }
}
