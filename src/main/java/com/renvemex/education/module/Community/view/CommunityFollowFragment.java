/*
 * Shows a two-column staggered feed of notes from followed users, with a header of recommended
 * users above it. loadData() shows the loading state and calls loadData(true). Pull-to-refresh,
 * the empty-view button and user-info or logout events also call loadData(true), which requests
 * the first ten-note page and refetches the recommended users. The adapter's load-more calls
 * loadData(false) for later pages, using the shared mBasePage. Results go to getListSuccess or
 * getListFailed, which drive the MultiStateView, the adapter's paging state and the refresh
 * layout. FollowEvent updates the header's user list from the cached mUsers.
 */
package com.renvemex.education.module.Community.view;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.LogUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Component.ComponentEmptyView;
import com.renvemex.education.common.Other.ActionFunction;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.event.LogoutEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.WaterfallNoteAdapter;
import com.renvemex.education.module.Community.view.other.CommunityHeaderView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.SmartRefreshUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注：显示关注的人的笔记和推荐用户
 */

public class CommunityFollowFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    /**
     * The three bound views are set by CommunityFollowFragment_ViewBinding and nulled again by its
     * unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Built in setupRecyclerView and attached as the adapter header, so it scrolls with the notes;
     * onFollowEvent checks it for null before use.
     */
    private CommunityHeaderView mHeader;
    /**
     * Given to the adapter rather than to MultiStateView, so an empty followed feed still shows
     * the list with its header; its button triggers loadData(true).
     */
    private ComponentEmptyView mEmptyView;

    private WaterfallNoteAdapter mAdapter;

    private SmartRefreshUtils mSmartRefreshUtils;

    /**
     * Stays null until the first successful page; getListFailed uses that null to choose the
     * full-screen error view over an in-list failure.
     */
    private MetaDataBean mMetaData;
    /**
     * Paging state shared by refresh and load-more requests; PublicPresenter receives it together
     * with the refresh flag.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Last recommended-user list received; onFollowEvent derives the updated header data from it.
     */
    private List<UserBean> mUsers;// 推荐用户列表
    /**
     * Calls the no-argument loadData, so a retry from the error or empty state first shows the
     * loading view.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;//异常点击监听


    /**
     * Arguments are an empty Bundle; nothing in this class reads them.
     */
    public static CommunityFollowFragment newInstance() {
        CommunityFollowFragment instance = new CommunityFollowFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_follow;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        setupRecyclerView();
        //异常点击加载监听
        mOnClickErrorOrEmptyListener = () -> loadData();
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Unlike pull-to-refresh, this path hides the current content behind the loading state before
     * refreshing.
     */
    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    @Override
    protected void setupEvents() {

    }

    private void setupRecyclerView() {
        mEmptyView = new ComponentEmptyView(getContext());
        // Empty-state text shown inside the list.
        mEmptyView.setData("暂无内容哦~");
        mEmptyView.setOnComponentEmptyViewListener(new ComponentEmptyView.OnComponentEmptyViewListener() {
            @Override
            public void onClickGo() {
                // Refreshes without switching to the loading state, so the header stays on screen.
                loadData(true);
            }
        });

        mSmartRefreshUtils = SmartRefreshUtils.with(mSrl);
        mSmartRefreshUtils.setRefreshListener(() -> loadData(true));

        mHeader = new CommunityHeaderView(getContext());
        mHeader.setOnCommunityHeaderViewListener(new CommunityHeaderView.OnCommunityHeaderViewListener() {
            @Override
            public void onClickFollow(UserBean userBean) {
                // Follow requests go through the fragment's presenter; the resulting header change
                // arrives later through onFollowEvent.
                ActionFunction.follow(presenter, userBean);
            }

            @Override
            public void onClickAvatar(UserBean userBean) {
                PageFunction.startUserHomepage(userBean.getId());
            }

            @Override
            public void onClickSearch() {
                PageFunction.startSearchActivity();
            }
        });


        mAdapter = new WaterfallNoteAdapter(false);
        mAdapter.setHeaderAndEmpty(true);// 防止手动添加HeaderView后，FrameLayout宽度match_parent
        mAdapter.setHeaderView(mHeader);
        // Load-more fires while ten items are still below the viewport, which equals one full page
        // at this fragment's page size of ten.
        mAdapter.setPreLoadNumber(10);
        // Load-more passes false, so later pages append and the recommended users are not
        // refetched.
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoteBean noteBean = mAdapter.getData().get(position);
            PageFunction.startNoteDetailActivity(noteBean.getId());
        });


        // Two vertical columns; the scroll listener below relies on this count for its array size.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // 防止第一行和第二行滚动的时候跳动
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRv.setLayoutManager(layoutManager);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 目的：防止刷新下面部分数据后再次下拉，上面的数据会重叠
                int[] firstVisibleItemPositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
                // Adapter position 0 is the header, so position 1 is the first note; when
                // scrolling stops with it fully visible in either column, span assignments are
                // recomputed so the columns lay out again from the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItemPositions[0] == 1 || firstVisibleItemPositions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(new WaterfallNoteAdapter.WaterfallNoteSpaceItemDecoration(1));
    }

    /**
     * 获取笔记列表
     *
     * @param refresh
     */
    private void loadData(boolean refresh) {
        // Requests ten notes per page; success and failure are forwarded to getListSuccess and
        // getListFailed.
        PublicPresenter.getFollowsListNotes(presenter, refresh, mBasePage, 10, new PublicListener.OnListNotesListener() {

            @Override
            public void listNotesSuccess(List<NoteBean> notes, MetaDataBean metaDataBean) {
                getListSuccess(notes, metaDataBean);
            }

            @Override
            public void listNotesFailed(boolean refresh, String msg) {
                getListFailed(refresh, msg);
            }
        });

        // 刷新时，重新获取推荐用户
        if (refresh) {
            loadRecommendUsers();
        }
    }

    /**
     * 获取推荐用户列表
     */
    private void loadRecommendUsers() {
        // Asks for ten users; on failure only a log line is written, so the header keeps its
        // previous users.
        PublicPresenter.getCommunityRecommendUsers(presenter, 10, new PublicListener.OnRecommendUsersListener() {
            @Override
            public void recommendUsersSuccess(List<UserBean> userBeans, MetaDataBean metaData) {
                mUsers = userBeans;
                mHeader.setData(mUsers);
            }

            @Override
            public void recommendUsersFailed(boolean refresh, String msg) {
                LogUtils.e("recommendUsersFailed===================", msg);
            }
        });
    }

    /**
     * 获取数据成功
     *
     * @param list
     * @param metaDataBean
     */
    private void getListSuccess(List<NoteBean> list, MetaDataBean metaDataBean) {
        // Stored before the null check further down, so any later failure takes the in-list path
        // of getListFailed.
        mMetaData = metaDataBean;

        if (mMetaData.isReload()) {
            // A reload replaces all notes; re-enabling load-more undoes a previous loadMoreEnd
            // from the last page of the old list.
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(true);
            // 防止加载到数据为空时，RecyclerView的高度没有match_parent
            if (ArrayAndListUtils.isListEmpty(list)) {
                MultiStateUtils.toContent(mMsv);
                // Both branches keep MultiStateView on content; an empty page only adds the
                // adapter's empty view under the header.
                mAdapter.setEmptyView(mEmptyView);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            // Later pages are appended after the existing notes.
            mAdapter.addData(list);
        }
        // 是否是最后一页
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            // On the last page the default end view is hidden (loadMoreEnd(true)) and a
            // transparent CustomBmyFooterView is shown instead; otherwise any such footer is
            // removed, so it appears only after the final page.
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            footerView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
        // Reported for both refresh and load-more results.
        mSmartRefreshUtils.success();
    }

    /**
     * 获取数据失败
     *
     * @param refresh
     */
    private void getListFailed(boolean refresh, String msg) {
        // 第一次加载数据，显示错误接面
        if (mMetaData == null) {
            // Example: the very first request fails, so mMetaData is still null and the whole
            // screen switches to an error view whose click retries through
            // mOnClickErrorOrEmptyListener.
            PublicFunction.showErrorOrErrorNetView(mMsv, refresh, false, mOnClickErrorOrEmptyListener);
        } else {
            // A failure after any earlier success keeps the shown notes; the load-more and refresh
            // indicators are both reset, and only a failed refresh shows msg as a toast.
            mAdapter.loadMoreFail();
            mSmartRefreshUtils.fail();
            if (refresh) {
                ToastUtils.showSystemShortMessage(msg);
            }
        }
    }

    /**
     * Delivered on the main thread, so the header can be updated directly; a detached fragment
     * ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (isDetached()) {
            return;
        }

        // 更新ui数据
        if (mHeader != null && ArrayAndListUtils.isListNotEmpty(mUsers)) {
            // updateUsers builds the new list from mUsers; mUsers itself is not reassigned here.
            List<UserBean> updateUsers = event.updateUsers(mUsers);
            mHeader.setData(updateUsers);
        }
    }

    /**
     * 修改了个人信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDetached()) {
            return;
        }
        // A profile change reloads both the notes and the recommended users, without the loading
        // view.
        loadData(true);
    }

    /**
     * 退出登录
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (isDetached()) {
            return;
        }
        // After logout the same full refresh runs.
        loadData(true);
    }
}
