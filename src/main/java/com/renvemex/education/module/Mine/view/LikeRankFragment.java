/*
 * Shows, in a vertical list, the rankings one user has liked, ten per page. The no-argument
 * loadData checks login state and picks the user id. loadData(boolean) then asks PublicPresenter
 * for likes of type "EduRankingList". On success, the likes are turned into rank items, the total
 * is reported to mListener through rankCountChange, and the adapter data is replaced or appended
 * to. On failure, either an error view or a load-more failure is shown. mBasePage and mMetaData
 * are shared across requests, and only a LikeEvent of the ranking type reloads the list.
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
import com.renvemex.education.module.Discovery.model.DiscoveryRankBean;
import com.renvemex.education.module.Discovery.view.adapter.DiscoveryRankAdapter;
import com.renvemex.education.module.Mine.model.HomepageLikeBean;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeRankFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private DiscoveryRankAdapter mAdapter;

    private ComponentEmptyView mEmptyView;
    private SimpleListener mOnClickErrorOrEmptyListener;

    private BasePage mBasePage = new BasePage();
    /**
     * Stays null until a response succeeds, and getListFailed relies on that to pick its error
     * path.
     */
    private MetaDataBean mMetaData;

    private String mUserId;
    private boolean mIsMine;

    private HomepageLikeFragment.OnHomepageLikeFragmentListener mListener;

    public static LikeRankFragment newInstance(String userId, boolean isMine) {
        LikeRankFragment fragment = new LikeRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected int getLayoutId() {
        return R.layout.fragment_like_rank;
    }

    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    protected void initVariable() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mIsMine = getArguments().getBoolean("isMine");
        }
    }

    protected void initView() {
        updateEmptyView();
        setupRecyclerView();

        // Retrying from the empty or error state runs the login check again before requesting.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    protected void setupEvents() {

    }

    protected void loadData() {
        boolean isLogined = LoginUtils.getInstance().isLogined();
        if (mIsMine && !isLogined) {
            // A logged-out user on their own page sees the adapter's empty view with the login
            // action, and no request is sent. Unlike the note list, headers and footers are left
            // in place here.
            MultiStateUtils.toContent(mMsv);
            mAdapter.setEmptyView(mEmptyView);
            return;
        }

        // On the user's own page, the stored user id is used.
        if (mIsMine && isLogined) {
            mUserId = UserInfoUtils.getInstance().getUserId();
        }

        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void setupRecyclerView() {
        mAdapter = new DiscoveryRankAdapter();
        mAdapter.setPreLoadNumber(10);
        // Load-more fetches the next page through the same request path with isReload false.
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnDiscoveryRankAdapterListener(new DiscoveryRankAdapter.OnDiscoveryRankAdapterListener() {
            @Override
            public void onClickDiscoveryRank(DiscoveryRankBean bean) {
                // Book rankings and other rankings open different pages, each by the item's id.
                if (bean.isBook()) {
                    PageFunction.startBookRankActivity(bean.getId());
                } else {
                    PageFunction.startRankActivity(bean.getId());
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Reads mIsMine, so initVariable must run first. Login state is captured only when initView
     * calls this.
     */
    private void updateEmptyView() {
        mEmptyView = new ComponentEmptyView(getContext());
        boolean isLogined = LoginUtils.getInstance().isLogined();
        if (mIsMine && !isLogined) {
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

    private void loadData(boolean isReload) {
        // Requests ten likes of type "EduRankingList" per page, sharing mBasePage with the
        // load-more calls.
        PublicPresenter.getHomepageLikes(presenter, mUserId, "EduRankingList", isReload, mBasePage, 10, new PublicListener.OnListHomepageLikesListener() {
            @Override
            public void listHomepageLikesSuccess(List<HomepageLikeBean> list, MetaDataBean metaData) {
                getListSuccess(HomepageLikeBean.toRanks(list), metaData);
            }

            @Override
            public void listHomepageLikesFailed(boolean isReload, String msg) {
                getListFailed(isReload, msg);
            }
        });
    }

    /**
     * Whether to replace or append follows metaData.isReload(). metaData must be non-null, because
     * its count is read first.
     */
    private void getListSuccess(List<DiscoveryRankBean> list, MetaDataBean metaData) {
        mMetaData = metaData;

        if (mListener != null) {
            mListener.rankCountChange(mMetaData.getCount());
        }

        if (mMetaData.isReload()) {
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(true);

            if (ArrayAndListUtils.isListEmpty(list)) {
                // For an empty first page, the state view switches to content so the adapter's
                // empty view can show inside the list.
                MultiStateUtils.toContent(mMsv);
                mAdapter.setEmptyView(mEmptyView);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            mAdapter.addData(list);
        }

        // On the last page, load-more ends and the custom footer is added. Otherwise the page is
        // marked done and any footer is dropped.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }

    }

    private void getListFailed(boolean isReload, String msg) {
        // Before any success there is no list to keep, so a full-screen error with retry is shown.
        // Later failures keep the list, mark load-more failed, and toast the message on a reload.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();

            if (isReload) {
                ToastUtils.showSystemShortMessage(msg);
            }
        }
    }

    protected boolean isRegisterEventBus() {
        return true;
    }

    public void setOnHomepageLikeFragmentListener(HomepageLikeFragment.OnHomepageLikeFragmentListener listener) {
        mListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Only ranking likes reload this list, always from the first page.
        if (event.getLikeType() == LikeType.EduRankingList) {
            loadData(true);
        }
    }
}
