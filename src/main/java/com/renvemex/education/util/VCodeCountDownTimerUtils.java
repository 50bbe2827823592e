/*
 * Counts down the resend delay on a verification-code TextView, keeping it unclickable and grey
 * while showing the remaining seconds, then restores the black "重新发送" label and clickability when
 * the timer ends; the caller starts it with start().
 */
package com.renvemex.education.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;

public class VCodeCountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public VCodeCountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished > 0) {
            mTextView.setClickable(false);
            // Integer division drops the fraction, e.g. 59999 ms left shows "重新发送59S".
            mTextView.setText("重新发送" + millisUntilFinished / 1000 + "S");
            mTextView.setTextColor(ResUtils.getColor(R.color.text_gray_light));
        } else {
            // A non-positive remainder restores the button right away through onFinish.
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新发送");
        mTextView.setClickable(true);
        mTextView.setTextColor(ResUtils.getColor(R.color.text_black));
    }
}
