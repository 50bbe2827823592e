/*
 * Shows one mixed list of articles, products and two "see more" rows, where each TopicMultiItem's
 * type number picks both the layout and the binding routine. The routines are the static methods
 * of ArticleAdapter, ProductAdapter and TopicMoreAdapter. Each row's click is wrapped so that it
 * reaches the single OnTopicMultiItemListener. The wrappers read the listener field when a tap
 * happens, so the listener may be set after construction. The adapter starts with no data, and the
 * list is supplied later through the base adapter.
 */
package com.renvemex.education.module.Topic.view.adapter;

import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.adapter.ArticleAdapter;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.renvemex.education.module.Topic.model.TopicMultiItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopicMultiItemAdapter extends BaseMultiItemQuickAdapter<TopicMultiItem, BaseViewHolder> {
    private OnTopicMultiItemListener mListener;

    public interface OnTopicMultiItemListener {
        void onClickArticle(ArticleBean article);

        void onClickProduct(ProductBean product);

        void onClickMoreArticle();

        void onClickMoreProduct();
    }

    public void setOnTopicMultiItemListener(OnTopicMultiItemListener listener) {
        mListener = listener;
    }

    public TopicMultiItemAdapter() {
        super(null);

        // 1: article, 2: product, 3: more articles, 4: more products
        addItemType(1, ArticleAdapter.ArticleAdapterId());
        // Types 3 and 4 share one layout. Only the label and the callback chosen in convert tell
        // them apart.
        addItemType(2, ProductAdapter.ProductAdapterId());
        addItemType(3, TopicMoreAdapter.TopicMoreAdapterId());
        addItemType(4, TopicMoreAdapter.TopicMoreAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicMultiItem item) {
        // Any type number other than 1 to 4 falls through every branch and leaves the row unbound.
        if (item.getItemType() == 1) {
            ArticleAdapter.ArticleConvert(helper, item.getArticle(), true, article -> {
                if (mListener != null) {
                    mListener.onClickArticle(article);
                }
            });
        } else if (item.getItemType() == 2) {
            ProductAdapter.ProductAdapterConvert(helper, item.getProduct(), new ProductAdapter.OnProductAdapterListener() {
                @Override
                public void onClickProduct(ProductBean product) {
                    if (mListener != null) {
                        mListener.onClickProduct(product);
                    }
                }
            });
        } else if (item.getItemType() == 3) {
            // Fixed label text for type 3. Tapping the row reports onClickMoreArticle.
            TopicMoreAdapter.TopicMoreConvert(helper, "查看更多文章", () -> {
                if (mListener != null) {
                    mListener.onClickMoreArticle();
                }
            });
        } else if (item.getItemType() == 4) {
            // Fixed label text for type 4. Tapping the row reports onClickMoreProduct.
            TopicMoreAdapter.TopicMoreConvert(helper, "查看更多课程", () -> {
                if (mListener != null) {
                    mListener.onClickMoreProduct();
                }
            });
        }
    }
}
