/*
 * A clickable span that draws its text in a fixed hex colour on a white background, without
 * underline, and forwards clicks to an optional listener. AgreementTextMovementMethod toggles its
 * pressed flag during touches.
 */
package com.renvemex.education.common.View.Agreement;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;

public class AgreementTextClickSpan extends ClickableSpan {

    private SimpleListener mListener;

    private boolean mPressed;

    public AgreementTextClickSpan(SimpleListener listener) {
        mListener = listener;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link colour and underline, and the lines after it override
        // both.
        super.updateDrawState(ds);

        ds.bgColor = ResUtils.getColor(R.color.bg_white);
        ds.setColor(Color.parseColor("#007AFF"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onResult();
        }
    }
}
