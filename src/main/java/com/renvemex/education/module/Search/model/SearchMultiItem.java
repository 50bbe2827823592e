/*
 * Wraps one search result (an article, a content item or a user) with a type code, so a multi-item
 * list adapter can tell the kinds apart. Each constructor sets the code and exactly one payload
 * field, leaving the other two null, and getItemType returns that same code.
 */
package com.renvemex.education.module.Search.model;

import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.User.model.UserBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchMultiItem implements MultiItemEntity {

    public static final int SEARCH_TYPE_ARTICLE = 1;
    public static final int SEARCH_TYPE_CONTENT = 2;
    public static final int SEARCH_TYPE_USER = 3;

    private int mItemType;
    private ArticleBean article;
    private EduItemBean content;
    private UserBean user;

    public int getMItemType() {
        return mItemType;
    }

    /**
     * Returns null unless the item was built from an ArticleBean; getContent and getUser follow
     * the same pattern, so read only the getter matching getItemType.
     */
    public ArticleBean getArticle() {
        return article;
    }

    public EduItemBean getContent() {
        return content;
    }

    public UserBean getUser() {
        return user;
    }

    public SearchMultiItem(ArticleBean article) {
        this.mItemType = SEARCH_TYPE_ARTICLE;
        this.article = article;
    }

    public SearchMultiItem(EduItemBean content) {
        this.mItemType = SEARCH_TYPE_CONTENT;
        this.content = content;
    }

    public SearchMultiItem(UserBean user) {
        this.mItemType = SEARCH_TYPE_USER;
        this.user = user;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
