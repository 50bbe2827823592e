/*
 * Wraps a CommentListView in a detail-page block with a title row, an optional total count and
 * sort switcher, a top input row, and a bottom "more comments" button with a progress row. The
 * caller configures and starts it through show(), which stores the display flags, sets up the
 * inner list and reloads it. The list then reports back through a listener: the total refreshes
 * the header, the current comments recompute mHasMore and the input and button visibility, and a
 * finished load-more reopens the loading gate. Each report is also forwarded to an optional outer
 * listener. Pages call loadMoreIfNeeded to page further.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.View.Comment.WriteComment.OnShowReplyDialogListener;
import com.renvemex.education.common.View.CustomSeparatorView;
import com.renvemex.education.enums.CommentableType;

import java.util.List;

import per.goweii.anylayer.Alignment;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

public class CommentListDetailView extends LinearLayout {
    private LinearLayout mLlTitle;
    private TextView mTvTitle;
    private TextView mTvCommentCount;
    private LinearLayout mLlOrder;
    private TextView mTvOrder;
    private CommentInputView mCivInput;
    private LinearLayout mLlCommentMoreBottom;
    private TextView mTvCommentMore;
    private CommentListView mClvCommentListView;
    private CustomSeparatorView mBottomSeparatorView;
    private LinearLayout mLlProgress;

    /**
     * Last total reported by the inner list. updateLoadMore compares it with the current list
     * size, so it holds whatever count arrived most recently.
     */
    private int mAllCount;
    private List<CommentBean> mCurComments;

    private CommentListView.OnCommentListViewListener mCommentListListener;
    private OnShowReplyDialogListener mShowReplyDialogListener;

    private boolean mIsAlwaysShowInput = false;
    private boolean mIsAlwaysHiddenInput = false;
    private boolean isShowOrder = false;
    /**
     * Sort key sent to the inner list. getCurOrderStr and the order popup test it against
     * "-createdAt" and "-heat".
     */
    private String mSortBy = "-createdAt";
    private boolean isShowCommentCount = false;
    private boolean enableReply = false;

    /**
     * True while the reported total exceeds the comments shown. It is cleared whenever the sort
     * changes, until the reloaded list reports again.
     */
    private boolean mHasMore;
    /**
     * Gate for loadMoreIfNeeded. It is false from the moment a request starts until
     * loadMoreSuccess arrives, so only one externally triggered load runs at a time.
     */
    private boolean mIsLoadMoreSuccess = true;

    public CommentListDetailView(Context context) {
        this(context, null);
    }

    public CommentListDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_detail, this, true);
        mLlTitle = findViewById(R.id.ll_title);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mLlOrder = findViewById(R.id.ll_order);
        mTvOrder = findViewById(R.id.tv_order);
        mCivInput = findViewById(R.id.civ_input);
        mLlCommentMoreBottom = findViewById(R.id.ll_comment_more_bottom);
        mTvCommentMore = findViewById(R.id.tv_comment_more_bottom);
        mClvCommentListView = findViewById(R.id.clv);
        mBottomSeparatorView = findViewById(R.id.csv_separator_bottom);
        mLlProgress = findViewById(R.id.ll_progress);

        setupEvents();
    }

    /**
     * Must be called before any data appears, because the list only receives its id, type and
     * presenter here and is then reloaded. The flags are stored first because the list callbacks
     * read them.
     */
    public void show(CommentableType type, String typeId, boolean isCreater,
                     int firstFetchCount, int maxCount, String sortBy, boolean autoLoadMore,
                     boolean isAlwaysShowInput, boolean isAlwaysHiddenInput, boolean isShowOrder, boolean isShowCommentCount, boolean enableReply,
                     BasePresenter presenter, OnShowReplyDialogListener showReplyDialogListener) {
        mShowReplyDialogListener = showReplyDialogListener;
        mSortBy = sortBy;
        mIsAlwaysShowInput = isAlwaysShowInput;
        mIsAlwaysHiddenInput = isAlwaysHiddenInput;
        this.isShowOrder = isShowOrder;
        this.isShowCommentCount = isShowCommentCount;
        this.enableReply = enableReply;

        // These rows are only hidden here, never shown again, so a row left out of the layout's
        // default state stays hidden.
        if (!isShowOrder) VisibleUtils.setGONE(mLlOrder);
        if (!isShowCommentCount) VisibleUtils.setGONE(mTvCommentCount);

        mClvCommentListView.setMsvDetailStyle();
        mClvCommentListView.setCanScrollVertically(false);
        mClvCommentListView.setAutoLoadMoreEnable(autoLoadMore);
        // The inner list drives all later updates through these three callbacks. Each one updates
        // local state before the outer listener or the view refresh sees it.
        mClvCommentListView.setCommentListListener(new CommentListView.OnCommentListViewListener() {
            @Override
            public void updateAllCount(int allCount) {
                mAllCount = allCount;

                if (mCommentListListener != null) mCommentListListener.updateAllCount(mAllCount);

                updateTop();
            }

            @Override
            public void updateCurrentComments(List<CommentBean> curComments) {
                mCurComments = curComments;

                if (mCommentListListener != null) mCommentListListener.updateCurrentComments(mCurComments);

                updateLoadMore();
            }

            @Override
            public void loadMoreSuccess() {
                mIsLoadMoreSuccess = true;
                hiddenLoadMoreProgress();
            }
        });
        // Replies from inside the list are wired only when enableReply is set. The top input row
        // uses the same listener either way.
        if (enableReply) mClvCommentListView.setOnShowReplyDialogListener(mShowReplyDialogListener);
        // The first fetch count, maximum count and sort key are passed through unchanged. reload()
        // then starts the first fetch with them.
        mClvCommentListView.setData(typeId, isCreater, false, type, firstFetchCount, maxCount, sortBy, false, presenter);
        mClvCommentListView.reload();
    }


    /**
     * Optional outer listener that receives the same total and comment list after this view stores
     * them.
     */
    public void setCommentListListener(CommentListView.OnCommentListViewListener listener) {
        mCommentListListener = listener;
    }

    private void setupEvents() {
        // Tapping the input passes null for both arguments, which opens a reply dialog that is not
        // tied to any existing comment.
        mCivInput.setOnClickInputListener(() -> {
            if (mShowReplyDialogListener != null) mShowReplyDialogListener.onShowReplyDialog(null, null);
        });
        // Unlike loadMoreIfNeeded, this tap neither closes the gate nor shows the progress row.
        mLlCommentMoreBottom.setOnClickListener(view -> mClvCommentListView.loadMore());
        mLlOrder.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                showCommentOrderPopView();
            }
        });
    }

    /**
     * Forwards to the list so the owning page can release its event subscriptions when it is torn
     * down.
     */
    public void unregisterEventBus() {
        mClvCommentListView.unregisterEventBus();
    }

    /**
     * 文章 详情样式
     */
    public void setArticleDetailStyle() {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimens(R.dimen.sp_14));
    }

    public void setContentItemDetailStyle() {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimens(R.dimen.sp_16));
    }

    public void setVoteDetailStyle() {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimens(R.dimen.sp_18));
        mTvTitle.setTextColor(ResUtils.getColor(R.color.text_gray_dark));
    }

    /**
     * The diary style only removes the title row's top margin and leaves the text size unchanged.
     */
    public void setDiaryDetailStyle() {
        LinearLayout.LayoutParams llTitleParams = (LinearLayout.LayoutParams) mLlTitle.getLayoutParams();
        llTitleParams.topMargin = 0;
        mLlTitle.setLayoutParams(llTitleParams);
    }

    /**
     * 外部触发
     */
    public void loadMoreIfNeeded() {
        // For example, a total of 25 with 10 shown sets mHasMore. The first call closes the gate
        // and shows progress. Further calls do nothing until loadMoreSuccess reopens the gate.
        if (mHasMore && mIsLoadMoreSuccess) {
            mIsLoadMoreSuccess = false;
            showLoadMoreProgress();
            mClvCommentListView.loadMore();
        }
    }

    /**
     * 外部触发
     */
    public void updateUser() {
        // Refreshes the input row's user display, for example after a login change.
        if (mCivInput != null) mCivInput.updateUser();
    }

    public void showLoadMoreProgress() {
        VisibleUtils.setVISIBLE(mLlProgress);
    }

    public void hiddenLoadMoreProgress() {
        VisibleUtils.setGONE(mLlProgress);
    }

    public void hiddenLoadMoreButton() {
        VisibleUtils.setGONE(mLlCommentMoreBottom);
    }

    public void showLoadMoreButton() {
        VisibleUtils.setVISIBLE(mLlCommentMoreBottom);
    }


    private void updateTop() {
        // A total of 12 gives the label "12条".
        String allStr = mAllCount + "条";
        mTvCommentCount.setText(allStr);
        // Visibility is only toggled when counts are enabled. A total of 0 hides the label, and 3
        // shows it.
        if (isShowCommentCount) mTvCommentCount.setVisibility(VisibleUtils.getVisibleOrGone(mAllCount > 0));
        mTvOrder.setText(getCurOrderStr());
    }

    private void updateLoadMore() {
        // Expects the list just delivered by updateCurrentComments.
        int curCommentsSize = mCurComments.size();
        mTvCommentMore.setText("展开更多评论");

        updateTopInput();

        // A total of 12 with 10 shown gives true, and 10 with 10 shown gives false. The separator
        // and the more button both follow this value.
        mHasMore = mAllCount > curCommentsSize;

        mBottomSeparatorView.setVisibility(VisibleUtils.getVisibleOrGone(mHasMore));

        mLlCommentMoreBottom.setVisibility(VisibleUtils.getVisibleOrGone(mHasMore));
        // An empty list hides the more button even when mHasMore is true, for example a total of 5
        // with 0 comments loaded.
        if (ArrayAndListUtils.isListEmpty(mCurComments)) VisibleUtils.setGONE(mLlCommentMoreBottom);
    }

    private void updateTopInput() {
        // The always-hidden flag overrides always-show. Otherwise the input shows when fewer than
        // 10 comments are loaded: 9 keeps it visible, and 10 hides it.
        if (mIsAlwaysHiddenInput) {
            VisibleUtils.setGONE(mCivInput);
        } else if (mIsAlwaysShowInput || mCurComments.size() < 10) {
            // 展示, 不进行对Input的特殊处理
            VisibleUtils.setVISIBLE(mCivInput);
        } else {
            // 隐藏
            VisibleUtils.setGONE(mCivInput);
        }
    }

    private String getCurOrderStr() {
        // Any key other than "-createdAt" gets the heat label.
        return mSortBy.equals("-createdAt") ? "按时间" : "按热度";
    }

    private void showCommentOrderPopView() {
        // The popup is anchored to the order row. Its checked state comes from whether heat is the
        // current sort.
        DialogLayer dialogLayer = AnyLayer.popup(mLlOrder);
        CommentOrderPopView popView = new CommentOrderPopView(getContext());
        popView.setData(mSortBy.equals("-heat"));
        popView.setCommentOrderPopViewListener(new CommentOrderPopView.CommentOrderPopViewListener() {
            @Override
            public void onClickHeat() {
                // Cleared on a reload so loadMoreIfNeeded does nothing until the reloaded list
                // reports new counts. Tapping the current order only closes the popup, with no
                // reload.
                if (!"-heat".equals(mSortBy)) {
                    mHasMore = false;
                    mSortBy = "-heat";
                    mClvCommentListView.updateSortByAndReload(mSortBy);
                }
                dialogLayer.dismiss();
            }

            @Override
            public void onClickCreateAt() {
                // Mirrors the heat branch: clear mHasMore, store the key, and reload only when the
                // order actually changes.
                if (!"-createdAt".equals(mSortBy)) {
                    mHasMore = false;
                    mSortBy = "-createdAt";
                    mClvCommentListView.updateSortByAndReload(mSortBy);
                }
                dialogLayer.dismiss();
            }
        });
        // The popup is placed below the order row and aligned to its right edge.
        dialogLayer
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.ALIGN_RIGHT, Alignment.Vertical.BELOW, true)
                .contentView(popView)
                .show();
    }
}
