/*
 * Caps an edit field's text at a fixed length, cutting inserted text down to what fits and telling
 * an optional listener whenever an edit would pass the limit.
 */
package com.renvemex.education.util;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxTextLengthFilter implements InputFilter {

    private int mMaxLength = 0;
    private OnMaxTextLengthFilterListener mListener = null;

    public MaxTextLengthFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Room left once the replaced range is removed. Example: max 10, current length 8,
        // replacing 2 characters gives keep = 10 - 6 = 4, so pasting 6 characters keeps the first
        // 4 and calls onMax.
        int keep = mMaxLength - (dest.length() - (dend - dstart));

        // 本次要输入的字符数
        int realCharCount = end - start;
        // 超出最大长度
        if (keep < realCharCount) {
            if (mListener != null) {
                mListener.onMax(mMaxLength);
            }
        }

        // Following the InputFilter contract, an empty string rejects the insertion and null
        // accepts the source unchanged.
        if (keep <= 0) {
            // 不输入
            return "";
        } else if (keep >= realCharCount) {
            // 全部输入
            return null;
        } else {
            // 只保留能放下的部分, 舍弃其他字符
            return source.subSequence(start, start + keep);
        }
    }

    public void setOnMaxTextLengthFilterListener(OnMaxTextLengthFilterListener listener) {
        this.mListener = listener;
    }

    public interface OnMaxTextLengthFilterListener {
        void onMax(int maxLength);
    }
}
