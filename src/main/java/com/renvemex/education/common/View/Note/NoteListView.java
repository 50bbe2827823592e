/*
 * Displays a paged list of notes in a RecyclerView inside a multi-state view that switches between
 * empty and content states. Each page fetch is handed to a request listener supplied by the
 * caller. Paging keeps a next-page counter, mCurPage, and a separate size for the first page:
 * reload starts again at page 1, loadMore asks for the next page, and each successful response
 * advances the counter. A response either replaces or extends the adapter's list, and then the
 * total count and the current list are pushed to an optional listener, in that order. The view
 * registers itself on EventBus when constructed so it can refresh items on like, oppose and
 * note-creation events.
 */
package com.renvemex.education.common.View.Note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.event.AgainstEvent;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.event.NoteCreateEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.NoteAdapter;
import com.renvemex.education.util.MultiStateUtils;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteListView extends LinearLayout {

    private NoteAdapter mAdapter;
    private BasePresenter mPresenter;
    /**
     * Metadata of the last response; it decides between replacing and appending, and whether load
     * more has ended.
     */
    private MetaDataBean mMetaData; // 更新用
    /**
     * Page number the next request asks for; starts at 1 and goes up after each successful
     * response.
     */
    private int mCurPage = 1;
    private int mAllCount; // 用于更新当前点评数量
    private int mFirstPerPage = 10;
    private int mPerPage = 10;
    private String mSortBy = "-createdAt";
    /**
     * True once paging has moved past the first-page size; loadMore checks it when the first and
     * later page sizes differ.
     */
    private boolean mIsFirstPageLoadFinished = false; // 同时处理了首页未全加载前在底部加载更多的特殊性

    private MultiStateView mMsv;
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;

    private NoteAdapter.OnNoteAdapterListener mAdapterListener;
    private OnNoteListViewListener mListener;
    private OnNoteListViewRequestListener mRequestListener;

    public NoteListView(Context context) {
        this(context, null);
    }

    public NoteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.component_note_list, this, true);
        // Registered before anything else, so events arrive from construction until
        // unregisterEventBus is called.
        registerEventBus();

        mMsv = findViewById(R.id.msv);
        mSrl = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);

        setupRecyclerView();
    }

    // 算出当前从第几页开始获取
    public void setData(boolean isTopic100, String id, int firstPerPage, int perPage, String sortBy, BasePresenter presenter, OnNoteListViewRequestListener requestListener) {
        this.mFirstPerPage = firstPerPage;
        this.mPerPage = perPage;
        this.mSortBy = sortBy;
        this.mPresenter = presenter;
        this.mRequestListener = requestListener;

        if (isTopic100) {
            mAdapter.setIsTopic100Style(id);
        }

        // Recomputed here because the adapter may already hold data, for example after show(),
        // before any reload.
        mCurPage = caculateCurPage();
    }

    public void updateSortByAndReload(String sortBy) {
        // The same sort key does nothing; a different one reloads from page 1.
        if (!this.mSortBy.equals(sortBy)) {
            this.mSortBy = sortBy;
            reload();
        }
    }


    // 直接显示数据
    public void show(List<NoteBean> notes, Integer allCount) {
        if (notes != null && allCount != null) {
            MetaDataBean metaData = new MetaDataBean();
            // Example with mFirstPerPage 10: a total of 30 with 10 notes gives count 30 and two
            // pages, so more can load; a total of 5 with 5 notes gives count 5 and one page.
            boolean allShow = allCount > mFirstPerPage && notes.size() >= mFirstPerPage ? false : true;
            metaData.setCount(allShow ? notes.size() : allCount);
            metaData.setCurrentPage(1);
            metaData.setTotalPages(allShow ? 1 : 2);

            getNotesSuccess(notes, metaData);
        }
        // Sets the next page from how many notes the adapter now holds.
        mCurPage = caculateCurPage();
    }

    public void setCanScrollVertically(final boolean canScrollVertically) {
        mSrl.setEnabled(canScrollVertically);
        // A new layout manager replaces the one set in setupRecyclerView, with vertical scrolling
        // fixed to the flag; pull refresh is turned off along with it when the flag is false.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertically;
            }
        };
        mRv.setLayoutManager(linearLayoutManager);
    }

    // 设置能否自动加载更多，内部设置load more enable
    public void setAutoLoadMoreEnable(boolean isAutoLoadMore) {
        if (!isAutoLoadMore) {
            mAdapter.setPreLoadNumber(0);
            mAdapter.setOnLoadMoreListener(null, mRv);
        } else {
            // Preload distance uses mPerPage as it stands at this call, so calling before setData
            // takes the default of 10.
            mAdapter.setPreLoadNumber(mPerPage);
            mAdapter.setOnLoadMoreListener(NoteListView.this::loadMore, mRv);
        }
    }

    public void setMsvDetailStyle() {
        mMsv.setViewForState(R.layout.state_empty_note_detail, MultiStateView.ViewState.EMPTY, true);
    }

    public void setMsvAdapterStyle() {
        mMsv.setViewForState(R.layout.state_empty_comment_adapter, MultiStateView.ViewState.EMPTY, true);
    }

    public void setBlackBlueStyle() {
        mMsv.setBackgroundColor(ResUtils.getColor(R.color.bg_black_blue));
    }

    // 当前页面是第几页，如果设置数据之后还没有调用reload或loadMore，那么需要通过留下的第一页的值来算出当前页数
    private int caculateCurPage() {
        boolean isEmpty = ArrayAndListUtils.isListEmpty(mAdapter.getData());
        if (!isEmpty) {
            int curCount = mAdapter.getData().size();
            // Example with both sizes 10: 15 notes returns 2; 35 notes leaves 15 past the first
            // two pages, which round up to 2 more pages, so it returns 4; 8 notes returns 1 and
            // leaves the first page unfinished.
            if (curCount > mFirstPerPage) {
                if (curCount <= mFirstPerPage + mPerPage) {
                    mIsFirstPageLoadFinished = true;
                    return 2;
                } else {
                    int lastCount = curCount - mFirstPerPage - mPerPage;
                    // Ceiling division of the leftover notes by the page size.
                    int c = lastCount / mPerPage + (lastCount % mPerPage != 0 ? 1 : 0);
                    mIsFirstPageLoadFinished = true;
                    return 2 + c; // 2按上面已经获取到第一页和第二页的数据
                }
            } else {
                mIsFirstPageLoadFinished = false;
            }
        }

        // 没有数据的情况下，下次reload的时候，从第1页开始
        return 1;
    }

    public void reload() {
        // Clears the page counter and the first-page flag so the first request uses mFirstPerPage.
        mCurPage = 1;
        mIsFirstPageLoadFinished = false;
        loadNotes(mFirstPerPage, 0);
    }

    public void loadMore() {
        // When the first page is still unfinished and the two sizes differ, paging restarts at
        // page 1 with the mPerPage size and the flag is set, so later calls keep counting up from
        // there.
        if (!mIsFirstPageLoadFinished && mFirstPerPage != mPerPage) {
            // 如果仍然是加载第1页，加载的时候避免再次加载原先老数据
            mCurPage = 1;
            mIsFirstPageLoadFinished = true;
        }
        loadNotes(mPerPage, mFirstPerPage);
    }

    private void loadNotes(int per_page, int offset) {
        PublicListener.OnListNotesListener listener = new PublicListener.OnListNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> list, MetaDataBean metaData) {
                getNotesSuccess(list, metaData);
                // The counter advances only after the result is applied; a failure leaves it
                // unchanged, so the same page is requested next time.
                mCurPage++;
            }

            @Override
            public void listNotesFailed(boolean isReload, String msg) {
                // A failed page, even a later one, clears the whole list and shows the empty
                // state.
                getNotesFailed();
            }
        };

        BasePage basePage = new BasePage();
        basePage.setCurPage(mCurPage);

        if (mRequestListener != null) {
            // 拼装base page，调用方获取方法是 basePage.getCurPage()
            mRequestListener.loadNotes(false, basePage, per_page, listener);
        }
    }

    private void getNotesSuccess(List<NoteBean> notes, MetaDataBean metaData) {
        mMetaData = metaData;
        // Only a reload response at offset 0 replaces the list; any other response is appended to
        // the adapter's current data and reported as a successful load more.
        if (mMetaData.isReload() && mMetaData.getOffset() == 0) {
            showNotes(notes);
        } else {
            List<NoteBean> allNotes = mAdapter.getData();
            allNotes.addAll(notes);
            showNotes(allNotes);
            loadMoreSuccess();
        }

        // Either marks the end of paging in the adapter, or completes the current load more and
        // removes footer views.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getNotesFailed() {
        showNotes(null);
    }

    private void showNotes(List<NoteBean> notes) {
        // Missing metadata is treated as empty, and the reported total becomes 0.
        if (ArrayAndListUtils.isListEmpty(notes) || mMetaData == null) {
            MultiStateUtils.toEmpty(mMsv);
            mAdapter.setNewData(null);
            mAllCount = 0;
        } else {
            MultiStateUtils.toContent(mMsv);
            mAdapter.setNewData(notes);
            mAllCount = mMetaData.getCount();
        }

        // Count first, then notes: listeners such as NoteListTopic100View read the total while
        // they handle the notes.
        updateCount();
        updateCurrentNotes();
    }

    private void updateCount() {
        if (mListener != null) {
            mListener.updateAllCount(mAllCount);
        }
    }

    private void updateCurrentNotes() {
        if (mListener != null) {
            mListener.updateCurrentNotes(mAdapter.getData());
        }
    }

    private void loadMoreSuccess() {
        if (mListener != null) {
            mListener.loadMoreSuccess();
        }
    }

    private void setupRecyclerView() {
        mAdapter = new NoteAdapter();
        mAdapter.setOnLoadMoreListener(NoteListView.this::loadMore, mRv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    private void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, so this check matters if the
        // call is repeated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Like events of any type other than Diary are ignored.
        if (event.getLikeType() != LikeType.Diary) {
            return;
        }
        List<NoteBean> allData = mAdapter.getData();
        // The event builds the updated list from the current data, and that list replaces the
        // adapter data.
        List<NoteBean> newData = event.updateNotes(allData);
        mAdapter.setNewData(newData);
        // Keeps load more off after the data reset when the last response marked the end of
        // paging.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.setEnableLoadMore(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgainstEvent(AgainstEvent event) {
        List<NoteBean> allData = mAdapter.getData();
        List<NoteBean> newData = event.updateNotes(allData);
        mAdapter.setNewData(newData);
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.setEnableLoadMore(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteCreateEvent(NoteCreateEvent event) {
        // A note-creation event reloads the list from page 1.
        reload();
    }

    public void setOnNoteAdapterListener(NoteAdapter.OnNoteAdapterListener listener) {
        // Stored and passed on to the adapter, which receives the item, user, agree and against
        // tap handlers.
        this.mAdapterListener = listener;
        mAdapter.setOnNoteAdapterListener(listener);
    }

    public void setOnNoteListViewListener(OnNoteListViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the owner to fetch a page of per_page notes and report the result to the
     * given listener.
     */
    public interface OnNoteListViewRequestListener {
        // 拼装base page，调用方获取方法是 basePage.getCurPage()
        void loadNotes(boolean isReload, BasePage basePage, int per_page, PublicListener.OnListNotesListener listener);
    }

    /**
     * Callbacks for the owner: the total count, the list now shown, and the completion of an
     * appended page.
     */
    public interface OnNoteListViewListener {
        void updateAllCount(int count);
        void updateCurrentNotes(List<NoteBean> curNotes);
        void loadMoreSuccess();
    }
}
