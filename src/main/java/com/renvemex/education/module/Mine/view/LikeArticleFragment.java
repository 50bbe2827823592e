/*
 * Shows a paged list of the articles a user has liked, on their homepage, and reloads it when an
 * article like changes. The host builds it through newInstance, and initVariable reads those
 * arguments back. initView then builds the empty view and adapter before loadData can use them.
 * loadData either shows the login prompt for a logged-out owner or asks for the first page, and
 * scrolling near the end asks for further pages through the private loadData(boolean). Each result
 * goes to getListSuccess or getListFailed, which share mMetaData, mBasePage and the adapter and
 * pass the total count to an optional listener.
 */
package com.renvemex.education.module.Mine.view;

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
import com.renvemex.education.common.Component.ComponentEmptyView;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Home.model.HomeMultiItem;
import com.renvemex.education.module.Home.view.adapter.HomeMultiItemAdapter;
import com.renvemex.education.module.Mine.model.HomepageLikeBean;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeArticleFragment extends BaseFragment<BasePresenter> implements BaseInterface {
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * True when the page belongs to the viewer; together with a logged-out state it suppresses the
     * request.
     */
    private boolean mIsMine;

    /**
     * User whose likes are requested; on one's own page it is overwritten by the logged-in id each
     * time loadData() passes its login check.
     */
    private String mUserId;

    private HomeMultiItemAdapter mAdapter;
    private ComponentEmptyView mEmptyView;

    /**
     * Paging state handed to every request, shared by reloads and load-more calls alike.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Metadata of the last successful page; it stays null until one succeeds, and getListFailed
     * uses that to choose a full-screen error over a load-more failure.
     */
    private MetaDataBean mMetaData;
    private SimpleListener mOnClickErrorOrEmptyListener;
    /**
     * Optional host callback, told the total article count after each successful page.
     */
    private HomepageLikeFragment.OnHomepageLikeFragmentListener mListener;

    /**
     * The arguments go into a Bundle so that initVariable can read them back after the framework
     * recreates the fragment.
     */
    public static LikeArticleFragment newInstance(String userId, boolean isMine) {
        LikeArticleFragment fragment = new LikeArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like_article;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initVariable() {
        // Without arguments both fields keep their defaults, so the page counts as someone else's
        // and mUserId stays null.
        if (null != getArguments()) {
            mUserId = getArguments().getString("userId");
            mIsMine = getArguments().getBoolean("isMine");
        }
    }

    @Override
    protected void initView() {
        // The empty view is built first because loadData attaches it, and it captures the login
        // state at this moment, so the login button appears only if the viewer was logged out when
        // the view was created.
        updateEmptyView();
        setupRecyclerView();
        // 失败点击
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void setupEvents() {}

    @Override
    protected void loadData() {
        // 自己的主页且未登录时不需要请求接口
        boolean isLogin = LoginUtils.getInstance().isLogined();
        // Example: the owner is logged out, so the list shows the login-prompt empty view and no
        // request is made.
        if (mIsMine && !isLogin) {
            MultiStateUtils.toContent(mMsv);
            mAdapter.setEmptyView(mEmptyView);
            return;
        }
        // On one's own page the logged-in user's id is used, which follows login changes.
        if (mIsMine && isLogin) {
            // 这里处理 登录回来 再加载列表 说明这时候肯定是己方的数据
            mUserId = UserInfoUtils.getInstance().getUserId();
        }
        // Only this entry shows the loading state; load-more and like events call
        // loadData(boolean) directly and keep the current list visible.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void setupRecyclerView() {
        mAdapter = new HomeMultiItemAdapter();
        // 设置上拉加载更多监听
        mAdapter.setPreLoadNumber(10);
        // Load-more passes isReload false, so its results are appended instead of replacing the
        // list.
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        // 设置点击回调
        mAdapter.setOnHomeMultiItemListener(PageFunction::startArticleDetail);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        // 设置适配器
        mRv.setAdapter(mAdapter);
    }

    private void updateEmptyView() {
        mEmptyView = new ComponentEmptyView(getContext());
        boolean isLogin = LoginUtils.getInstance().isLogined();
        if (mIsMine && !isLogin) {
            mEmptyView.setData(ResUtils.getString(R.string.empty_data), "去登录");
            mEmptyView.setOnComponentEmptyViewListener(new ComponentEmptyView.OnComponentEmptyViewListener() {
                @Override
                public void onClickGo() {
                    LoginUtils.doIfLogin();
                }
            });
        } else {
            mEmptyView.setData(ResUtils.getString(R.string.empty_data));
        }
    }

    private void loadData(final boolean isReload) {
        // Requests article likes, 10 per page; the success path converts like records to
        // ArticleBean items before the shared handling.
        PublicPresenter.getHomepageLikes(presenter, mUserId, "EduArticle", isReload, mBasePage,
                10, new PublicListener.OnListHomepageLikesListener() {
                    @Override
                    public void listHomepageLikesSuccess(List<HomepageLikeBean> list, MetaDataBean metaData) {
                        getListSuccess(HomepageLikeBean.toArticles(list), metaData);
                    }

                    @Override
                    public void listHomepageLikesFailed(boolean isReload, String message) {
                        getListFailed(isReload, message);
                    }
                });
    }

    private void getListSuccess(List<ArticleBean> articles, final MetaDataBean metaData) {
        mMetaData = metaData;

        // 发送消息
        if (null != mListener) {
            // The host hears the total count on every successful page, reloads and load-more
            // alike.
            mListener.articleCountChange(mMetaData.getCount());
        }

        List<HomeMultiItem> homeMultiItems = new ArrayList<>();
        // A null list is treated as empty, so a reload with no articles clears the list and shows
        // the empty view.
        if (null != articles) {
            homeMultiItems = getMultiItemsFromArticles(articles);
        }

        // A reload replaces the whole list and turns load-more back on for the new first page.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(homeMultiItems);
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(homeMultiItems)) {
                MultiStateUtils.toContent(mMsv);
                mAdapter.setEmptyView(mEmptyView);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            mAdapter.addData(homeMultiItems);
        }
        // 判断是否已经加载到最后一页
        if (null != mMetaData && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean isReload, String errorMessage) {
        // With no page loaded yet, the whole area switches to an error view whose click retries.
        // Otherwise the list is kept, load-more is marked failed and a toast shows, but only for a
        // failed reload.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            if (isReload) {
                ToastUtils.showSystemShortMessage(errorMessage);
            }
        }
    }

    private List<HomeMultiItem> getMultiItemsFromArticles(List<ArticleBean> articles) {
        List<HomeMultiItem> list = new ArrayList<>();
        for (ArticleBean article : articles) {
            list.add(new HomeMultiItem(article));
        }
        return list;
    }

    public void setOnHomepageLikeFragmentListener(HomepageLikeFragment.OnHomepageLikeFragmentListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Only article likes trigger a reload, and that reload skips the login check and the
        // loading state of loadData().
        if (event.getLikeType() == LikeType.EduArticle) {
            loadData(true);
        }
    }
}
