/*
 * Renders one entry of a ranked list: cover, rank badge, title, star rating with a numeric score,
 * up to three tags and an optional selection reason. convert forwards to the static RankConvert,
 * and the layout id comes from the static RankAdapterId, so the binding can run on a holder from
 * another adapter. RankConvert first hides every optional view, then shows only those the bean has
 * data for.
 */
package com.renvemex.education.module.Discovery.view.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Discovery.model.RankBean;
import com.renvemex.education.util.CustomHighlightTextView;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

import java.util.List;

public class RankAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {

    public RankAdapter() {
        super(RankAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        RankConvert(helper, item);
    }

    public static int RankAdapterId() {
        return R.layout.item_rank;
    }

    public static void RankConvert(BaseViewHolder helper, RankBean item) {
        CustomRatioImageView ivCover = helper.getView(R.id.criv_cover);
        RCImageView rcivIndex = helper.getView(R.id.rciv_index);
        TextView tvIndex = helper.getView(R.id.tv_index);
        TextView tvTitle = helper.getView(R.id.tv_title);
        CustomStarView starView = helper.getView(R.id.csv_star);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvTag1 = helper.getView(R.id.tv_tag1);
        TextView tvTag2 = helper.getView(R.id.tv_tag2);
        TextView tvTag3 = helper.getView(R.id.tv_tag3);
        LinearLayout llReason = helper.getView(R.id.ll_reason);
        CustomHighlightTextView chtvReason = helper.getView(R.id.chtv_reason);

        // Reset first because holders are recycled; without it, a row reused from an entry with
        // tags or a reason would keep showing them.
        VisibleUtils.setGONE(rcivIndex, tvIndex, tvTag1, tvTag2, tvTag3, llReason);

        ImageLoader.imageNoPlaceholder(ivCover, item.getSelectionCover().getLarge());
        int eduRankListOrder = item.getEduRankListOrder();
        // Ranks above 3 get a text label, e.g. order 12 shows "NO.12"; ranks 3 and below get the
        // image badge instead.
        if (eduRankListOrder > 3) {
            VisibleUtils.setVISIBLE(tvIndex);
            tvIndex.setText("NO." + String.valueOf(eduRankListOrder));
        } else {
            VisibleUtils.setVISIBLE(rcivIndex);
            Drawable indexDrawable = null;
            // Orders 1 to 3 each pick their own badge; any other value reaching here (0 or
            // negative) leaves indexDrawable null, so the badge view is visible but empty.
            switch (eduRankListOrder) {
                case 1:
                    indexDrawable = ResUtils.getDrawable(R.drawable.ic_no1);
                    break;
                case 2:
                    indexDrawable = ResUtils.getDrawable(R.drawable.ic_no2);
                    break;
                case 3:
                    indexDrawable = ResUtils.getDrawable(R.drawable.ic_no3);
                    break;
                default:
                    break;
            }
            rcivIndex.setImageDrawable(indexDrawable);
        }
        tvTitle.setText(item.getEduItem().getNameStr());
        // One score value drives both the stars and the text beside them, so the two always agree.
        float score = item.getScore();
        starView.setEduStarScore(score);
        tvScore.setText(PublicFunction.floatToStrWithOneZero(score));

        // Only the first three tags are shown; a list of two shows tvTag1 and tvTag2 and leaves
        // tvTag3 GONE from the reset above.
        List<ArticleBean.TagBean> tagBeans = item.getTags();
        if (ArrayAndListUtils.isListNotEmpty(tagBeans)) {
            if (tagBeans.size() >= 1) {
                VisibleUtils.setVISIBLE(tvTag1);
                tvTag1.setText(tagBeans.get(0).getName());
            }
            if (tagBeans.size() >= 2) {
                VisibleUtils.setVISIBLE(tvTag2);
                tvTag2.setText(tagBeans.get(1).getName());
            }
            if (tagBeans.size() >= 3) {
                VisibleUtils.setVISIBLE(tvTag3);
                tvTag3.setText(tagBeans.get(2).getName());
            }
        }

        // The reason row stays GONE for a null or empty reason; otherwise the reason is prefixed
        // with a fixed label and passed to the highlight view.
        if (!TextUtils.isEmpty(item.getSelectionReason())) {
            VisibleUtils.setVISIBLE(llReason);
            chtvReason.setText("入选理由：" + item.getSelectionReason());
        }
    }
}
