/*
 * Binds article entries into rows of the item_article layout, which holds a small-cover and a
 * big-cover variant in the same row. ArticleConvert first hides both variants, the big cover frame
 * and both dividers, then sets the title with an optional tag badge, shows at most one variant
 * according to the article's model flags, fills view, like and date statistics, picks a divider
 * and routes container taps to the listener. The listener is passed into each bind as a value, so
 * rows bound before setOnArticleAdapterListener keep a null listener until they are bound again.
 */
package com.renvemex.education.module.Article.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Component.ComponentViewLikeDate;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.View.CustomSeparatorView;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    /**
     * Receives the bound article when the row's container is tapped.
     */
    public interface OnArticleAdapterListener {
        void onClickItem(ArticleBean article);
    }

    private OnArticleAdapterListener mListener;

    private boolean mShowLine = false;

    public ArticleAdapter(boolean showLine) {
        super(ArticleAdapterId());

        mShowLine = showLine;
    }

    @Override protected void convert(BaseViewHolder helper, ArticleBean item) {
        ArticleConvert(helper, item, mShowLine, mListener);
    }

    /**
     * Static so other adapters can bind this layout too; listener may be null, and then taps do
     * nothing.
     */
    public static void ArticleConvert(BaseViewHolder helper, final ArticleBean item, boolean isLine, final OnArticleAdapterListener listener) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);

        LinearLayout ll_model_small = helper.getView(R.id.ll_model_small);
        TextView tv_title_small = helper.getView(R.id.tv_title_small);
        RCImageView rciv_avatar_small = helper.getView(R.id.rciv_avatar_small);
        TextView tv_nickname_small = helper.getView(R.id.tv_nickname_small);
        ImageView iv_talent_tag_small = helper.getView(R.id.iv_talent_tag_small);
        CustomRatioImageView criv_cover_small = helper.getView(R.id.criv_cover_small);
        RCRelativeLayout rcrl_cover_small = helper.getView(R.id.rcrl_cover_small);
        ImageView iv_video_tag_small = helper.getView(R.id.iv_video_tag_small);

        LinearLayout ll_model_big = helper.getView(R.id.ll_model_big);
        TextView tv_title_big = helper.getView(R.id.tv_title_big);
        RCImageView rciv_avatar_big = helper.getView(R.id.rciv_avatar_big);
        TextView tv_nickname_big = helper.getView(R.id.tv_nickname_big);
        ImageView iv_talent_tag_big = helper.getView(R.id.iv_talent_tag_big);
        CustomRatioImageView criv_cover_big = helper.getView(R.id.criv_cover_big);
        RCRelativeLayout rcrl_cover_big = helper.getView(R.id.rcrl_cover_big);
        ImageView iv_video_tag_big = helper.getView(R.id.iv_video_tag_big);

        ComponentViewLikeDate componentViewLikeDate = helper.getView(R.id.component_view_like_date);
        View line = helper.getView(R.id.line);
        CustomSeparatorView separator = helper.getView(R.id.separator);

        // The variants, the big cover frame and both dividers are hidden up front so a recycled
        // row does not keep the previous item's variant, cover or divider.
        VisibleUtils.setGONE(ll_model_big, ll_model_small,
                rcrl_cover_big,
                line, separator);

        // Both title views get the same text because which variant is shown is only decided below.
        setText(tv_title_small, tv_title_big, item.getTitle(), item.getTags());

        // The model checks run in this order, so an item reporting several models takes the first
        // match; if none matches, both variants stay hidden.
        if (item.isModelText()) {
            setViewModelText(item, ll_model_big, rciv_avatar_big, tv_nickname_big, iv_talent_tag_big);

        } else if (item.isModelImgBig()) {
            setViewModelImgBig(item, ll_model_big, rcrl_cover_big, criv_cover_big, iv_video_tag_big,
                    rciv_avatar_big, tv_nickname_big, iv_talent_tag_big);
        } else if (item.isModelImgSmall()) {
            setViewModelImgSmall(item, ll_model_small, rciv_avatar_small, tv_nickname_small, iv_talent_tag_small, criv_cover_small, iv_video_tag_small);
        }

        // Statistics are optional; the view, like and date component is updated only when they
        // exist.
        if (item.getStatistics() != null) {
            ArticleBean.StatisticsBean statistics = item.getStatistics();
            componentViewLikeDate.setData(statistics.getViewsCount(), statistics.getLikesCount(), item.getPubBeforeText());
        }

        if (isLine) {
            VisibleUtils.setVISIBLE(line);
        } else {
            VisibleUtils.setVISIBLE(separator);
        }

        ll_container.setOnClickListener(new OnClickListener2() {
            @Override public void onClick2(View v) {
                if (listener != null) {
                    listener.onClickItem(item);
                }
            }
        });
    }

    /**
     * The text-only model reuses the big variant but leaves its cover frame hidden, so only title
     * and author appear.
     */
    private static void setViewModelText(final ArticleBean item,
                                         LinearLayout ll_model_big, RCImageView rciv_avatar_big, TextView tv_nickname_big, ImageView iv_talent_tag_big) {
        VisibleUtils.setVISIBLE(ll_model_big);
        setAuthor(item.getAuthor(), rciv_avatar_big, tv_nickname_big, iv_talent_tag_big);
    }

    /**
     * The big-cover model shows the big variant together with its cover frame, loads the list
     * cover, and shows the video tag only for video articles.
     */
    private static void setViewModelImgBig(final ArticleBean item,
                                           LinearLayout ll_model_big, RCRelativeLayout rcrl_cover_big,
                                           CustomRatioImageView criv_cover_big, ImageView iv_video_tag_big,
                                           RCImageView rciv_avatar_big, TextView tv_nickname_big,
                                           ImageView iv_talent_tag_big) {
        VisibleUtils.setVISIBLE(ll_model_big, rcrl_cover_big);
        ImageLoader.imageBig(criv_cover_big, item.getListCoverUrl());
        setAuthor(item.getAuthor(), rciv_avatar_big, tv_nickname_big, iv_talent_tag_big);

        iv_video_tag_big.setVisibility(VisibleUtils.getVisibleOrGone(item.isVideoArticle()));
    }

    /**
     * Only the small variant needs to be made visible here, because rcrl_cover_small is never
     * hidden in ArticleConvert.
     */
    private static void setViewModelImgSmall(final ArticleBean item,
                                             LinearLayout ll_model_small, RCImageView rciv_avatar_small, TextView tv_nickname_small, ImageView iv_talent_tag_small,
                                             CustomRatioImageView criv_cover_small, ImageView iv_video_tag_small) {
        VisibleUtils.setVISIBLE(ll_model_small);
        ImageLoader.imageBig(criv_cover_small, item.getListCoverUrl());
        setAuthor(item.getAuthor(), rciv_avatar_small, tv_nickname_small, iv_talent_tag_small);

        iv_video_tag_small.setVisibility(VisibleUtils.getVisibleOrGone(item.isVideoArticle()));
    }

    /**
     * With a null or empty author the views become INVISIBLE rather than GONE, so they keep their
     * space in the row.
     */
    private static void setAuthor(UserBean bean,
                                  RCImageView rciv_avatar, TextView tv_nickname, ImageView iv_talent_tag) {

        if (bean != null && bean.isNotEmpty()) {
            ImageLoader.userIcon(rciv_avatar, bean.getHeadimgurl());
            tv_nickname.setText(bean.getNickname());
            VisibleUtils.setVISIBLE(rciv_avatar, tv_nickname);

            // The talent tag appears only for authors flagged by isBigV.
            iv_talent_tag.setVisibility(VisibleUtils.getVisibleOrGone(bean.isBigV()));
        } else {
            VisibleUtils.setINVISIBLE(rciv_avatar, tv_nickname, iv_talent_tag);
        }
    }

    /**
     * Only the first tag is considered: when it is flagged for display the title gets a rounded
     * badge in front, otherwise both title views get plain text.
     */
    private static void setText(TextView tv_title_small, TextView tv_title_big, String title, List<ArticleBean.TagBean> tags) {
        if (ArrayAndListUtils.isListNotEmpty(tags)) {
            List<Drawable> drawables = new ArrayList<>();

            // only the first tag is shown in front of the title
            String tagName = tags.get(0).getName();
            if (tags.get(0).isNeedShow()) {
                float textSize = ResUtils.getDimens(R.dimen.dp_12);
                // Badge width is a dp_10 allowance plus one dp_12 step per character; with dp_10
                // at 10px and dp_12 at 12px, a four-character tag gives 10 + 4 * 12 = 58px, while
                // the height is a fixed 18dp.
                int width = (int) (ResUtils.getDimens(R.dimen.dp_10) + tagName.length() * textSize);
                Drawable drawable =
                        TextDrawable.builder().beginConfig()
                                .bold().width(width).height((int) DisplayInfoUtils.getInstance().dp2px(18)).textColor(Color.parseColor("#FF633D")).fontSize((int) ResUtils.getDimens(R.dimen.sp_12)).endConfig()
                                .buildRoundRect(
                                        tagName,
                                        Color.parseColor("#1AFF633D"),
                                        8);
                // The drawable is sized to its own minimum width and height, with its top at dp_0,
                // before PublicFunction places it in front of the title.
                drawable.setBounds(0, (int) ResUtils.getDimens(R.dimen.dp_0), drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawables.add(drawable);

                // The same one-badge list goes to both title views, since either variant may be
                // the visible one.
                PublicFunction.setTextWithDrawables(drawables, tv_title_small, title);
                PublicFunction.setTextWithDrawables(drawables, tv_title_big, title);
            } else {
                tv_title_small.setText(title);
                tv_title_big.setText(title);
            }
        } else {
            tv_title_small.setText(title);
            tv_title_big.setText(title);
        }
    }

    /**
     * Takes effect only for rows bound after this call, because convert passes the current value
     * into each bind.
     */
    public void setOnArticleAdapterListener(OnArticleAdapterListener listener) {
        mListener = listener;
    }

    public static int ArticleAdapterId() {
        return R.layout.item_article;
    }
}
