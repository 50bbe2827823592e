/*
 * Shows a view count, a like count and a date string in three text views inflated from one layout;
 * setData overwrites all three on each call.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.education.R;

public class ComponentViewLikeDate extends LinearLayout {

    private TextView mTvViewsCount;
    private TextView mTvLikesCount;
    private TextView mTvDate;

    public ComponentViewLikeDate(Context context) {
        this(context, null);
    }

    public ComponentViewLikeDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentViewLikeDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_view_like_date, this, true);

        mTvViewsCount = (TextView) view.findViewById(R.id.tv_views);
        mTvLikesCount = (TextView) view.findViewById(R.id.tv_likes);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
    }

    /**
     * Counts are shown as plain decimal text with no abbreviation, so 12345 shows as 12345;
     * dateStr is shown exactly as given.
     */
    public void setData(int viewsCount, int likesCount, String dateStr) {
        mTvViewsCount.setText(String.valueOf(viewsCount));
        mTvLikesCount.setText(String.valueOf(likesCount));
        mTvDate.setText(dateStr);
    }
}
