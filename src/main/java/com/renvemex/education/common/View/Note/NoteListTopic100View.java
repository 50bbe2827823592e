/*
 * Shows one topic's notes as a list that does not scroll by itself, placed inside a larger screen,
 * with a tap-to-expand row and a progress row for loading more. show() sets up the inner
 * NoteListView and gives it a request callback that fetches pages through
 * PublicPresenter.getTopic100ListNotes. It then starts the first load. Until show() runs, the
 * presenter and id are unset and the bottom row has no effect. The inner view reports the total
 * count and then the current notes; this class caches both, passes them to an optional outer
 * listener, and uses them to decide whether the more row is shown.
 */
package com.renvemex.education.common.View.Note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.NoteAdapter;
import com.renvemex.education.module.User.model.UserBean;

import java.util.List;

public class NoteListTopic100View extends LinearLayout {

    private BasePresenter mPresenter;
    private String mId;
    /**
     * Total note count last reported by the inner list; compared with the current note count to
     * set mHasMore.
     */
    private int mAllCount;
    /**
     * True while fewer notes are shown than mAllCount; recomputed on every current-notes update.
     */
    private boolean mHasMore;
    private String mSortBy = "-createdAt";
    /**
     * Gate for loadMoreIfNeeded: cleared when a load starts and set back only by the inner list's
     * loadMoreSuccess callback, so repeated calls while a page is in flight issue no further
     * requests.
     */
    private boolean mIsLoadMoreSuccess = true;

    private NoteListView.OnNoteListViewListener mNoteListListener;

    private LinearLayout mLlNoteMoreBottom;
    private TextView mTvNoteMore;
    private NoteListView mNoteListView;
    /**
     * Notes currently held by the inner adapter, as last reported; read by updateLoadMore.
     */
    private List<NoteBean> mCurNotes;

    // 加载更多状态
    private LinearLayout mLlProgress;

    public NoteListTopic100View(Context context) {
        this(context, null);
    }

