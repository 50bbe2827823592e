/*
 * Binds one ProductBean into the item_product layout: the cover image, the price as formatted by
 * PublicFunction.floatToStr, the title and the description, and reports taps on the card container
 * to an OnProductAdapterListener. The binding lives in a static method, and the layout id in
 * another, so TopicMultiItemAdapter can draw product rows with the same code without owning a
 * ProductAdapter.
 */
package com.renvemex.education.module.Topic.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.CustomShadowLayout;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * Handed to the static binder at bind time, so a listener set through the setter reaches only
     * rows bound after the call, not rows already on screen.
     */
    private OnProductAdapterListener mListener;

    public interface OnProductAdapterListener {
        void onClickProduct(ProductBean product);
    }

    public void setOnProductAdapterListener(OnProductAdapterListener listener) {
        mListener = listener;
    }

    public ProductAdapter(OnProductAdapterListener listener) {
        super(ProductAdapterId());
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ProductAdapterConvert(helper, item, mListener);
    }

    /**
     * 把Adapter行为写成静态方法，供其他Adapter复用
     */
    public static void ProductAdapterConvert(BaseViewHolder helper, ProductBean item, OnProductAdapterListener listener) {
        CustomShadowLayout cslContainer = helper.getView(R.id.csl_container);
        CustomRatioImageView crivCover = helper.getView(R.id.criv_cover);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);

        ImageLoader.imageNoPlaceholder(crivCover, item.getImgUrl());
        tvPrice.setText(PublicFunction.floatToStr(item.getCurPrice()));
        tvTitle.setText(item.getTitle());
        tvDesc.setText(item.getDescription());

        // The listener and item are captured for this binding. When the holder is recycled,
        // binding again replaces this click listener, so a tap always reports the product
        // currently shown.
        cslContainer.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (listener != null) {
                    listener.onClickProduct(item);
                }
            }
        });
    }

    /**
     * Kept separate from the constructor so multi-type adapters can register the same layout for
     * their product type.
     */
    public static int ProductAdapterId() {
        return R.layout.item_product;
    }
}
