/*
 * Shows a two-column staggered feed of recommended notes, twenty per page, under a header of
 * recommended users. loadData(true) comes from loadData(), pull-to-refresh or an error or empty
 * click; it refetches the users and requests the first page. The adapter's load-more calls
 * loadData(false) for later pages through the shared mBasePage. getListSuccess and getListFailed
 * update the MultiStateView, the adapter's paging state and the refresh layout. FollowEvent is the
 * only bus event handled, and it updates the header's user list.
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
import com.renvemex.education.common.Other.ActionFunction;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.event.FollowEvent;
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

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐
 * 用于显示推荐笔记列表
 */

public class CommunityRecommendFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Created in setupRecyclerView as the adapter header; onFollowEvent checks it for null.
     */
    private CommunityHeaderView mHeader;

    private WaterfallNoteAdapter mAdapter;

    private SmartRefreshUtils mSmartRefreshUtils;

    /**
     * Null until the first successful page; getListFailed relies on that to pick the full-screen
     * error view.
     */
    private MetaDataBean mMetaData;
    /**
     * Paging state shared by refresh and load-more requests.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Source list for onFollowEvent's header update.
     */
    private List<UserBean> mUsers;// 推荐用户列表
    /**
     * Retry listener for the MultiStateView's error and empty states; it goes through loadData()
     * so the loading view appears first.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;//异常点击监听


    /**
     * Arguments are an empty Bundle that this class never reads.
     */
    public static CommunityRecommendFragment newInstance() {
        CommunityRecommendFragment instance = new CommunityRecommendFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_recommend;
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

    @Override
    protected void loadData() {
        // Shows the loading state only on this path; pull-to-refresh keeps the current list
        // visible.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    @Override
    protected void setupEvents() {

    }

    /**
     * Unlike the follow tab, no in-list empty view is created; an empty first page switches the
     * whole MultiStateView instead.
     */
    private void setupRecyclerView() {
        mSmartRefreshUtils = SmartRefreshUtils.with(mSrl);
        mSmartRefreshUtils.setRefreshListener(() -> loadData(true));

        mHeader = new CommunityHeaderView(getContext());
        mHeader.setOnCommunityHeaderViewListener(new CommunityHeaderView.OnCommunityHeaderViewListener() {
            @Override
            public void onClickFollow(UserBean userBean) {
                // Follow clicks go through the presenter; the header is updated when the
                // FollowEvent comes back.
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
        // With twenty notes per page, load-more starts while ten items remain below the viewport,
        // about half a page ahead.
        mAdapter.setPreLoadNumber(10);
        // Load-more appends the next page and does not refetch users.
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoteBean note = mAdapter.getData().get(position);
            PageFunction.startNoteDetailActivity(note.getId());
        });


        // Two spans; the scroll listener's array below is sized to match.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // 防止第一行和第二行滚动的时候跳动
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRv.setLayoutManager(layoutManager);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 目的：防止刷新下面部分数据后再次下拉，上面的数据会重叠
                int[] firstVisibleItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                // Position 0 is the header, so 1 is the first note; when scrolling stops with it
                // fully visible in either column, the columns are re-laid out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1)) {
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
        // Page size is 20. A refresh also fetches the recommended users for the header.
        // extData is ignored.
        if (refresh) {
            loadRecommendUsers();
        }
        // The users request is sent first, but the two requests complete independently, so the
        // header and the notes can update in either order.
        PublicPresenter.getListRecommendNotes(presenter, refresh, mBasePage, 20, new PublicListener.OnListRecommendNotesListener() {

            @Override
            public void listNotesSuccess(List<NoteBean> list, MetaDataBean metaDataBean, HashMap<String, ?> extData) {
                getListSuccess(list, metaDataBean);
            }

            @Override
            public void listNotesFailed(boolean refresh, String msg) {
                getListFailed(refresh, msg);
            }
        });
    }

    /**
     * 获取推荐用户列表
     */
    private void loadRecommendUsers() {
        // Requests ten users; a failure is only logged and the previous header content stays.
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
        // Set before the later null check, so once any page succeeds, failures take the in-list
        // path.
        mMetaData = metaDataBean;

        if (mMetaData.isReload()) {
            // A reload replaces the notes and re-enables load-more after an earlier last page.
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(list)) {
                // An empty first page replaces the list and its header with the MultiStateView
                // empty state, whose click reloads through mOnClickErrorOrEmptyListener.
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            // Later pages are appended.
            mAdapter.addData(list);
        }
        // 是否是最后一页
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            // On the last page the default end view is hidden and a transparent
            // CustomBmyFooterView is added; on any other page such a footer is removed.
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
            // Example: the first request fails while mMetaData is null, so the whole screen shows
            // an error view that retries on click.
            PublicFunction.showErrorOrErrorNetView(mMsv, refresh, false, mOnClickErrorOrEmptyListener);
        } else {
            // After an earlier success the list stays; both the load-more and refresh indicators
            // are reset, and a failed refresh also shows msg as a toast.
            mAdapter.loadMoreFail();
            mSmartRefreshUtils.fail();
            if (refresh) {
                ToastUtils.showSystemShortMessage(msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (isDetached()) {
            return;
        }

        // 更新ui数据
        if (mHeader != null && ArrayAndListUtils.isListNotEmpty(mUsers)) {
            // The updated list is built from mUsers and passed to the header; mUsers is not
            // reassigned.
            List<UserBean> updateUsers = event.updateUsers(mUsers);
            mHeader.setData(updateUsers);
        }
    }
}
