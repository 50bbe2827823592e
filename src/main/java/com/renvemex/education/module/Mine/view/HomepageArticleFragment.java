/*
 * Lists the articles published by one user, page by page, under a header that shows the total
 * count. In mine mode it follows the signed-in user: with nobody signed in it makes no request and
 * shows an empty view with a login prompt, and otherwise it reads the current user's id on each
 * load. Pages of 10 come from PublicPresenter.getHomeFollowArticles, filtered to a single user id,
 * and are wrapped as HomeMultiItem rows. mMetaData is null until the first success and decides
 * whether a failure fills the whole view with an error or only marks load-more as failed.
 */
package com.renvemex.education.module.Mine.view;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Component.ComponentEmptyView;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.common.View.CustomTextHeaderView;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Home.model.HomeMultiItem;
import com.renvemex.education.module.Home.view.adapter.HomeMultiItemAdapter;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomepageArticleFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private HomeMultiItemAdapter mAdapter;
    private SimpleListener mOnClickErrorOrEmptyListener;

    private ComponentEmptyView mEmptyView;

    private BasePage mBasePage = new BasePage();
    private MetaDataBean mMetaData;
    private String mUserId;
    private boolean mIsMine;
    private CustomTextHeaderView mHeaderView;

    /**
     * The argument keys "userId" and "isMine" must match the keys that initVariable reads.
     */
    public static HomepageArticleFragment newInstance(String userId, boolean isMine) {
        HomepageArticleFragment fragment = new HomepageArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_article;
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mIsMine = getArguments().getBoolean("isMine");
        }
    }

    @Override
    protected void initView() {
        // mEmptyView is built once here, so its login prompt reflects the login state at that
        // moment, while loadData checks the login state again on every call.
        updateEmptyView();
        setupRecyclerView();

        mOnClickErrorOrEmptyListener = this::loadData;
        // Tapping either the empty or the error state runs loadData(), which reloads from the
        // first page.
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
    }

    @Override
    protected void loadData() {
        boolean logined = LoginUtils.getInstance().isLogined();
        // A signed-out user in mine mode gets the content state with the adapter's empty view, so
        // the login prompt from updateEmptyView shows and no request is made.
        if (mIsMine && !logined) {
            MultiStateUtils.toContent(mMsv);
            mAdapter.setEmptyView(mEmptyView);
            return;
        }

        // In mine mode, the current user's id is read on every load, so it follows login changes.
        if (mIsMine && logined) {
            mUserId = UserInfoUtils.getInstance().getUserId();
        }

        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void setupRecyclerView() {
        mAdapter = new HomeMultiItemAdapter();
        // Load-more is asked for while 10 rows are still left to scroll, so the next page arrives
        // before the end is reached.
        mAdapter.setPreLoadNumber(10);

        mHeaderView = new CustomTextHeaderView(getContext());
        mHeaderView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        mHeaderView.setHeight((int) ResUtils.getDimens(R.dimen.dp_40));
        // The header sits at index 0, and its text is filled in from the count on each successful
        // load.
        mAdapter.setHeaderView(mHeaderView, 0);

        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        // Tapping an item is forwarded to PageFunction.startArticleDetail.
        mAdapter.setOnHomeMultiItemListener(PageFunction::startArticleDetail);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    private void updateEmptyView() {
        mEmptyView = new ComponentEmptyView(getContext());

        boolean logined = LoginUtils.getInstance().isLogined();
        if (mIsMine && !logined) {
            // With nobody signed in, the button reads "去登录". After the login check it switches the
            // main tab bar to index 1 from the current activity.
            mEmptyView.setData(ResUtils.getString(R.string.empty_data), "去登录");
            mEmptyView.setOnComponentEmptyViewListener(new ComponentEmptyView.OnComponentEmptyViewListener() {
                @Override
                public void onClickGo() {
                    LoginUtils.checkLoginStatusAndPerform(() -> BmyApp.toTabBar(1, BmyApp.getCurrentActivity()));
                }
            });
        } else {
            mEmptyView.setData(ResUtils.getString(R.string.empty_data));
        }
    }

    private void loadData(boolean isReload) {
        PublicListener.OnListArticlesListener listener = new PublicListener.OnListArticlesListener() {
            @Override
            public void listArticlesSuccess(List<ArticleBean> articles, MetaDataBean metaData) {
                getListSuccess(articles, metaData);
            }

            @Override
            public void listArticlesFailed(boolean isReload, String message) {
                getListFailed(isReload, message);
            }
        };
        // The request carries a list holding only this user's id, so only that user's articles
        // come back.
        List<String> userIds = Collections.singletonList(mUserId);
        PublicPresenter.getHomeFollowArticles(presenter, false, userIds, isReload, mBasePage, 10, listener);
    }

    private void getListSuccess(List<ArticleBean> list, MetaDataBean metaData) {
        mMetaData = metaData;

        // The count comes from the response metadata, not the rows, so a count of 7 gives
        // "共发布文章7篇" even when only the first page is loaded.
        String headerTip = "共发布文章" + mMetaData.getCount() + "篇";
        mHeaderView.setText(headerTip);

        List<HomeMultiItem> multiItems = new ArrayList<>();
        // A null list is treated like an empty one.
        if (list != null) {
            multiItems = getMultiItemsFromArticles(list);
        }
        if (mMetaData.isReload()) {
            mAdapter.setNewData(multiItems);
            mAdapter.setEnableLoadMore(true);

            // An empty first page keeps the content state and shows the adapter's empty view, so
            // the same mEmptyView is used for both signed-out users and empty results.
            if (ArrayAndListUtils.isListEmpty(multiItems)) {
                MultiStateUtils.toContent(mMsv);
                mAdapter.setEmptyView(mEmptyView);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            mAdapter.addData(multiItems);
        }

        // On the last page a custom footer replaces further loading. Otherwise the footer is
        // removed and loading can continue.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean isReload, String message) {
        // With no page loaded yet, the full error view is shown with the retry listener. Once
        // pages exist, only load-more is marked failed, and a toast appears when a reload failed.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            if (isReload) {
                ToastUtils.showSystemShortMessage(message);
            }
        }
    }

    /**
     * Wraps each article in a HomeMultiItem row, keeping the order of the list.
     */
    private List<HomeMultiItem> getMultiItemsFromArticles(List<ArticleBean> articles) {
        List<HomeMultiItem> multiItems = new ArrayList<>();
        for (ArticleBean article : articles) {
            multiItems.add(new HomeMultiItem(article));
        }
        return multiItems;
    }
}
