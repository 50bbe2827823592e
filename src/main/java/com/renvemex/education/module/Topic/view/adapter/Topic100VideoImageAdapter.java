/*
 * Draws one cell of the grid nested in Topic100Adapter: title, cover image and, for video modules,
 * the video tag with its duration. Both the video flag and the font color are fixed when the
 * adapter is built, so every cell of one grid looks the same.
 */
package com.renvemex.education.module.Topic.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.Topic.model.TopicBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class Topic100VideoImageAdapter extends BaseQuickAdapter<TopicBean.ModuleBean.ModuleItemBean, BaseViewHolder> {
    /**
     * True makes each cell show the video tag and duration text. Otherwise both stay hidden.
     */
    private boolean mIsVideo;
    private String mFontColor;

    public Topic100VideoImageAdapter(boolean isVideo, String fontColor) {
        super(R.layout.item_topic_100_video_image);
        mIsVideo = isVideo;
        mFontColor = fontColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean.ModuleBean.ModuleItemBean item) {
        CustomRatioImageView crivCover = helper.getView(R.id.criv_cover);
        ImageView ivVideoTag = helper.getView(R.id.iv_video_tag);
        ImageView ivArticleTag = helper.getView(R.id.iv_article_tag);
        TextView tvVideoDuration = helper.getView(R.id.tv_video_duration);
        TextView tvTitle = helper.getView(R.id.tv_title);

        // Resets the optional views on every bind because cells are recycled. This adapter only
        // ever hides the article tag and never shows it.
        VisibleUtils.setGONE(ivVideoTag, ivArticleTag, tvVideoDuration);

        tvTitle.setText(item.getTitle());
        ImageLoader.imageNoPlaceholder(crivCover, item.getCoverUrl());
        if (mIsVideo) {
            VisibleUtils.setVISIBLE(ivVideoTag, tvVideoDuration);
            tvVideoDuration.setText(item.getVideoDuration());
        }
        // The color is parsed on each bind, so a non-empty value must be a valid color string or
        // Color.parseColor throws. An empty value keeps the layout's title color.
        if (!TextUtils.isEmpty(mFontColor)) {
            tvTitle.setTextColor(Color.parseColor(mFontColor));
        }
    }
}
