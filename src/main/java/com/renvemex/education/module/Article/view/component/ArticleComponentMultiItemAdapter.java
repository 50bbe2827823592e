/*
 * Builds an article from a list of typed components. Each view type maps to one single-type
 * adapter's layout, and binding goes to that adapter's static convert method. Type 1 is rich text,
 * 2 an education item, 3 video, 4 ad, 5 product and 6 image, as registered in the constructor.
 * Education item and product taps open their pages through PageFunction. The rich-text listener
 * given at construction is passed to every web view row.
 */
package com.renvemex.education.module.Article.view.component;

import android.widget.ImageView;

import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.module.Article.model.ArticleComponentMultiItem;
import com.renvemex.education.module.Article.model.ContentComponentBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticleComponentMultiItemAdapter extends BaseMultiItemQuickAdapter<ArticleComponentMultiItem, BaseViewHolder> {

    private SimpleListener mWebviewListener;



    public ArticleComponentMultiItemAdapter(SimpleListener listener) {
        // No data is given here; items are added later through the base adapter's data methods.
        super(null);
        this.mWebviewListener = listener;

        // 1 富文本, 2 教育项, 3 视频, 4 广告, 5 商品, 6 图片
        addItemType(1, ACWebViewAdapter.ACWebViewAdapterId());
        addItemType(2, ACEduItemAdapter.ACEduItemAdapterId());
        addItemType(3, ACVideoAdapter.ACVideoAdapterId());
        addItemType(4, ACAdAdapter.ACAdAdapterId());
        addItemType(5, ACProductAdapter.ACProductAdapterId());
        addItemType(6, ACImageAdapter.ACImageAdapterId());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ArticleComponentMultiItem item) {
        // Each case checks its payload for null first. A row whose payload is null is left as
        // inflated or as last bound.
        switch (holder.getItemViewType()) {
            case 1:
                if (item.getMRichText() != null) {
                    ACWebViewAdapter.ACWebViewConvert(mContext, holder, item.getMRichText().getRichTextStr(), mWebviewListener);
                }
                break;
            case 2:
                if (item.getMEduItem() != null) {
                    // A new listener is created on each bind; it opens the tapped education item's
                    // page.
                    ACEduItemAdapter.ACEduItemConvert(holder, item.getMEduItem(), new ACEduItemAdapter.OnACEduItemAdapterListener() {
                        @Override
                        public void onClickEduItem(EduItemBean item) {
                            PageFunction.startEduItem(item);
                        }
                    });
                }
                break;
            case 3:
                if (item.getMVideo() != null) {
                    ACVideoAdapter.ACVideoConvert(holder, item.getMVideo(), mContext);
                }
                break;
            case 4:
                if (item.getMAd() != null) {
                    ACAdAdapter.ACAdConvert(holder, item.getMAd(), mContext);
                }
                break;
            case 5:
                if (item.getMProduct() != null) {
                    // Opens product detail using only the product's id.
                    ACProductAdapter.ACProductConvert(holder, item.getMProduct(), new ACProductAdapter.OnACProductAdapterListener() {
                        @Override
                        public void onClickProduct(ProductBean item) {
                            PageFunction.startProductDetailActivity(item.getId());
                        }
                    });
                }
                break;
            case 6:
                if (item.getMImage() != null) {
                    // For type 6, getMContentComponentBean must be non-null, because it is read
                    // without a check. Its styles may be null, in which case ACImageConvert keeps
                    // the layout's gravity and size.
                    ContentComponentBean.ContentComponentStyle styles = item.getMContentComponentBean().getStyles();
                    // The listener body is empty, so tapping an image in an article row does
                    // nothing.
                    ACImageAdapter.ACImageConvert(holder, item.getMImage(), styles, mContext, new ACImageAdapter.OnACImageAdapterListener() {
                        @Override
                        public void onClickImage(ImageView imageView, String url) {

                        }
                    });
                }
                break;
            // Item types not registered in the constructor are left unbound.
            default:
                break;
        }
    }

}
