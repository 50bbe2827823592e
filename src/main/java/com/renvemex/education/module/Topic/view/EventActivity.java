/*
 * Shows one event as a header above a two-column waterfall of notes, loaded a page at a time.
 * start() passes the event id as an intent extra, initVariable() reads it, initView() builds the
 * list and the scroll handling, and loadData() asks PublicPresenter for pages of 20 notes, keeping
 * page state in mBasePage. Successful responses update mEventBean, the header and the adapter, and
 * failures choose between a full-page error view and a load-more failure depending on whether any
 * page has arrived. The scroll offset sets how the action bar and status bar look, and a
 * NoteCreateEvent reloads the first page.
 */
package com.renvemex.education.module.Topic.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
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
import com.renvemex.education.common.Component.ComponentEmptyView;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.common.View.Pop.XPopBottomRichText;
import com.renvemex.education.event.NoteCreateEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.WaterfallNoteAdapter;
import com.renvemex.education.module.Community.view.other.EventHeaderView;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;
import com.lxj.xpopup.XPopup;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.common.ActionBarSuper;

public class EventActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    /**
     * Puts the id under the key "id", which is the key initVariable() reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_add)
    TextView mTvAdd;

    private WaterfallNoteAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;

    private EventHeaderView mHeader;
    private ComponentEmptyView mEmptyView;

    private BasePage mBasePage = new BasePage();
    private String mId;
    private EventBean mEventBean;
    private MetaDataBean mMetaData;
    private SimpleListener mOnClickErrorOrEmptyListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        // If the extra is missing, mId stays null and is still passed to the list request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mId = getIntent().getExtras().getString("id");
        }
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarDarkMode(this);
        // Applies the bar style for the current scroll offset after the base status bar update.
        updateNavigation();
    }

    @Override
    protected void initView() {
        updateEmptyView();
        setupRecyclerView();
        setupNavigation();
        // This listener is kept in a field so getListFailed() can attach the same retry action to
        // the full-page error view.
        mOnClickErrorOrEmptyListener = () -> loadData();
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void loadData() {
        // Shows the loading state before the first-page request, whereas the reload triggered by
        // onNoteCreateEvent skips it.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    @Override
    protected void setupEvents() {
        mTvAdd.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Passes the event from the most recent successful load.
                PageFunction.startNoteCreate(mEventBean);
            }
        });
    }

    private void setupRecyclerView() {
        mHeader = new EventHeaderView(getContext());
        mHeader.setOnEventHeaderViewListener(new EventHeaderView.OnEventHeaderViewListener() {
            @Override
            public void onClickDetail(String richText) {
                XPopBottomRichText pop = new XPopBottomRichText(EventActivity.this);
                // Opens a draggable bottom popup that shows the event's rich-text rules under a
                // fixed title.
                pop.setData("活动规则", richText);
                new XPopup.Builder(getContext())
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(pop)
                        .show();
            }
        });

        mAdapter = new WaterfallNoteAdapter(false);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setHeaderView(mHeader);
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnItemClickListener((adapter, view, position) -> PageFunction.startNoteDetailActivity(mAdapter.getData().get(position).getId()));

        // With GAP_HANDLING_NONE the layout manager does not rebalance columns by itself, so the
        // scroll listener below does it by hand.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRv.setLayoutManager(mLayoutManager);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Has two slots, one per column, to match the span count of 2.
                int[] firstVisible = new int[2];
                mLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisible);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Position 0 is the header, so when scrolling stops with item 1 fully visible
                    // at the top of either column, the span assignments are rebuilt to close gaps
                    // near the top.
                    if (firstVisible[0] == 1 || firstVisible[1] == 1) {
                        mLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        mRv.setAdapter(mAdapter);
    }

    private void updateEmptyView() {
        mEmptyView = new ComponentEmptyView(getContext());
        mEmptyView.setData("暂无更多数据");
    }

    private void loadData(boolean isReload) {
        // isReload true asks for the first page again, and false asks for the next page after the
        // state kept in mBasePage.
        PublicPresenter.getListEventNotes(presenter, mId, isReload, mBasePage, 20, new PublicListener.OnListEventNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> list, EventBean eventBean, MetaDataBean metaDataBean) {
                MultiStateUtils.toContent(mMsv);

                mEventBean = eventBean;
                // The header is refreshed from every response, including load-more pages.
                mHeader.setData(mEventBean);

                getListSuccess(list, metaDataBean);
            }

            @Override
            public void listNotesFailed(boolean isReload, String errorMsg) {
                getListFailed(isReload, errorMsg);
            }
        });
    }

    private void getListSuccess(List<NoteBean> datas, MetaDataBean metaData) {
        this.mMetaData = metaData;

        // A reload replaces the list and turns load-more back on, while a later page is appended.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(datas);
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(datas)) {
                mAdapter.setEmptyView(mEmptyView);
            } else if (mRv.getItemDecorationCount() == 0) {
                mRv.addItemDecoration(new WaterfallNoteAdapter.WaterfallNoteSpaceItemDecoration(1));
            }
        } else {
            mAdapter.addData(datas);
        }

        // On the last page, load-more is ended and a transparent custom footer takes the place of
        // the default end view. Otherwise any earlier footer is removed, so a reload that is not
        // yet at the end drops it.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);

            CustomBmyFooterView footer = new CustomBmyFooterView(getContext());
            footer.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            mAdapter.setFooterView(footer);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean isReload, String error) {
        // mMetaData stays null until some page has succeeded, so a failure before that replaces
        // the whole screen with an error view that retries through loadData(). After that, only
        // the load-more row is marked failed, and a toast appears just for failed reloads.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            if (isReload) {
                ToastUtils.showSystemShortMessage(error);
            }
        }
    }

    private void setupNavigation() {
        mRv.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateNavigation());
    }

    private void updateNavigation() {
        // Compares the list's vertical offset with 150dp. For example, at y = 0 the bar is
        // transparent, the title is hidden, the back icon is white and the status bar is in dark
        // mode. Once y reaches the threshold or goes past it, the bar turns white with a visible
        // black title.
        int y = PublicFunction.getRecyclerViewOffsetY(mLayoutManager);
        int dp_150 = (int) ResUtils.getDimens(R.dimen.dp_150);
        if (mAbs != null) {
            if (dp_150 > y) {
                mAbs.setBackgroundColor(ResUtils.getColor(R.color.transparent));
                VisibleUtils.setINVISIBLE(mAbs.getTitleTextView());
                mAbs.getLeftActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_actionbar_back_white));
                StatusBarUtil.setStatusBarDarkMode(this);
            } else {
                mAbs.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
                mAbs.getTitleTextView().setTextColor(ResUtils.getColor(R.color.text_black));
                mAbs.getLeftActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_actionbar_back_black));
                VisibleUtils.setVISIBLE(mAbs.getTitleTextView());
                StatusBarUtil.setStatusBarLightMode(this);
            }
        }
    }

    /**
     * Lombok generates the accessors, equals, hashCode and toString, and the equality includes
     * BaseBean's fields.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public class EventListBean extends BaseBean {
        private EventBean event;
        private List<NoteBean> notes;
    }

    /**
     * Runs on the main thread, and the subscription is active because isRegisterEventBus() returns
     * true. A new note reloads the first page so it can appear in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteCreateEvent(NoteCreateEvent event) {
        loadData(true);
    }
}
