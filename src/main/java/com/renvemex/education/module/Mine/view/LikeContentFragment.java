/*
 * Shows a paged list of the EduItem contents a user has liked, on their homepage, and reloads it
 * when a content like changes. newInstance stores the user id and ownership flag, initVariable
 * reads them, and initView builds the empty view and adapter before loadData uses them. loadData
 * shows a login prompt to a logged-out owner; otherwise it requests the first page, and load-more
 * fetches the next ones. getListSuccess and getListFailed share mMetaData, mBasePage and the
 * adapter. Unlike the article list, a non-empty reload adds one header row, and the end-of-list
 * footer is added only when none exists.
 */
package com.renvemex.education.module.Mine.view;

import android.os.Bundle;
import android.view.View;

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
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemSearchAdapter;
import com.renvemex.education.module.Mine.model.HomepageLikeBean;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeContentFragment extends BaseFragment<BasePresenter> implements BaseInterface {
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * True for the viewer's own page; combined with a logged-out state it stops the request.
     */
    private boolean mIsMine;

    /**
     * User whose liked contents are requested; loadData() replaces it with the logged-in id on
     * one's own page.
     */
    private String mUserId;

    private EduItemSearchAdapter mAdapter;
    private ComponentEmptyView mEmptyView;

    /**
     * Paging state passed to every request, shared between reloads and load-more.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Stays null until a page succeeds, which lets getListFailed tell a first-load failure from a
     * load-more failure.
     */
    private MetaDataBean mMetaData;
    private SimpleListener mOnClickErrorOrEmptyListener;
    /**
     * Optional host callback that receives the total content count after each successful page.
     */
    private HomepageLikeFragment.OnHomepageLikeFragmentListener mListener;

    public static LikeContentFragment newInstance(String userId, boolean isMine) {
        LikeContentFragment fragment = new LikeContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like_content;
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
        // Missing arguments leave mUserId null and mIsMine false, so the page is treated as
        // someone else's.
        if (null != getArguments()) {
            mUserId = getArguments().getString("userId");
            mIsMine = getArguments().getBoolean("isMine");
        }
    }

    @Override
    protected void initView() {
        // Must run before setupRecyclerView and loadData, which attach this view; it reflects the
        // login state at creation time only.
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
        // request is sent.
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
        // The loading state is shown only from here; load-more and like events call
        // loadData(boolean) directly and leave the list visible.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void loadData(final boolean isReload) {
        // Requests EduItem likes, 10 per page, and converts the like records to EduItemBean items
        // on success.
        PublicPresenter.getHomepageLikes(presenter, mUserId, "EduItem", isReload, mBasePage,
                10, new PublicListener.OnListHomepageLikesListener() {
                    @Override
                    public void listHomepageLikesSuccess(List<HomepageLikeBean> list, MetaDataBean metaData) {
                        getListSuccess(HomepageLikeBean.toContents(list), metaData);
                    }

                    @Override
                    public void listHomepageLikesFailed(boolean isReload, String message) {
                        getListFailed(isReload, message);
                    }
                });
    }

    private void getListSuccess(List<EduItemBean> contents, final MetaDataBean metaData) {
        mMetaData = metaData;

        // 发送消息
        if (null != mListener) {
            // The host gets the total count after reloads and load-more pages alike.
            mListener.contentCountChange(mMetaData.getCount());
        }

        // A reload replaces the list and re-enables load-more, and an empty result shows the empty
        // view.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(contents);
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(contents)) {
                MultiStateUtils.toContent(mMsv);
                mAdapter.setEmptyView(mEmptyView);
            } else {
                MultiStateUtils.toContent(mMsv);
                View header = PublicFunction.getHeaderView(getContext(), R.color.bg_white, 5);
                // The header is added only when the adapter has none, so repeated reloads do not
                // stack header rows.
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    mAdapter.setHeaderView(header);
                }
            }
        } else {
            mAdapter.addData(contents);
        }
        // 判断是否已经加载到最后一页
        if (null != mMetaData && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            if (mAdapter.getFooterLayoutCount() == 0) {
                CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
                mAdapter.setFooterView(footerView);
            }
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean isReload, String errorMessage) {
        // Before any success the whole area shows an error view whose click retries. After that
        // the list stays, load-more is marked failed, and only a failed reload shows a toast.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            if (isReload) {
                ToastUtils.showSystemShortMessage(errorMessage);
            }
        }
    }

    private void setupRecyclerView() {
        mAdapter = new EduItemSearchAdapter();
        // 设置上拉加载更多监听
        mAdapter.setPreLoadNumber(10);
        // Load-more passes isReload false, so its pages are appended.
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        // 设置点击回调
        mAdapter.setOnContentAdapterListener(PageFunction::startEduItem);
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

    public void setOnHomepageLikeFragmentListener(HomepageLikeFragment.OnHomepageLikeFragmentListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Only EduItem likes trigger a reload, which bypasses the login check and loading state of
        // loadData().
        if (event.getLikeType() == LikeType.EduItem) {
            loadData(true);
        }
    }
}
