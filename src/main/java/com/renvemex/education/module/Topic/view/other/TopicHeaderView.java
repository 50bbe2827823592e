/*
 * Renders a topic header by inflating the header layout into this LinearLayout, and setData fills
 * the title, cover image, an optional strip of selection images and two count labels from one
 * TopicBean. The nested TopicImagesView is wired once at construction, so a tap on any of its
 * images passes that item's UniversalLinkBean to BmyApp.handleUniversalLink. After that, setData
 * may be called any number of times.
 */
package com.renvemex.education.module.Topic.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Topic.model.TopicBean;
import com.renvemex.education.util.ImageLoader;

public class TopicHeaderView extends LinearLayout {

    private RelativeLayout mRlContainer;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvContentCount;
    private TextView mTvViewsCount;

    private TopicImagesView mTopicImagesView;

    public TopicHeaderView(Context context) {
        this(context, null);
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // 1.layout
        LayoutInflater.from(context).inflate(R.layout.header_topic, this, true);

        // 2.findView
        mRlContainer = findViewById(R.id.rl_container);
        mIvCover = findViewById(R.id.iv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContentCount = findViewById(R.id.tv_content_count);
        mTvViewsCount = findViewById(R.id.tv_views_count);

        mTopicImagesView = findViewById(R.id.topicImagesView);
        mTopicImagesView.setOnTopicImagesViewListener(BmyApp::handleUniversalLink);
    }

    /**
     * The data must be non-null, since its getters are called at once. Fields are overwritten, not
     * cleared: with null statistics, the two count labels keep whatever text they held before.
     */
    public void setData(TopicBean data) {
        mTvTitle.setText(data.getName());

        ImageLoader.imageNoPlaceholder(mIvCover, data.getCoverUrl());

        // A null or empty selection list hides the image strip here rather than being passed on,
        // because TopicImagesView.setData returns early on empty input and would leave an earlier
        // group showing.
        if (ArrayAndListUtils.isListNotEmpty(data.getSelections())) {
            VisibleUtils.setVISIBLE(mTopicImagesView);
            mTopicImagesView.setData(data.getSelections());
        } else {
            VisibleUtils.setGONE(mTopicImagesView);
        }
        TopicBean.TopicStatistics statistics = data.getStatistics();
        if (statistics != null) {
            String contentCountStr = statistics.getTotalContentsCount() + "篇内容";
            // The views total is passed through PublicFunction.intToWanStr with a unit string
            // before a fixed suffix is appended, while the contents total is used as a plain
            // number.
            String viewsCountStr = PublicFunction.intToWanStr(statistics.getTotalViewsCount(), "万") + "人围观";

            mTvContentCount.setText(contentCountStr);
            mTvViewsCount.setText(viewsCountStr);
        }
    }

}
