/*
 * Wraps either an article or an ad as one entry of a multi-type list. The constructor that is
 * called fixes the type and stores only the matching bean, leaving the other one null.
 * getItemType() returns that type, which a multi-type BaseQuickAdapter uses to pick the row
 * layout.
 */
package com.renvemex.education.module.Home.model;

import com.renvemex.education.module.Article.model.AdBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeMultiItem implements MultiItemEntity {

    /**
     * The two values must stay distinct, since the item type decides which bean a row reads.
     */
    public static final int HOME_TYPE_ARTICLE = 0x001;
    public static final int HOME_TYPE_AD = 0x002;

    private int mItemType;
    private ArticleBean article;
    private AdBean ad;

    /**
     * Returns the same value as getItemType().
     */
    public int getMItemType() {
        return mItemType;
    }

    public ArticleBean getArticle() {
        return article;
    }

    public AdBean getAd() {
        return ad;
    }

    public HomeMultiItem(ArticleBean articleBean) {
        mItemType = HOME_TYPE_ARTICLE;

        this.article = articleBean;
    }

    public HomeMultiItem(AdBean adBean) {
        mItemType = HOME_TYPE_AD;

        this.ad = adBean;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
