/*
 * A row that shows a note's related name beside a link icon, with an alternate color scheme that
 * can be switched on. setData changes only the text. setupTopic100Style replaces the container
 * background, the text color and the icon, and nothing in the class switches them back.
 */
package com.renvemex.education.module.Community.view.other;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.Community.model.NoteBean;

public class NoteLinkView extends LinearLayout {

    private LinearLayout mLlContainer;
    private TextView mTvLink;
    private ImageView mIvLink;

    public NoteLinkView(Context context) {
        this(context, null);
    }

    public NoteLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_note_link, this, true);

        mTvLink = findViewById(R.id.tv_link);
        mLlContainer = findViewById(R.id.ll_container);
        mIvLink = findViewById(R.id.iv_link);
    }

    public void setData(NoteBean note) {
        // Only the text is touched, so a style applied by setupTopic100Style survives rebinding.
        mTvLink.setText(note.getRelationName());
    }

    /**
     * The background string has eight hex digits, so Color.parseColor reads an alpha byte and the
     * fill is translucent.
     */
    public void setupTopic100Style() {
        mLlContainer.setBackgroundColor(Color.parseColor("#33F4F5F7"));

        mTvLink.setTextColor(Color.WHITE);

        // The icon is swapped for a variant drawable that goes with the white text.
        mIvLink.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_link_topic100));
    }
}
