/*
 * Shows one ranking list, chosen by the "rankId" extra, as a paged RecyclerView below a header
 * view, with pull-to-refresh, load-more, sharing and liking. loadData() puts the state view into
 * loading and calls loadData(true), which asks PublicPresenter.getRankings for pages of 10 using
 * the shared mBasePage. The result goes to getListRankingsSuccess or getListRankingsFailed, which
 * update the adapter, the multi-state view and the refresh layout. mRankListResponse holds the
 * latest response and is shared by the share button, the header's like callback and onLikeEvent.
 * setupRecyclerView must run before any response arrives, because the callbacks use mHeader,
 * mAdapter and mSmartRefreshUtils, all created there.
 */
package com.renvemex.education.module.Discovery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Discovery.model.RankBean;
import com.renvemex.education.module.Discovery.model.RankListResponseBean;
import com.renvemex.education.module.Discovery.view.adapter.RankAdapter;
import com.renvemex.education.module.Discovery.view.other.RankHeaderView;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ShareUtils;
import com.renvemex.education.util.SmartRefreshUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.common.ActionBarSuper;

public class RankActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    /**
     * Puts the ranking id under the "rankId" extra, the same key initVariable reads back.
     */
    public static void start(Context context, String rankId) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("rankId", rankId);
        context.startActivity(intent);
    }

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.abs)
    ActionBarSuper mAbs;

    /**
     * Wraps mSrl; its success() and fail() calls close the refresh state after each response.
     */
    private SmartRefreshUtils mSmartRefreshUtils;
    private String mRankId;

    private LinearLayoutManager mLayoutManager;
    private SimpleListener mOnClickErrorOrEmptyListener;
    private RankHeaderView mHeader;

    /**
     * Paging state passed, with the reload flag, to every getRankings call.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Latest response, null until the first success; read by sharing, the like callback and
     * onLikeEvent.
     */
    private RankListResponseBean mRankListResponse;
    private RankAdapter mAdapter;
    /**
     * Metadata of the last successful load; while it is null, getListRankingsFailed treats any
     * failure as a failed first load.
     */
    private MetaDataBean mMetaData;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // Without extras, mRankId stays null and is sent to getRankings as it is.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mRankId = getIntent().getExtras().getString("rankId");
        }
    }

    @Override
    protected void initView() {
        setupRecyclerView();
        setupNavigation();
        // Tapping the empty or error view runs the no-argument loadData, so it shows the loading
        // state again before reloading.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarDarkMode(this);
        // Reapplies the scroll-dependent style after the dark status bar set above, because
        // updateNavigation may switch the status bar to light mode once the list is scrolled.
        updateNavigation();
    }

    @Override
    protected void loadData() {
        // Only full reloads show the loading state; pull-to-refresh and load-more call
        // loadData(boolean) directly and keep the list on screen.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    @Override
    protected void setupEvents() {
        mAbs.getRightActionView(0).setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Shares mRankListResponse as it stands, which is null before the first successful
                // load.
                ShareUtils.shareRank(mRankListResponse);
            }
        });
    }

    /**
     * reload is true for the first load, pull-to-refresh and retry, and false for load-more. The
     * callback stores the response before passing it on, so later like and share actions see the
     * newest data.
     */
    private void loadData(boolean reload) {
        PublicPresenter.getRankings(presenter, mRankId, reload, mBasePage,10, new PublicListener.OnListRankingsListener() {
            @Override
            public void listRankingsSuccess(RankListResponseBean rankListResponse, MetaDataBean metaDataBean) {
                mRankListResponse = rankListResponse;
                getListRankingsSuccess(mRankListResponse, metaDataBean);
            }

            @Override
            public void listRankingsFailed(boolean reload, String msg) {
                getListRankingsFailed(reload, msg);
            }
        });
    }

    /**
     * The header and the action bar title are refreshed from every page, load-more pages included.
     */
    private void getListRankingsSuccess(RankListResponseBean responseBean, MetaDataBean metaDataBean) {
        List<RankBean> list = responseBean.getEduItems();
        mMetaData = metaDataBean;

        mHeader.setData(responseBean);
        mAbs.getTitleTextView().setText(responseBean.getTitle());

        // A reload replaces the list and turns on load-more, which setupRecyclerView left off. A
        // load-more page is appended instead.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(true);

            if (ArrayAndListUtils.isListEmpty(list)) {
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);

                View spaceView = PublicFunction.getHeaderView(getContext(), R.color.bg_white, 5);
                // mHeader already counts as one header, so a count of 1 means the 5-unit white
                // spacer is missing. Once the spacer is added the count is 2, and later reloads
                // skip it.
                if (mAdapter.getHeaderLayoutCount() == 1) {
                    mAdapter.addHeaderView(spaceView);
                }
            }
        } else {
            mAdapter.addData(list);
        }

        // On the last page, load-more ends and a transparent custom footer is added, only if no
        // footer exists yet. Otherwise the footer is removed, so it only appears once no more data
        // remains.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            if (mAdapter.getFooterLayoutCount() == 0) {
                CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
                footerView.setBackgroundColor(Color.TRANSPARENT);
                mAdapter.setFooterView(footerView);
            }
            // Lets the refresh layout's footer follow the content once no more data remains.
            mSrl.setEnableFooterFollowWhenNoMoreData(true);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }

        // Closes the refresh state for both reloads and load-more pages.
        mSmartRefreshUtils.success();
    }

    private void getListRankingsFailed(boolean reload, String msg) {
        // No load has succeeded yet, so the full-screen error view replaces the content and
        // retries through the same listener. After a success, the list stays and only load-more
        // and refresh are marked as failed.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, reload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            mSmartRefreshUtils.fail();

            // A toast appears only for failed reloads; a failed load-more shows only through the
            // adapter's failure state.
            if (reload) {
                ToastUtils.showSystemShortMessage(msg);
            }
        }
    }

    private void setupRecyclerView() {
        mHeader = new RankHeaderView(this);
        mHeader.setOnRankHeaderViewListener(new RankHeaderView.OnRankHeaderViewListener() {
            @Override
            public void onClickLike() {
                // Sends the liked flag from the latest response; the new state comes back through
                // onLikeEvent.
                PublicPresenter.like(presenter, mRankId, mRankListResponse.isLiked(), LikeType.EduRankingList);
            }
        });

        mSmartRefreshUtils = SmartRefreshUtils.with(mSrl);
        mSmartRefreshUtils.setPureScrollMode();
        mSmartRefreshUtils.setRefreshListener(() -> loadData(true));

        mAdapter = new RankAdapter();
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setHeaderView(mHeader);
        // Load-more stays off until the first reload succeeds, so it cannot fire before any data
        // is shown.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PageFunction.startEduItem(mAdapter.getData().get(position).getEduItem());
        });

        mLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    private void setupNavigation() {
        // Every scroll recomputes the bar style from the list's full offset, not from the scroll
        // deltas.
        mRv.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateNavigation();
        });
    }

    private void updateNavigation() {
        int scrollY = PublicFunction.getRecyclerViewOffsetY(mLayoutManager);
        int showH = (int) ResUtils.getDimens(R.dimen.dp_150);
        if (mAbs == null) { return; }

        // Action bar stays transparent until the list is scrolled past showH
        if (showH > scrollY) {
            // Example: if showH resolves to 450 px, an offset of 300 keeps this transparent style
            // with white icons and a hidden title. At 450 or more, the else branch shows a white
            // bar with a black title and black icons.
            mAbs.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            VisibleUtils.setINVISIBLE(mAbs.getTitleTextView());
            mAbs.getLeftActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_actionbar_back_white));
            mAbs.getRightActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_forward_white));
            StatusBarUtil.setStatusBarDarkMode(this);
        } else {
            mAbs.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
            mAbs.getTitleTextView().setTextColor(ResUtils.getColor(R.color.text_black));
            mAbs.getLeftActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_actionbar_back_black));
            mAbs.getRightActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_forward));
            VisibleUtils.setVISIBLE(mAbs.getTitleTextView());
            StatusBarUtil.setStatusBarLightMode(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Only ranking-list likes are handled. The event returns the response to keep, which
        // replaces mRankListResponse and redraws the header.
        if (event.getLikeType() == LikeType.EduRankingList) {
            mRankListResponse = event.updateRankListResponse(mRankListResponse);
            mHeader.setData(mRankListResponse);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registers the activity with EventBus so onLikeEvent receives LikeEvent posts on the main
        // thread.
        return true;
    }
}