    public NoteListTopic100View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteListTopic100View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_note_list_topic_100, this, true);
        mLlNoteMoreBottom = findViewById(R.id.ll_note_more_bottom);
        mTvNoteMore = findViewById(R.id.tv_note_more_bottom);

        mNoteListView = findViewById(R.id.noteListView);
        mLlProgress = findViewById(R.id.ll_progress);

        setupEvents();
    }

    public void show(String id, String topic, boolean isAutoLoadMore, BasePresenter presenter) {
        this.mId = id;
        this.mPresenter = presenter;

        mNoteListView.setMsvDetailStyle();
        // Scrolling is left to the enclosing screen, so the inner list is laid out without its own
        // vertical scrolling or pull refresh.
        mNoteListView.setCanScrollVertically(false);
        // Called before setData, so the inner view's preload distance uses its default page size.
        mNoteListView.setAutoLoadMoreEnable(isAutoLoadMore);
        mNoteListView.setOnNoteListViewListener(new NoteListView.OnNoteListViewListener() {
            @Override
            public void updateAllCount(int allCount) {
                // In each inner update this arrives before updateCurrentNotes, so updateLoadMore
                // below compares against the fresh total.
                NoteListTopic100View.this.mAllCount = allCount;

                if (mNoteListListener != null) {
                    mNoteListListener.updateAllCount(mAllCount);
                }
            }

            @Override
            public void updateCurrentNotes(List<NoteBean> curNotes) {
                NoteListTopic100View.this.mCurNotes = curNotes;

                if (mNoteListListener != null) {
                    mNoteListListener.updateCurrentNotes(mCurNotes);
                }

                updateLoadMore();
            }

            @Override
            public void loadMoreSuccess() {
                // Reopens the loadMoreIfNeeded gate and hides the progress row shown when the load
                // began.
                mIsLoadMoreSuccess = true;
                hiddenLoadMoreProgress();
            }
        });

        mNoteListView.setOnNoteAdapterListener(new NoteAdapter.OnNoteAdapterListener() {
            @Override
            public void onClickUser(UserBean user) {
                PageFunction.startUserHomepage(user.getId());
            }

            @Override
            public void onClickItem(NoteBean note) {
                PageFunction.startNoteDetailActivity(note.getId());
            }

            @Override
            public void onClickAgree(NoteBean note) {
                PublicPresenter.like(presenter, note.getId(), note.isLiked(), LikeType.Diary);
            }

            @Override
            public void onClickAgainst(NoteBean note) {
                PublicPresenter.against(presenter, note.getId(), note.isOpposeState());
            }
        });
        // The topic string goes into setData's id slot, which styles the adapter for topics; first
        // and later pages both hold 10 notes, so a total of 25 spans pages 1 to 3.
        mNoteListView.setData(true, topic, 10, 10, mSortBy, presenter, new NoteListView.OnNoteListViewRequestListener() {

            @Override
            public void loadNotes(boolean isReload, BasePage basePage, int per_page, PublicListener.OnListNotesListener onListNotesListener) {
                NoteListTopic100View.this.loadData(isReload, basePage, per_page, onListNotesListener);
            }
        });

        // Starts from page 1; results come back through the listeners set above.
        mNoteListView.reload();
    }

    private void loadData(boolean isReload, BasePage basePage, int per_page, PublicListener.OnListNotesListener onListNotesListener) {
        PublicPresenter.getTopic100ListNotes(mPresenter, mId, isReload, basePage, per_page, onListNotesListener);
    }

    private void setupEvents() {
        // Tapping the bottom row loads the next page directly, without the progress row or the
        // mIsLoadMoreSuccess gate that loadMoreIfNeeded uses.
        mLlNoteMoreBottom.setOnClickListener(v -> mNoteListView.loadMore());
    }

    /**
     * The inner list registers on EventBus when it is constructed; the host calls this when
     * finished so it stops receiving events.
     */
    public void unregisterEventBus() {
        mNoteListView.unregisterEventBus();
    }

    // 是否允许加载更多，如果能，会执行加载更多（可能并没有真正加载到更多，需要通过状态控制UI显示）
    public void loadMoreIfNeeded() {
        // Does nothing until a first update has set mHasMore, or while an earlier load has not yet
        // reported success.
        if (mHasMore && mIsLoadMoreSuccess) {
            mIsLoadMoreSuccess = false;
            showLoadMoreProgress();
            mNoteListView.loadMore();
        }
    }

    // 显示加载更多加载中状态
    public void showLoadMoreProgress() {
        VisibleUtils.setVISIBLE(mLlProgress);
    }

    // 隐藏加载更多加载中状态
    public void hiddenLoadMoreProgress() {
        VisibleUtils.setGONE(mLlProgress);
    }

    // 提供根据情况隐藏底部按钮的方法
    public void hiddenLoadMoreButton() {
        VisibleUtils.setGONE(mLlNoteMoreBottom);
    }

    // 提供根据情况显示底部按钮的方法
    public void showLoadMoreButton() {
        VisibleUtils.setVISIBLE(mLlNoteMoreBottom);
    }

    private void updateLoadMore() {
        // Example: a total of 25 with 10 shown sets mHasMore and shows the row; 25 of 25 hides it.
        int curCount = mCurNotes.size();
        mTvNoteMore.setText("展开更多点评");
        mHasMore = mAllCount > curCount;
        mLlNoteMoreBottom.setVisibility(VisibleUtils.getVisibleOrGone(mHasMore));
        // An empty list hides the row even if the reported total is larger.
        if (ArrayAndListUtils.isListEmpty(mCurNotes)) {
            VisibleUtils.setGONE(mLlNoteMoreBottom);
        }
    }

    public void setNoteListListener(NoteListView.OnNoteListViewListener listener) {
        this.mNoteListListener = listener;
    }
}
