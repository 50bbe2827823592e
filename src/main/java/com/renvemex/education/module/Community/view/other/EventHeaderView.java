/*
 * Header for an event page. setData fills the cover, title, content count, viewer count and rule
 * summary from an EventBean. initView only looks the views up, so nothing is filled until setData
 * runs. The tap handler on the more row is also installed in setData, so before the first call the
 * row does nothing. Each later call replaces the handler with one that passes the newest summary
 * to OnEventHeaderViewListener.
 */
package com.renvemex.education.module.Community.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.util.ImageLoader;

public class EventHeaderView extends LinearLayout {

    private CustomRatioImageView mCrivCover;
    private TextView mTvTitle;
    private TextView mTvContentCount;
    private TextView mTvViewsCount;

    private OnEventHeaderViewListener mListener;
    private TextView mTvRule;
    private LinearLayout mLlMore;

    public EventHeaderView(Context context) {
        this(context, null);
    }

    public EventHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.header_event, this, true);
        mCrivCover = findViewById(R.id.criv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContentCount = findViewById(R.id.tv_content_count);
        mTvViewsCount = findViewById(R.id.tv_views_count);
        mTvRule = findViewById(R.id.tv_rule);
        mLlMore = findViewById(R.id.ll_more);
    }

    public void setData(EventBean bean) {
        // The cover loads only when there is at least one banner picture, and then the first one's
        // medium image is used. With an empty list the previously shown image stays.
        if (ArrayAndListUtils.isListNotEmpty(bean.getBannerPics()))
            ImageLoader.imageNoPlaceholder(mCrivCover, ((ResourceBean) bean.getBannerPics().get(0)).getMedium());

        mTvTitle.setText(bean.getName());
        // For example, a count of 12 shows "12篇内容".
        mTvContentCount.setText(bean.getContentsCount() + "篇内容");
        // The viewer count is formatted by PublicFunction.intToWanStr with "万" passed as the unit,
        // and then "人围观" is appended.
        mTvViewsCount.setText(PublicFunction.intToWanStr(bean.getViewsCounts(), "万") + "人围观");

        // Kept in a local so the tap handler reports the summary from this setData call.
        String rule = bean.getSummary();
        mTvRule.setText(rule);
        mLlMore.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // The listener is read at tap time, so it can be set before or after setData.
                if (mListener != null) mListener.onClickDetail(rule);
            }
        });
    }

    public interface OnEventHeaderViewListener {
        void onClickDetail(String rule);
    }

    public void setOnEventHeaderViewListener(OnEventHeaderViewListener onEventHeaderViewListener) {
        this.mListener = onEventHeaderViewListener;
    }
}
