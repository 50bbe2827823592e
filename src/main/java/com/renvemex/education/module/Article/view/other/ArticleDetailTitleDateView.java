/*
 * Shows an article's publish date, split into month and day, beside its title. setData derives
 * both date parts from the same published-at value through TimerUtils and writes them into the
 * cached text views along with the title.
 */
package com.renvemex.education.module.Article.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.TimerUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.Article.model.ArticleBean;

public class ArticleDetailTitleDateView extends LinearLayout {
    private TextView mTvDateMonth;
    private TextView mTvDateDay;
    private TextView mTvTitle;

    public ArticleDetailTitleDateView(Context context) {
        this(context, null);
    }

    public ArticleDetailTitleDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDetailTitleDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_article_detail_titlel_date, this, true);
        mTvDateMonth = findViewById(R.id.tv_date_month);
        mTvDateDay = findViewById(R.id.tv_date_day);
        mTvTitle = findViewById(R.id.tv_title);
    }

    public void setData(ArticleBean data) {
        int month = TimerUtils.getMonthFromUTC(data.getPublishedAt());
        int day = TimerUtils.getDayFromUTC(data.getPublishedAt());
        // The month gets the suffix character appended and the day stays a bare number, so month 3
        // and day 14 display as "3月" and "14". Adding "" turns the int into a String, so setText
        // does not treat it as a resource id.
        mTvDateMonth.setText(month + "月");
        mTvDateDay.setText(day + "");
        mTvTitle.setText(data.getTitle());
    }
}
