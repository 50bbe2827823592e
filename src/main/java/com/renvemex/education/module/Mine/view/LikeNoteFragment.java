/*
 * Shows, in a two-column staggered grid, the notes one user has liked, fetched ten at a time. The
 * no-argument loadData checks login state and picks the user id. loadData(boolean) then asks
 * PublicPresenter for likes of type "Diary". On success, the likes are turned into notes, the
 * total is reported to mListener, and the adapter data is replaced or appended to. On failure,
 * either an error view or a load-more failure is shown. mBasePage and mMetaData are shared by all
 * requests, and any LikeEvent on the bus reloads the list.
 */
package com.renvemex.education.module.Mine.view;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.WaterfallNoteAdapter;
import com.renvemex.education.module.Mine.model.HomepageLikeBean;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeNoteFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private WaterfallNoteAdapter mAdapter;

    private ComponentEmptyView mEmptyView;
    private SimpleListener mOnClickErrorOrEmptyListener;

    /**
     * The same page object is passed to every request, both reloads and load-more calls, together
     * with the isReload flag.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Stays null until the first successful response, and getListFailed uses that to choose
     * between a full-screen error and a load-more failure.
     */
    private MetaDataBean mMetaData;

    private String mUserId;
    private boolean mIsMine;

    private HomepageLikeFragment.OnHomepageLikeFragmentListener mListener;

    public static LikeNoteFragment newInstance(String userId, boolean isMine) {
        LikeNoteFragment fragment = new LikeNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected int getLayoutId() {
        return R.layout.fragment_like_note;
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
        // updateEmptyView reads mIsMine, so initVariable must already have run. setEmptyView does
        // nothing until the adapter and empty view created here exist.
        updateEmptyView();
        setupRecyclerView();

        // Tapping retry in the empty or error state goes through the no-argument loadData, so the
        // login check runs again.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    protected void setupEvents() {

    }

    /**
     * On the user's own page, a logged-out user gets the empty view with the login action and no
     * request is made. A logged-in user's own page always uses the stored user id.
     */
    protected void loadData() {
        boolean isLogined = LoginUtils.getInstance().isLogined();
        if (mIsMine && !isLogined) {
            setEmptyView();
            return;
        } else if (mIsMine && isLogined) {
            mUserId = UserInfoUtils.getInstance().getUserId();
        }

        // The full loading state is shown only for a first-page request; later pages come from the
        // load-more listener set in setupRecyclerView.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void setupRecyclerView() {
        mAdapter = new WaterfallNoteAdapter(false);
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoteBean note = mAdapter.getData().get(position);
            PageFunction.startNoteDetailActivity(note.getId());
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not move items between columns on its
        // own; the scroll listener below asks for that instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRv.setLayoutManager(layoutManager);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The array has one slot per span. The layout manager throws if the array is
                // shorter than the span count of 2, so both must change together.
                int[] firstVisibleItemPosition = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPosition);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: after scrolling back to the top, column 0 fully shows item 0 and
                    // column 1 fully shows item 1. Slot 1 then holds 1, span assignments are
                    // dropped, and the next layout realigns the top rows.
                    if (firstVisibleItemPosition[0] == 1 || firstVisibleItemPosition[1] == 1) {
                        // invalidate any cached gap information for items
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        mRv.setAdapter(mAdapter);
    }

    /**
     * Login state is read only once, when initView calls this. A logged-out user on their own page
     * gets the login action; every other case gets the plain empty text.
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

    /**
     * The empty view lives inside the adapter, so the state view is switched to content to let it
     * appear. Headers and footers are removed so the end-of-list footer does not show beneath it.
     */
    private void setEmptyView() {
        if (mAdapter != null && mEmptyView != null) {
            MultiStateUtils.toContent(mMsv);
            mAdapter.setEmptyView(mEmptyView);
            mAdapter.removeAllHeaderView();
            mAdapter.removeAllFooterView();
            mLlContainer.setBackgroundColor(Color.WHITE);
        }
    }


    private void loadData(boolean isReload) {
        // Requests ten likes of type "Diary" per page. isReload tells the request whether to start
        // paging over or continue.
        PublicPresenter.getHomepageLikes(presenter, mUserId, "Diary", isReload, mBasePage, 10, new PublicListener.OnListHomepageLikesListener() {
            @Override
            public void listHomepageLikesSuccess(List<HomepageLikeBean> list, MetaDataBean metaData) {
                getListSuccess(HomepageLikeBean.toNotes(list), metaData);
            }

            @Override
            public void listHomepageLikesFailed(boolean isReload, String msg) {
                getListFailed(isReload, msg);
            }
        });
    }

    /**
     * Whether to replace or append follows metaData.isReload(), not the flag the request was made
     * with. metaData must be non-null, because its count is read first.
     */
    private void getListSuccess(List<NoteBean> list, MetaDataBean metaData) {
        mMetaData = metaData;

        if (mListener != null) {
            mListener.noteCountChange(mMetaData.getCount());
        }

        if (mMetaData.isReload()) {
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(true);

            if (ArrayAndListUtils.isListEmpty(list)) {
                setEmptyView();
            } else {
                mAdapter.removeAllHeaderView();
                mAdapter.removeAllFooterView();

                MultiStateUtils.toContent(mMsv);
                mLlContainer.setBackgroundColor(Color.parseColor("#f6f6f6"));
            }
        } else {
            mAdapter.addData(list);
        }

        // On the last page, load-more ends and a transparent footer is added under the grid.
        // Otherwise the page is marked complete and any earlier footer is removed.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            footerView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean isReload, String msg) {
        // If no page has succeeded yet, there is no list to keep, so the whole state view shows an
        // error with a retry. Otherwise the current list stays, load-more is marked failed, and a
        // failed reload also shows the message as a toast.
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
        if (this.isDetached()) return;

        // Any like event reloads from the first page, whatever its like type.
        loadData(true);
    }
}
