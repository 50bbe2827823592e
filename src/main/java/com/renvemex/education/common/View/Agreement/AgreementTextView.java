/*
 * A TextView that keeps the raw text passed to setText and re-renders it with an
 * AgreementTextClickSpan over the first occurrence of each registered clickable substring.
 * setClickableTexts stores texts and listeners paired by index, then calls setText again, so
 * setText and setClickableTexts may be called in either order. Only the two-argument constructor
 * installs AgreementTextMovementMethod.
 */
package com.renvemex.education.common.View.Agreement;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.listener.SimpleListener;

import java.util.ArrayList;
import java.util.List;

public class AgreementTextView extends AppCompatTextView {

    /**
     * Holds the unstyled text, and spans are always rebuilt from this field rather than from
     * getText().
     */
    private String mOriginalText = "";
    private List<String> mClickableTexts = new ArrayList<>();
    private List<SimpleListener> mClickableListeners = new ArrayList<>();

    public AgreementTextView(Context context) {
        super(context);
    }

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeAttrs(attrs);
    }

    private void initializeAttrs(AttributeSet attrs) {
        setMovementMethod(new AgreementTextMovementMethod());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Saving the raw string first lets matcherSignText rebuild the spans whenever the
        // clickable list changes.
        mOriginalText = text.toString();

        super.setText(matcherSignText(), type);
    }

    private SpannableStringBuilder matcherSignText() {
        if (TextUtils.isEmpty(mOriginalText)) {
            return new SpannableStringBuilder("");
        }

        // 没有特殊文本
        if (ArrayAndListUtils.isListEmpty(mClickableTexts)) {
            return new SpannableStringBuilder(mOriginalText);
        }

        // If any one substring is absent, no spans are added at all and the whole text stays
        // plain.
        for (String text : mClickableTexts) {
            if (!mOriginalText.contains(text)) {
                return new SpannableStringBuilder(mOriginalText);
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText);

        for (int i = 0; i < mClickableTexts.size(); i++) {
            String clickableText = mClickableTexts.get(i);
            SimpleListener clickableListener = mClickableListeners.get(i);

            // Only the first occurrence gets a span. Example: in "see [x] and [x]" with clickable
            // "[x]", indexOf gives 4 and the end is 7, so only the first copy is linked.
            int startIndex = mOriginalText.indexOf(clickableText);
            int endIndex = startIndex + clickableText.length();

            startIndex = startIndex < 0 ? 0 : startIndex;

            AgreementTextClickSpan clickSpan = new AgreementTextClickSpan(clickableListener);
            builder.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public void setClickableTexts(List<String> clickableTexts, List<SimpleListener> clickableListeners) {
        // Empty or mismatched lists are ignored, and the previously stored lists stay in force.
        if (ArrayAndListUtils.isListEmpty(clickableTexts) || ArrayAndListUtils.isListEmpty(clickableListeners)) {
            return;
        }

        if (clickableTexts.size() != clickableListeners.size()) {
            return;
        }

        this.mClickableTexts.clear();
        this.mClickableTexts.addAll(clickableTexts);

        this.mClickableListeners.clear();
        this.mClickableListeners.addAll(clickableListeners);

        setText(mOriginalText);
    }
}
