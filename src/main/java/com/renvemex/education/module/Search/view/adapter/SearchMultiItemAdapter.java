/*
 * Shows mixed search results in one list. Each row is drawn by the static convert helper of the
 * article, education-item or user adapter, chosen by the row's item type. The constructor
 * registers layouts for types 1, 2 and 3 with no initial data, and convert dispatches on the same
 * numbers. Clicks from the helpers are forwarded to a single OnSearchMultiItemListener. The
 * listener can be set at any time, and clicks made while it is null are ignored, because each
 * callback checks it when the click happens.
 */
package com.renvemex.education.module.Search.view.adapter;

import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.adapter.ArticleAdapter;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemSearchAdapter;
import com.renvemex.education.module.Search.model.SearchMultiItem;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.module.User.view.UserAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchMultiItemAdapter extends BaseMultiItemQuickAdapter<SearchMultiItem, BaseViewHolder> {

    public SearchMultiItemAdapter() {
        super(null);
        // 1: article, 2: content, 3: user
        addItemType(1, ArticleAdapter.ArticleAdapterId());
        addItemType(2, EduItemSearchAdapter.EduItemSearchAdapterId());
        addItemType(3, UserAdapter.UserAdapterId());
    }

    /**
     * Avatar taps map to onClickUser and follow-button taps map to onClickUserFollow; article and
     * content rows report a whole-row click.
     */
    public interface OnSearchMultiItemListener {
        void onClickUser(UserBean bean);

        void onClickUserFollow(UserBean bean);

        void onClickArticle(ArticleBean bean);

        void onClickContent(EduItemBean bean);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMultiItem item) {
        // The type numbers must match those registered in the constructor. Rows of any other type
        // are left untouched here.
        if (item.getItemType() == 1) {
            ArticleAdapter.ArticleConvert(helper, item.getArticle(), true, bean -> {
                if (mListener != null) {
                    mListener.onClickArticle(bean);
                }
            });
        } else if (item.getItemType() == 2) {
            EduItemSearchAdapter.EduItemSearchConvert(helper, item.getContent(), bean -> {
                if (mListener != null) {
                    mListener.onClickContent(bean);
                }
            });
        } else if (item.getItemType() == 3) {
            // A fresh listener object is created on every bind, so each click reports the bean
            // bound to that row at that moment.
            UserAdapter.UserConvert(helper, item.getUser(), false, new UserAdapter.OnUserAdapterListener() {
                @Override
                public void onClickAvatar(UserBean bean) {
                    if (mListener != null) {
                        mListener.onClickUser(bean);
                    }
                }

                @Override
                public void onClickFollow(UserBean bean) {
                    if (mListener != null) {
                        mListener.onClickUserFollow(bean);
                    }
                }
            });
        }
    }

    // Listener
    private OnSearchMultiItemListener mListener;

    public void setOnSearchMultiItemListener(OnSearchMultiItemListener listener) {
        mListener = listener;
    }
}
