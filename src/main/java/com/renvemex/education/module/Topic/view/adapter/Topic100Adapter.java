/*
 * Draws each module of a topic page in one of three sections of one row layout: a single tappable
 * banner, a top-video header, or a title picture above a nested two-column grid of items. Every
 * bind first hides all three sections and then shows only the one the module's type selects. Taps
 * on the banner or on a grid cell are turned into the item's UniversalLinkBean and passed to the
 * listener. The font color set through the setter tints the top-video title and is handed to each
 * nested grid adapter, so it must be set before rows are bound.
 */
package com.renvemex.education.module.Topic.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.module.Topic.model.TopicBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCRelativeLayout;

public class Topic100Adapter extends BaseQuickAdapter<TopicBean.ModuleBean, BaseViewHolder> {
    public interface OnTopic100AdapterListener {
        void onItemClick(UniversalLinkBean universalLink);
    }

    /**
     * Read on every bind and passed to Color.parseColor, so an empty or null value keeps the
     * layout's default color and any other value must be a valid color string. Changing it affects
     * only rows bound afterwards.
     */
    private String mFontColor;

    public void setFontColor(String fontColor) {
        mFontColor = fontColor;
    }

    /**
     * The click handlers read this field when the tap happens, so setting the listener after rows
     * are bound still takes effect.
     */
    private OnTopic100AdapterListener mListener;

    public void setOnTopic100AdapterListener(OnTopic100AdapterListener listener) {
        mListener = listener;
    }

    public Topic100Adapter() {
        super(R.layout.item_topic_100);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean.ModuleBean item) {
        RCRelativeLayout rcrlBanner = helper.getView(R.id.rcrl_banner);
        CustomRatioImageView crivBanner = helper.getView(R.id.criv_banner);
        RCRelativeLayout rcrlTopVideo = helper.getView(R.id.rcrl_top_video);
        LinearLayout llTopVideo = helper.getView(R.id.ll_top_video);
        TextView tvTopTitle = helper.getView(R.id.tv_top_title);
        CustomRatioImageView crivCover = helper.getView(R.id.criv_cover);
        TextView tvVideoDuration = helper.getView(R.id.tv_video_duration);
        LinearLayout llVideoImage = helper.getView(R.id.ll_video_image);
        CustomRatioImageView crivTop = helper.getView(R.id.criv_top);
        RecyclerView rv = helper.getView(R.id.rv);

        // Holders are recycled between modules of different types, so a section shown for an
        // earlier module would stay visible without this reset.
        VisibleUtils.setGONE(rcrlBanner, rcrlTopVideo, llVideoImage);

        if (item.isTypeBanner()) {
            VisibleUtils.setVISIBLE(rcrlBanner);
            // Only the first item of the module feeds the banner. With no items the banner section
            // is shown but gets no image and no click handler from this bind.
            if (item.hasItems()) {
                TopicBean.ModuleBean.ModuleItemBean moduleItemBean = item.getData().get(0);
                ImageLoader.imageNoPlaceholder(crivBanner, moduleItemBean.getCoverUrl());
                rcrlBanner.setOnClickListener(new OnClickListener2() {
                    @Override
                    public void onClick2(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(moduleItemBean.getUniversalLink());
                        }
                    }
                });
            }
        } else if (item.isTypeTopVideo()) {
            VisibleUtils.setVISIBLE(rcrlTopVideo);
            // Color.parseColor throws on a malformed color string, so an empty background color is
            // skipped and any other value must be a valid color string.
            if (!TextUtils.isEmpty(item.getBackgroundColor())) llTopVideo.setBackgroundColor(Color.parseColor(item.getBackgroundColor()));
            if (!TextUtils.isEmpty(mFontColor)) tvTopTitle.setTextColor(Color.parseColor(mFontColor));
            // Like the banner, the top video shows only its first item: title, cover and duration
            // text.
            if (ArrayAndListUtils.isListNotEmpty(item.getData())) {
                TopicBean.ModuleBean.ModuleItemBean moduleItemBean = item.getData().get(0);
                tvTopTitle.setText(moduleItemBean.getTitle());
                ImageLoader.imageNoPlaceholder(crivCover, moduleItemBean.getCoverUrl());
                tvVideoDuration.setText(moduleItemBean.getVideoDuration());
            }
        } else {
            // Every module that is neither a banner nor a top video lands here. Whether its cells
            // get the video tag and duration is decided later by isTypeVideo in the nested
            // adapter.
            VisibleUtils.setVISIBLE(llVideoImage);
            ResourceBean image = item.getModuleTitlePic();
            if (image != null) {
                ImageLoader.imageNoPlaceholder(crivTop, image.getMedium());
                // The picture's pixel size becomes the view's weights. For example, a 750 by 300
                // picture gives weights 750 and 300. If either size is zero, the weights are left
                // as they were.
                if (image.getWidth() != 0 && image.getHeight() != 0) {
                    crivTop.setHorizontalWeight(image.getWidth());
                    crivTop.setVerticalWeight(image.getHeight());
                }
            }
            setVideoImageView(rv, item, mFontColor);
        }

        if (TextUtils.isEmpty(mFontColor)) {

        }
    }

    /**
     * Builds a fresh grid adapter on every bind, with load-more turned off. The module's own data
     * list is given to it, so position i in the grid maps directly to item.getData().get(i) in the
     * click handler.
     */
    private void setVideoImageView(RecyclerView rv, TopicBean.ModuleBean item, String fontColor) {
        if (item.hasItems()) {
            Topic100VideoImageAdapter adapter = new Topic100VideoImageAdapter(item.isTypeVideo(), fontColor);
            adapter.setEnableLoadMore(false);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mListener != null) {
                        TopicBean.ModuleBean.ModuleItemBean moduleItemBean = item.getData().get(position);
                        mListener.onItemClick(moduleItemBean.getUniversalLink());
                    }
                }
            });
            // Sets a new two-column GridLayoutManager each time, because the nested RecyclerView
            // may be recycled from another module.
            rv.setLayoutManager(new GridLayoutManager(mContext, 2));
            rv.setAdapter(adapter);
            adapter.setNewData(item.getData());
        } else {
            // Detaching the adapter stops a recycled grid from still showing the cells of the
            // module it last displayed.
            rv.setAdapter(null);
        }
    }
}
