/*
 * A TextView that keeps the plain text it was last given and redraws it with colored, optionally
 * bold and optionally resized spans over chosen substrings. Every text change goes through the
 * overridden setText, which stores the plain string and hands a span-built copy to the superclass.
 * The highlight setters change their setting, then replay the stored text through that same path.
 * Highlight settings are first read from XML attributes in the constructor and can later be
 * replaced from code.
 */
package com.renvemex.education.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.R;

import java.util.ArrayList;
import java.util.List;

public class CustomHighlightTextView extends AppCompatTextView {
    /**
     * Last non-null text passed to setText, kept unstyled so the spans can be rebuilt from it
     * whenever a setting changes.
     */
    private String mOriginalText;
    /**
     * Substrings to mark. The XML path and setHightlightText leave at most one entry, while
     * setHightlightTexts may store several.
     */
    private List<String> mHighlightTexts = new ArrayList<>();
    private boolean mIsBold;
    private boolean mIsSizeDifferent;
    private int mHighlightTextColor;
    private float mSizeProportion;

    public CustomHighlightTextView(Context context) {
        this(context, null);
    }

    public CustomHighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomHighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the explicit setText below, so XML-supplied text is styled
        // with them.
        initializeAttrs(attrs);
        if (!TextUtils.isEmpty(mOriginalText)) {
            setText(mOriginalText);
        }
    }

    private void initializeAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHighlightTextView);
        String highlightText = a.getString(1);
        // The highlight color falls back to the view's current text color, so without a configured
        // color only bold or size sets a match apart. Bold defaults to on, resizing to off, and
        // the size factor to 1.
        int defaultColor = getTextColors().getDefaultColor();
        mHighlightTextColor = a.getColor(0, defaultColor);
        mIsBold = a.getBoolean(2, true);
        mIsSizeDifferent = a.getBoolean(3, false);
        mSizeProportion = a.getFloat(4, 1.0f);

        if (!TextUtils.isEmpty(highlightText)) {
            mHighlightTexts.clear();
            mHighlightTexts.add(highlightText);
        }
        a.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text leaves the stored string unchanged, so the previous text is shown again.
        if (text != null) {
            mOriginalText = text.toString();
        }
        super.setText(matcherSignText(), type);
    }

    private SpannableStringBuilder matcherSignText() {
        if (TextUtils.isEmpty(mOriginalText)) {
            return new SpannableStringBuilder("");
        } else if (ArrayAndListUtils.isListEmpty(mHighlightTexts)) {
            return new SpannableStringBuilder(mOriginalText);
        }

        // 校验
        for (String highlightText : mHighlightTexts) {
            if (!mOriginalText.contains(highlightText)) {
                return new SpannableStringBuilder(mOriginalText);
            }
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(mOriginalText);
        for (String highlightText : mHighlightTexts) {
            // Only the first occurrence is marked. For "Pay 50, get 50" with "50", indexOf gives
            // 4, so the span covers 4 to 6.
            int startIndex = mOriginalText.indexOf(highlightText);
            int endIndex = startIndex + highlightText.length();
            if(startIndex < 0){
                startIndex = 0;
            }

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mHighlightTextColor);
            StyleSpan styleSpan;
            if(mIsBold){
                styleSpan = new StyleSpan(Typeface.BOLD);
            }else {
                styleSpan = new StyleSpan(Typeface.NORMAL);
            }

            // The span is built on every pass but attached only when resizing is enabled. A factor
            // of 1.5 draws the match at one and a half times the base size.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(mSizeProportion);

            spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(styleSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(mIsSizeDifferent){
                spannableString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Empty input is ignored, and the previous highlight stays in place.
     */
    public void setHightlightText(String text){
        if(TextUtils.isEmpty(text)){
            return;
        }

        mHighlightTexts.clear();
        mHighlightTexts.add(text);
        if (!TextUtils.isEmpty(mOriginalText)) {
            setText(mOriginalText);
        }
    }

    /**
     * Replaces the whole list. An empty list removes all highlighting, and a null list makes
     * ArrayList.addAll throw a NullPointerException.
     */
    public void setHightlightTexts(List<String> texts){
        mHighlightTexts.clear();
        mHighlightTexts.addAll(texts);
        if (!TextUtils.isEmpty(mOriginalText)) {
            setText(mOriginalText);
        }
    }

    public void setHighlightTextColor(int highlightTextColor) {
        this.mHighlightTextColor = highlightTextColor;
        if (!TextUtils.isEmpty(mOriginalText)) {
            setText(mOriginalText);
        }
    }
}
