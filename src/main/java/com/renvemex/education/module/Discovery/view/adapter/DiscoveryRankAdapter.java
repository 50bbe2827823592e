/*
 * Renders ranking-list cards: each card shows a title, a banner image and the names of up to three
 * contents, and a tap anywhere on the card goes to OnDiscoveryRankAdapterListener. convert only
 * forwards to the static DiscoveryRankConvert with the current listener, and the layout id comes
 * from the static DiscoveryRankAdapterId, so both can be used without an instance of this adapter.
 */
package com.renvemex.education.module.Discovery.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Discovery.model.DiscoveryRankBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscoveryRankAdapter extends BaseQuickAdapter<DiscoveryRankBean, BaseViewHolder> {

    /**
     * Read when a row is bound, not when it is tapped; see DiscoveryRankConvert.
     */
    private OnDiscoveryRankAdapterListener mListener;

    public void setOnDiscoveryRankAdapterListener(OnDiscoveryRankAdapterListener l) {
        this.mListener = l;
    }

    public DiscoveryRankAdapter() {
        super(DiscoveryRankAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryRankBean item) {
        DiscoveryRankConvert(helper, item, mListener);
    }

    public interface OnDiscoveryRankAdapterListener {
        void onClickDiscoveryRank(DiscoveryRankBean item);
    }



    public static int DiscoveryRankAdapterId() {
        return R.layout.item_discovery_rank;
    }

    /**
     * Fills the holder's views from item and attaches a new click listener to the container. The
     * listener argument is captured in that closure, so a listener set on the adapter after a row
     * is bound only reaches that row once it is bound again.
     */
    public static void DiscoveryRankConvert(
            BaseViewHolder helper,
            final DiscoveryRankBean item,
            final OnDiscoveryRankAdapterListener listener
    ) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        CustomRatioImageView ivCover = helper.getView(R.id.criv_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);
        LinearLayout ll1 = helper.getView(R.id.ll_1);
        TextView tvTitle1 = helper.getView(R.id.tv_title_1);
        LinearLayout ll2 = helper.getView(R.id.ll_2);
        TextView tvTitle2 = helper.getView(R.id.tv_title_2);
        LinearLayout ll3 = helper.getView(R.id.ll_3);
        TextView tvTitle3 = helper.getView(R.id.tv_title_3);

        // 基础赋值
        tvTitle.setText(item.getTitle());
        ImageLoader.imageNoPlaceholder(ivCover, item.getBanner().getLarge());
        // Holders are recycled, so all three content rows are reset before showing one per
        // content. INVISIBLE rather than GONE keeps their space, so every card has the same
        // height. Two contents show ll1 and ll2 and leave ll3 blank; a fourth content is never
        // shown.
        VisibleUtils.setINVISIBLE(ll1, ll2, ll3);
        List<EduItemBean> itemBeans = item.getContents();
        if (ArrayAndListUtils.isListNotEmpty(itemBeans)) {
            if (itemBeans.size() >= 1) {
                VisibleUtils.setVISIBLE(ll1);
                tvTitle1.setText(itemBeans.get(0).getNameStr());
            }
            if (itemBeans.size() >= 2) {
                VisibleUtils.setVISIBLE(ll2);
                tvTitle2.setText(itemBeans.get(1).getNameStr());
            }
            if (itemBeans.size() >= 3) {
                VisibleUtils.setVISIBLE(ll3);
                tvTitle3.setText(itemBeans.get(2).getNameStr());
            }
        }

        // 点击事件
        llContainer.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // With no listener the tap does nothing.
                if (listener != null) {
                    listener.onClickDiscoveryRank(item);
                }
            }
        });
    }
}
