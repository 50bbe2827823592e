/*
 * Renders a mixed home feed in which each HomeMultiItem is drawn with the static layout id and
 * convert helper of ArticleAdapter (type 1) or AdArticleAdapter (type 2), so those rows look as
 * they do in those adapters. Only article clicks are reported, through the listener set by
 * setOnHomeMultiItemListener.
 */
package com.renvemex.education.module.Home.view.adapter;

import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.adapter.AdArticleAdapter;
import com.renvemex.education.module.Article.view.adapter.ArticleAdapter;
import com.renvemex.education.module.Home.model.HomeMultiItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeMultiItemAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> {
    private OnHomeMultiItemListener mListener;

    public HomeMultiItemAdapter() {
        // Passing null starts the adapter with no data.
        super(null);
        // 1: article, 2: ad
        addItemType(1, ArticleAdapter.ArticleAdapterId());
        addItemType(2, AdArticleAdapter.AdArticleAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeMultiItem item) {
        // Type 1 binds the article and type 2 binds the ad; any other type leaves the holder
        // unbound.
        if (item.getItemType() == 1) {
            ArticleAdapter.ArticleConvert(holder, item.getArticle(), true, (article -> {
                // The listener is read at click time; if it is null then, the click is dropped.
                if (mListener != null) {
                    mListener.onClickArticle(article);
                }
            }));

        } else if (item.getItemType() == 2) {
            AdArticleAdapter.AdArticleConvert(holder, item.getAd(), true);

        }
    }

    public interface OnHomeMultiItemListener {
        void onClickArticle(ArticleBean article);
    }

    public void setOnHomeMultiItemListener(OnHomeMultiItemListener listener) {
        this.mListener = listener;
    }
}
