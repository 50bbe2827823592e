/*
 * Shows the notes of one item with four filter tags, a paged NoteListView and a bottom "expand
 * more" row. show must be called first. It stores the id and presenter, wires the list and adapter
 * callbacks, and gives NoteListView a request callback that loads through
 * PublicPresenter.getEduItemListNotes with the current filter. Tag clicks change that filter and
 * reload, and count and note updates from the list decide whether the more row shows.
 * loadMoreIfNeeded and the more row fetch the next page, and mIsLoadMoreSuccess keeps
 * loadMoreIfNeeded from starting a second page while one is pending.
 */
package com.renvemex.education.common.View.Note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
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

public class NoteListEduItemDetailView extends LinearLayout {

    /**
     * Item id sent with every note request; set in show.
     */
    private String mId;

    private TextView mTvGradeTagTalent;
    private TextView mTvGradeTagAll;
    private TextView mTvGradeTagGreat;
    private TextView mTvGradeTagBad;

    private LinearLayout mLlNoteMoreBottom;
    private TextView mTvNoteMore;
    private LinearLayout mLlProgress;
    private NoteListView mNoteListView;

    /**
     * Fixed sort key handed to NoteListView in show; nothing here changes it.
     */
    private String mSortBy = "-createdAt";
    /**
     * Request filter: null for all notes, otherwise the tag string chosen in
     * addGradeTagClickListener.
     */
    private String mUserAttributes;

    private boolean mHasMore;// 是否还有更多,用于判断"展开更多点评"这几个字显示隐藏
    /**
     * Starts true so the first loadMoreIfNeeded can run. It stays false while a page requested
     * there is pending.
     */
    private boolean mIsLoadMoreSuccess = true;
    /**
     * Set in show and used by loadData; null until show runs.
     */
    private BasePresenter mPresenter;

    public NoteListEduItemDetailView(Context context) {
        this(context, null);
    }

