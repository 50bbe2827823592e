/*
 * Renders one entry of a book-style rank list from the bean's nested EduItemBean: logo, name,
 * summary, likes count and an optional selection reason, with an extra background on one position.
 * convert forwards to the static RankBookConvert, and the layout id comes from RankBookAdapterId.
 */
package com.renvemex.education.module.Discovery.view.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Discovery.model.RankBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.util.CustomHighlightTextView;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class RankBookAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {

    public RankBookAdapter() {
        super(RankBookAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        RankBookConvert(helper, item);
    }

    public static int RankBookAdapterId() {
        return R.layout.item_rank_book;
    }

    public static void RankBookConvert(BaseViewHolder helper, RankBean item) {
        LinearLayout llBgFirst = helper.getView(R.id.ll_bg_first);
        RCImageView rcivCover = helper.getView(R.id.rciv_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        LinearLayout llLikesCount = helper.getView(R.id.ll_likes_count);
        TextView tvLikesCount = helper.getView(R.id.tv_likes_count);
        LinearLayout llReason = helper.getView(R.id.ll_reason);
        CustomHighlightTextView chtvReason = helper.getView(R.id.chtv_reason);

        // Reset because holders are recycled; each view hidden here is shown again only when its
        // condition below holds.
        VisibleUtils.setGONE(llBgFirst, llLikesCount, llReason);

        // getAdapterPosition counts every row the adapter holds, including any header, so this is
        // adapter position 1 and not necessarily the second data item.
        if (helper.getAdapterPosition() == 1) {
            VisibleUtils.setVISIBLE(llBgFirst);
        }

        EduItemBean eduItem = item.getEduItem();
        if (eduItem != null) {
            ImageLoader.imageNoPlaceholder(rcivCover, eduItem.getLogo().getWxApp());
            tvTitle.setText(eduItem.getNameStr());
            tvDesc.setText(eduItem.getIntroductionSummary());
            tvLikesCount.setText(PublicFunction.intToWanStr(eduItem.getLikesCount(), "万"));
            VisibleUtils.setVISIBLE(llLikesCount);
        } else {
            rcivCover.setImageDrawable(null);
            tvTitle.setText("");
            tvDesc.setText("");
        }

        if (!TextUtils.isEmpty(item.getSelectionReason())) {
            VisibleUtils.setVISIBLE(llReason);
            chtvReason.setText("入选理由：" + item.getSelectionReason());
        }
    }
}
