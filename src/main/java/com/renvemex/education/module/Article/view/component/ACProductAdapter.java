/*
 * Fills a product row with a cover image, title and price, and reports taps on the shadow
 * container to an optional listener. The static convert and layout id are shared with
 * ArticleComponentMultiItemAdapter for its type 5 rows. That adapter opens product detail by id.
 */
package com.renvemex.education.module.Article.view.component;

import android.view.View;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomShadowLayout;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class ACProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * May be null; taps are then ignored.
     */
    private OnACProductAdapterListener mListener;



    public ACProductAdapter() {
        super(ACProductAdapterId());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ProductBean item) {
        // The listener is captured when the row is bound, so setting it later only affects rows
        // bound after that.
        ACProductConvert(holder, item, mListener);
    }

    public static void ACProductConvert(final BaseViewHolder holder, final ProductBean item, final OnACProductAdapterListener listener) {
        CustomShadowLayout csl_container = holder.getView(R.id.csl_container);
        RCImageView rciv_cover = holder.getView(R.id.rciv_cover);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_price = holder.getView(R.id.tv_price);

        // No placeholder is used, so the cover stays blank until the image arrives.
        ImageLoader.imageNoPlaceholder(rciv_cover, item.getImgUrl());
        tv_title.setText(item.getTitle());
        // The price float is formatted by PublicFunction.floatToStr, and the yuan sign is added as
        // a suffix.
        tv_price.setText(PublicFunction.floatToStr(item.getCurPrice()) + "元");

        // The whole shadow container is the tap target, not just the cover or title.
        csl_container.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (listener != null) {
                    listener.onClickProduct(item);
                }
            }
        });
    }



    public interface OnACProductAdapterListener {
        void onClickProduct(ProductBean item);
    }

    public void setOnACProductAdapterListener(OnACProductAdapterListener listener) {
        this.mListener = listener;
    }

    public static int ACProductAdapterId() {
        return R.layout.item_article_component_product;
    }
}
