/*
 * Binds each BannerBean to one item_home_banner card of fixed width. It sets the card width from
 * the constructor value, loads the cover image, and shows the title row and its two counts only
 * when they have something to show. Card clicks go to the single listener set through
 * setOnHomeBannerAdapterListener.
 */
package com.renvemex.education.module.Home.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.statusBar.RomUtil;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.BannerBean;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ShadowLayout;
import com.gcssloop.widget.RCRelativeLayout;

public class HomeBannerAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {
    /**
     * Read when a card is clicked, not when it is bound, so setting or replacing it later also
     * affects cards already on screen; while null, clicks are ignored.
     */
    private OnHomeBannerAdapterListener mListener;
    /**
     * Card width in pixels, applied to every card's container in convert; HomeHeaderView computes
     * it from the screen width.
     */
    private int mWidth;

    public HomeBannerAdapter(int width) {
        super(R.layout.item_home_banner);
        mWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean item) {
        ShadowLayout sl_container = helper.getView(R.id.sl_container);
        RCRelativeLayout rcrl_container = helper.getView(R.id.rcrl_container);
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        LinearLayout ll_bottom = helper.getView(R.id.ll_bottom);
        TextView tv_title = helper.getView(R.id.tv_title);
        LinearLayout ll_desc = helper.getView(R.id.ll_desc);
        TextView tv_items_count = helper.getView(R.id.tv_items_count);
        TextView tv_views_count = helper.getView(R.id.tv_views_count);

        // Only when RomUtil.isOPPO returns true does the rounded container get bg_white_corner_10
        // as its background; other devices keep the layout's own background.
        if (RomUtil.isOPPO()) {
            rcrl_container.setBackground(ResUtils.getDrawable(R.drawable.bg_white_corner_10));
        }

        // The width is set again on every bind because view holders are recycled.
        ViewGroup.LayoutParams layoutParams = sl_container.getLayoutParams();
        layoutParams.width = mWidth;
        sl_container.setLayoutParams(layoutParams);

        // A null image skips the load; the medium size of the image is the one shown.
        if (item.getImage() != null) {
            ImageLoader.imageNoPlaceholder(iv_cover, item.getImage().getMedium());
        }

        // A null or empty title hides the whole bottom row, counts included, so counts never
        // appear without a title.
        if (TextUtils.isEmpty(item.getTitle())) {
            VisibleUtils.setGONE(ll_bottom);
        } else {
            VisibleUtils.setVISIBLE(ll_bottom);
            tv_title.setText(item.getTitle());

            UniversalLinkBean universalLink = item.getUniversalLink();
            int contentsCount = 0;
            int viewsCount = 0;
            // A missing universal link counts as zero for both numbers, which hides the
            // description row below.
            if (universalLink != null) {
                contentsCount = item.getUniversalLink().getContentsCount();
                viewsCount = item.getUniversalLink().getViewsCount();
            }

            // Each count shows only when non-zero. For example, 3 contents and 0 views shows
            // "3个内容" and hides the view count, while both zero hides the whole row. Visibility is
            // set in every branch because a recycled view keeps the state left by an earlier item.
            if (contentsCount == 0 && viewsCount == 0) {
                VisibleUtils.setGONE(ll_desc);
            } else {
                VisibleUtils.setVISIBLE(ll_desc);

                if (contentsCount == 0) {
                    VisibleUtils.setGONE(tv_items_count);
                } else {
                    VisibleUtils.setVISIBLE(tv_items_count);
                    tv_items_count.setText(contentsCount + "个内容");
                }

                if (viewsCount == 0) {
                    VisibleUtils.setGONE(tv_views_count);
                } else {
                    VisibleUtils.setVISIBLE(tv_views_count);
                    tv_views_count.setText(viewsCount + "位爸妈围观");
                }
            }
        }

        // A new listener is attached on each bind, so a click always reports the item currently
        // bound to this holder.
        sl_container.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickItem(item);
                }
            }
        });
    }

    public interface OnHomeBannerAdapterListener {
        void onClickItem(BannerBean item);
    }

    public void setOnHomeBannerAdapterListener(OnHomeBannerAdapterListener listener) {
        this.mListener = listener;
    }
}
