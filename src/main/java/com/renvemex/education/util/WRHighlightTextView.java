/*
 * A TextView that re-renders its plain text on every setText, styling the first occurrence of each
 * configured highlight string with its own colour, bold or normal style and optional relative
 * size. The raw text lives in mOriginalText, so a later setHighlightTexts can re-render it.
 * Highlighting is all or nothing: if any highlight string is missing from the text, the text is
 * shown plain.
 */
package com.renvemex.education.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.ArrayAndListUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Both fields hold raw input; the styled result is rebuilt from them each time setText runs.
 */
public class WRHighlightTextView extends AppCompatTextView {

    private String mOriginalText;                          // 要原始的不加刺激的字符串
    private List<WRHighlightTextBean> mHighlightTexts;     // 需要高亮的目标文字，这里都需要原始

    public WRHighlightTextView(Context context) {
        this(context, null);
    }

    public WRHighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WRHighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 默认初始化
        if (mOriginalText == null) {
            mOriginalText = "";
        }
        mHighlightTexts = new ArrayList<>();

        initializeAttrs(attrs);

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null text keeps the previous raw string, so the old text is rendered again.
        if (text != null) {
            mOriginalText = text.toString();
        }
        super.setText(matcherSignText(), type);
    }

    private SpannableStringBuilder matcherSignText() {
        if(TextUtils.isEmpty(mOriginalText)) return new SpannableStringBuilder("");

        if (ArrayAndListUtils.isListEmpty(mHighlightTexts)) {
            return new SpannableStringBuilder(mOriginalText);
        }

        // Checks every highlight before styling anything; one missing string returns the text
        // unstyled.
        for (WRHighlightTextBean highlightTextBean : mHighlightTexts) {
            if (!mOriginalText.contains(highlightTextBean.getHighlightText())) {
                return new SpannableStringBuilder(mOriginalText);
            }
        }

        SpannableStringBuilder signText = new SpannableStringBuilder(mOriginalText);

        for (WRHighlightTextBean highlightTextBean : mHighlightTexts) {
            String highlightText = highlightTextBean.getHighlightText();
            int textColor = highlightTextBean.getTextColor();
            boolean isBold = highlightTextBean.isBold();
            boolean isSizeDifferent = highlightTextBean.isSizeDifferent();
            float ratioSize = highlightTextBean.getSizeProportion();

            // Only the first match is styled, e.g. text "共5题5分" with highlight "5" gives startPos
            // 1 and endPos 2, leaving the second "5" plain.
            int startPos = mOriginalText.indexOf(highlightText);
            int endPos = startPos + highlightTextBean.getHighlightText().length();

            if (startPos < 0) startPos = 0;

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            StyleSpan styleSpan;
            // A non-bold highlight still gets a NORMAL StyleSpan over its range.
            if (isBold) {
                styleSpan = new StyleSpan(Typeface.BOLD);
            } else {
                styleSpan = new StyleSpan(Typeface.NORMAL);
            }
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(ratioSize);

            signText.setSpan(foregroundColorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            signText.setSpan(styleSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size span is applied only when the bean asks for a different size; otherwise
            // sizeProportion is ignored.
            if(isSizeDifferent) {
                signText.setSpan(relativeSizeSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return signText;
    }

    /**
     * Replaces the whole highlight list; the rendering waits for text when none has been set yet.
     */
    public void setHighlightTexts(List<WRHighlightTextBean> highlightTexts) {
        mHighlightTexts.clear();
        mHighlightTexts.addAll(highlightTexts);

        // 文字为空时，等设置 mOriginalText 后再渲染
        if(!TextUtils.isEmpty(mOriginalText)) {
            // setText(CharSequence) passes through to the overridden two-argument setText, which
            // rebuilds the spans from the raw text.
            setText(mOriginalText);
        }
    }

    private void initializeAttrs(AttributeSet attrs) {
    }

    /**
     * 渲染的字符串得详情
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class WRHighlightTextBean extends BaseBean {

        /**
         * Matched as an exact substring of the raw text; only its first occurrence is styled.
         */
        private String  highlightText;      // 需要高亮的文字
        private int     textColor;          // 高亮文字的字体颜色
        private boolean isBold;             // 是否加粗
        private boolean isSizeDifferent;    // 字体大小是否与原文字不同
        /**
         * Used as the RelativeSizeSpan factor only when isSizeDifferent is true, e.g. 1.5 draws
         * the match at one and a half times the normal size.
         */
        private float   sizeProportion;     // 字体大小为文字的比例，1即与原大小一致

    }
}
