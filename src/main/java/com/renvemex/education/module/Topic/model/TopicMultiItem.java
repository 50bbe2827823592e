/*
 * Wraps an article, a product or a "more" placeholder as one list entry whose integer type a
 * multi-item adapter reads through getItemType. Each constructor fixes the type and sets at most
 * the one matching bean, leaving the other null.
 */
package com.renvemex.education.module.Topic.model;

import com.renvemex.education.module.Article.model.ArticleBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopicMultiItem implements MultiItemEntity {
    public static final int TOPIC_TYPE_ARTICLE = 1;
    public static final int TOPIC_TYPE_PRODUCT = 2;
    public static final int TOPIC_TYPE_MORE_ARTICLE = 3;
    public static final int TOPIC_TYPE_MORE_PRODUCT = 4;
    /**
     * Both getMItemType and getItemType return this same value.
     */
    private int mItemType;
    public int getMItemType() {
        return mItemType;
    }

    private ArticleBean article;
    public ArticleBean getArticle() {
        return article;
    }

    private ProductBean product;
    public ProductBean getProduct() {
        return product;
    }

    public TopicMultiItem(ArticleBean article) {
        this.mItemType = TOPIC_TYPE_ARTICLE;
        this.article = article;
    }

    public TopicMultiItem(ProductBean product) {
        this.mItemType = TOPIC_TYPE_PRODUCT;
        this.product = product;
    }

    /**
     * If both flags are true, the article type wins. If both are false, mItemType stays 0, which
     * matches none of the four constants.
     */
    public TopicMultiItem(boolean isArticle, boolean isProduct) {
        if (isArticle) { // 文章
            this.mItemType = TOPIC_TYPE_MORE_ARTICLE;
        } else if (isProduct) {
            this.mItemType = TOPIC_TYPE_MORE_PRODUCT;
        }
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
