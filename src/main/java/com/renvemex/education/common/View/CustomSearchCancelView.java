/*
 * Search row made of a CustomSearchView and a cancel text. It forwards the inner view's clear and
 * keyboard-search events to its own listener, turning the search event into a key string, and it
 * reports taps on the cancel text. The getters and setters pass straight through to the inner
 * view.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;

public class CustomSearchCancelView extends RelativeLayout {

    private TextView mTvCancel;
    private CustomSearchView mCsv;

    private OnCustomSearchCancelViewListener mListener;

    public CustomSearchCancelView(Context context) {
        this(context, null);
    }

    public CustomSearchCancelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSearchCancelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        setupEvents();
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_search_cancel, this, true);
        mCsv = findViewById(R.id.csv);
        mTvCancel = findViewById(R.id.tv_cancel);
    }

    private void setupEvents() {
        mTvCancel.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if(mListener != null) {
                    mListener.onClickCancel();
                }
            }
        });

        // This replaces any listener set on the inner view, so keyboard search and clear have to
        // be observed through this class.
        mCsv.setCustomSearchViewListener(new CustomSearchView.CustomSearchViewListener() {
            @Override
            public void onClickKeyboardSearch() {
                onClickSearch();
            }

            @Override
            public void onClickClear() {
                if(mListener != null) {
                    mListener.onClickClear();
                }
            }
        });
    }

    /**
     * Typed text wins. With no text the hint is searched instead, and with neither nothing is
     * reported. For example, an empty field with hint "math" sends onClickSearch("math").
     */
    private void onClickSearch() {
        String text = mCsv.getText();
        String hint = mCsv.getHint();
        if(!TextUtils.isEmpty(text)) {
            if(mListener != null) {
                mListener.onClickSearch(text);
            }
        } else if(!TextUtils.isEmpty(hint)) {
            if(mListener != null) {
                mListener.onClickSearch(hint);
            }
        }
    }

    public EditText getETSearch() {
        return mCsv.getETSearch();
    }

    public String getText() {
        return mCsv.getText();
    }

    public String getHint() {
        return mCsv.getHint();
    }

    /**
     * Same effect as setText(""), and through the inner text watcher it also hides the clear
     * button.
     */
    public void setEmpty() {
        mCsv.setText("");
    }

    public void setText(String text) {
        mCsv.setText(text);
    }

    public void setHint(String hint) {
        mCsv.setHint(hint);
    }

    public void setOnCustomSearchCancelViewListener(OnCustomSearchCancelViewListener listener) {
        mListener = listener;
    }

    public interface OnCustomSearchCancelViewListener {
        void onClickClear();
        void onClickSearch(String key);
        void onClickCancel();
    }
}