    public NoteListEduItemDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteListEduItemDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_note_list_eduitem_detail, this, true);

        mTvGradeTagTalent = findViewById(R.id.tv_grade_tag_talent);
        mTvGradeTagAll = findViewById(R.id.tv_grade_tag_all);
        mTvGradeTagGreat = findViewById(R.id.tv_grade_tag_great);
        mTvGradeTagBad = findViewById(R.id.tv_grade_tag_bad);
        mLlNoteMoreBottom = findViewById(R.id.ll_note_more_bottom);
        mTvNoteMore = findViewById(R.id.tv_note_more_bottom);
        mNoteListView = findViewById(R.id.noteListView);
        mLlProgress = findViewById(R.id.ll_progress);

        // Null means all notes; the other strings become mUserAttributes when their tag is tapped.
        addGradeTagClickListener(mTvGradeTagAll, null);
        addGradeTagClickListener(mTvGradeTagTalent, "eduBigV");
        addGradeTagClickListener(mTvGradeTagGreat, "highOpinion");
        addGradeTagClickListener(mTvGradeTagBad, "lowOpinion");

        setupEvents();
    }

    public void show(String id, boolean isAutoLoadMoreEnable, BasePresenter presenter) {
        mId = id;
        mPresenter = presenter;
        mNoteListView.setMsvDetailStyle();
        mNoteListView.setCanScrollVertically(false);
        mNoteListView.setAutoLoadMoreEnable(isAutoLoadMoreEnable);
        mNoteListView.setOnNoteListViewListener(new NoteListView.OnNoteListViewListener() {
            @Override
            public void updateAllCount(int allCount) {
                // The total is cached and forwarded; updateLoadMore compares it with the loaded
                // notes.
                mAllCount = allCount;
                if (mNoteListListener != null) {
                    mNoteListListener.updateAllCount(mAllCount);
                }
            }

            @Override
            public void updateCurrentNotes(List<NoteBean> notes) {
                mCurNotes = notes;
                if (mNoteListListener != null) {
                    mNoteListListener.updateCurrentNotes(mCurNotes);
                }
                // Recomputes the more row after each note update, using the latest total from
                // updateAllCount.
                updateLoadMore();
            }

            @Override
            public void loadMoreSuccess() {
                // Re-enables loadMoreIfNeeded and hides the progress view it showed.
                mIsLoadMoreSuccess = true;
                hiddenLoadMoreProgress();
            }
        });

        mNoteListView.setOnNoteAdapterListener(new NoteAdapter.OnNoteAdapterListener() {
            @Override
            public void onClickUser(UserBean userBean) {
                PageFunction.startUserHomepage(userBean.getId());
            }

            @Override
            public void onClickItem(NoteBean noteBean) {
                PageFunction.startNoteDetailActivity(noteBean.getId());
            }

            @Override
            public void onClickAgree(NoteBean noteBean) {
                PublicPresenter.like(presenter, noteBean.getId(), noteBean.isLiked(), LikeType.Diary);
            }

            @Override
            public void onClickAgainst(NoteBean noteBean) {
                PublicPresenter.against(presenter, noteBean.getId(), noteBean.isOpposeState());
            }
        });

        mNoteListView.setData(false, null, 20, 20, mSortBy, presenter, new NoteListView.OnNoteListViewRequestListener() {
            @Override
            public void loadNotes(boolean isForceServer, BasePage page, int start, PublicListener.OnListNotesListener callBack) {
                // Reads mId and mUserAttributes on each call, so a reload after a tag change uses
                // the new filter.
                loadData(isForceServer, page, start, callBack);
            }
        });
        // Starts the first load right away.
        mNoteListView.reload();
    }

    /**
     * Changes only the label; tapping this tag still sends eduBigV.
     */
    public void setBookDetailStyle() {
        mTvGradeTagTalent.setText("达人笔记");
    }

    private void loadData(boolean isForceServer, BasePage page, int start, PublicListener.OnListNotesListener callBack) {
        PublicPresenter.getEduItemListNotes(mPresenter, mId, mUserAttributes, isForceServer, page, start, callBack);
    }

    private void setupEvents() {
        // The row calls loadMore directly. It bypasses the mHasMore and pending checks of
        // loadMoreIfNeeded and shows no progress view.
        mLlNoteMoreBottom.setOnClickListener(v -> {
            mNoteListView.loadMore();
        });
    }

    public void unregisterEventBus() {
        mNoteListView.unregisterEventBus();
    }

    /**
     * Does nothing when everything is loaded or a previous call is still waiting for
     * loadMoreSuccess.
     */
    public void loadMoreIfNeeded() {
        if (mHasMore && mIsLoadMoreSuccess) {
            mIsLoadMoreSuccess = false;
            showLoadMoreProgress();
            mNoteListView.loadMore();
        }
    }

    public void showLoadMoreProgress() {
        VisibleUtils.setVISIBLE(mLlProgress);
    }

    public void hiddenLoadMoreProgress() {
        VisibleUtils.setGONE(mLlProgress);
    }

    public void hiddenLoadMoreButton() {
        VisibleUtils.setGONE(mLlNoteMoreBottom);
    }

    public void showLoadMoreButton() {
        VisibleUtils.setVISIBLE(mLlNoteMoreBottom);
    }

    private List<NoteBean> mCurNotes;
    private int mAllCount;

    /**
     * Requires updateCurrentNotes to have supplied a non-null list.
     */
    private void updateLoadMore() {
        final int curNotesCount = mCurNotes.size();
        mTvNoteMore.setText("展开更多点评");
        // Example: a total of 45 with 20 loaded shows the row, while 45 of 45 hides it. An empty
        // list hides it even when the total is positive.
        mHasMore = mAllCount > curNotesCount;
        mLlNoteMoreBottom.setVisibility(VisibleUtils.getVisibleOrGone(mHasMore));
        if (ArrayAndListUtils.isListEmpty(mCurNotes)) {
            VisibleUtils.setGONE(mLlNoteMoreBottom);
        }
    }


    private void addGradeTagClickListener(TextView textView, final String loadTag) {
        textView.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Resets all four tags, then highlights only the tapped one and reloads with the
                // new filter.
                setAllGradeTagUnSelect();
                if (loadTag == null) {
                    mUserAttributes = null;
                    setGradeTagSelected(mTvGradeTagAll);
                } else {
                    // Only the three listed strings set a filter. Any other value leaves
                    // mUserAttributes unchanged and no tag highlighted.
                    switch (loadTag) {
                        case "eduBigV":
                            mUserAttributes = "eduBigV";
                            setGradeTagSelected(mTvGradeTagTalent);
                            break;
                        case "highOpinion":
                            mUserAttributes = "highOpinion";
                            setGradeTagSelected(mTvGradeTagGreat);
                            break;
                        case "lowOpinion":
                            mUserAttributes = "lowOpinion";
                            setGradeTagSelected(mTvGradeTagBad);
                            break;
                    }
                }
                mNoteListView.reload();
            }
        });
    }

    private void setAllGradeTagUnSelect() {
        setGradeTagUnSelect(mTvGradeTagAll);
        setGradeTagUnSelect(mTvGradeTagTalent);
        setGradeTagUnSelect(mTvGradeTagGreat);
        setGradeTagUnSelect(mTvGradeTagBad);
    }

    private void setGradeTagUnSelect(TextView textView) {
        textView.setTextColor(ResUtils.getColor(R.color.text_gray_dark));
        textView.setBackground(ResUtils.getDrawable(R.drawable.bg_grade_tag_unselect));
    }

    private void setGradeTagSelected(TextView textView) {
        textView.setTextColor(ResUtils.getColor(R.color.text_main_red));
        textView.setBackground(ResUtils.getDrawable(R.drawable.bg_grade_tag_selected));
    }

    /**
     * Optional outside observer that receives the same total and note updates; loadMoreSuccess is
     * not forwarded to it.
     */
    private NoteListView.OnNoteListViewListener mNoteListListener;

    public void setNoteListListener(NoteListView.OnNoteListViewListener noteListListener) {
        mNoteListListener = noteListListener;
    }
}
