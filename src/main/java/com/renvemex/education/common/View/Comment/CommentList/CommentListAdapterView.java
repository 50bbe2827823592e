/*
 * Embeds a CommentListView with its own scrolling and auto loading turned off, and adds an input
 * bar and a bottom "more comments" button with a progress row. show() applies the style, connects
 * the listeners, loads data sorted by "-heat" and displays the top comments. The inner listener
 * copies the total count and the current list into fields, passes them to the outer listener and
 * recomputes the bottom button. loadMoreIfNeeded lets only one page request run at a time,
 * reopening when loadMoreSuccess arrives.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.View.Comment.WriteComment.OnShowReplyDialogListener;
import com.renvemex.education.enums.CommentableType;

import java.util.List;

public class CommentListAdapterView extends LinearLayout {

    private CommentInputView mCivInput;
    private LinearLayout mLlCommentMoreBottom;
    private TextView mTvCommentMore;
    private CommentListView mClvCommentListView;
    private LinearLayout mLlProgress;

    /**
     * Total count as last reported by CommentListView; compared with the current list size to
     * decide whether more pages exist.
     */
    private int mAllCount;
    private List<CommentBean> mCurComments;
    private boolean mHasMore;
    /**
     * True when no load is in flight, so the first request is allowed.
     */
    private boolean mIsLoadMoreSuccess = true;

    private CommentListView.OnCommentListViewListener mCommentListListener;
    private OnShowReplyDialogListener mShowReplyDialogListener;

    public CommentListAdapterView(Context context) {
        this(context, null);
    }

    public CommentListAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_adapter, this, true);
        mCivInput = findViewById(R.id.civ_input);
        mLlCommentMoreBottom = findViewById(R.id.ll_comment_more_bottom);
        mTvCommentMore = findViewById(R.id.tv_comment_more_bottom);
        mClvCommentListView = findViewById(R.id.clv);
        mLlProgress = findViewById(R.id.ll_progress);

        // Paging happens only when loadMoreIfNeeded is called, either from the bottom button or by
        // the host.
        mClvCommentListView.setCanScrollVertically(false);
        mClvCommentListView.setAutoLoadMoreEnable(false);
        setupEvents();
    }

    /**
     * Style changes are applied only when isBlackBlueStyle is true and are never reverted. The
     * outer listener set through setCommentListListener is read when each callback fires, so it
     * may be set before or after this call.
     */
    public void show(CommentableType type,
                     String relateId,
                     boolean isCreater,
                     boolean isBlackBlueStyle,
                     int pageSize,
                     int initialPage,
                     List<CommentBean> topComments,
                     Integer allCount,
                     BasePresenter presenter,
                     OnShowReplyDialogListener showReplyDialogListener) {
        mShowReplyDialogListener = showReplyDialogListener;

        if (isBlackBlueStyle) {
            mCivInput.setBlackBlueStyle();
            mClvCommentListView.setBlackBlueStyle();
        }

        mClvCommentListView.setMsvAdapterStyle();

        // 通知给外部评论数量发生了变化
        mClvCommentListView.setCommentListListener(new CommentListView.OnCommentListViewListener() {
            @Override
            public void updateAllCount(int count) {
                mAllCount = count;
                if (mCommentListListener != null) {
                    mCommentListListener.updateAllCount(mAllCount);
                }
            }

            @Override
            public void updateCurrentComments(List<CommentBean> comments) {
                mCurComments = comments;
                if (mCommentListListener != null) {
                    mCommentListListener.updateCurrentComments(mCurComments);
                }
                // updateBottom uses whatever mAllCount was last received, so the button text
                // follows the most recent total.
                updateBottom();
            }

            @Override
            public void loadMoreSuccess() {
                mIsLoadMoreSuccess = true;
                hiddenLoadMoreProgress();
            }
        });

        // 评论/回复回调
        mClvCommentListView.setOnShowReplyDialogListener(mShowReplyDialogListener);

        mClvCommentListView.setData(relateId, isCreater, isBlackBlueStyle, type, pageSize, initialPage, "-heat", false, presenter);
        mClvCommentListView.show(topComments, allCount);
    }

    public void setCommentListListener(CommentListView.OnCommentListViewListener commentListener) {
        mCommentListListener = commentListener;
    }

    private void setupEvents() {
        // The input bar calls the dialog listener with both arguments null.
        mCivInput.setOnClickInputListener(() -> {
            if (mShowReplyDialogListener != null) {
                mShowReplyDialogListener.onShowReplyDialog(null, null);
            }
        });

        mLlCommentMoreBottom.setOnClickListener(v -> loadMoreIfNeeded());
    }

    /**
     * Does nothing while a load is running or when nothing more remains. Otherwise it hides the
     * button, shows progress and asks for the next page.
     */
    public void loadMoreIfNeeded() {
        if (mHasMore && mIsLoadMoreSuccess) {
            mIsLoadMoreSuccess = false;
            hiddenLoadMoreButton();
            showLoadMoreProgress();
            mClvCommentListView.loadMore();
        }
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

    /**
     * mCurComments must be non-null, because its size is read before the empty check. For an empty
     * list the button is hidden and mHasMore keeps its old value. Example: total 25 with 10 shown
     * leaves 15, which is over 10, giving "查看全部 15 条评论". Total 15 with 10 shown leaves 5, giving
     * "查看更多评论".
     */
    private void updateBottom() {
        int size = mCurComments.size();

        if (ArrayAndListUtils.isListEmpty(mCurComments)) {
            VisibleUtils.setGONE(mLlCommentMoreBottom);
        } else {
            mHasMore = mAllCount > size;
            mLlCommentMoreBottom.setVisibility(VisibleUtils.getVisibleOrGone(mHasMore));
            int lessCount = mAllCount - size;

            String tipText;
            if (lessCount > 10) {
                tipText = "查看全部 " + lessCount + " 条评论";
            } else {
                tipText = "查看更多评论";
            }
            mTvCommentMore.setText(tipText);
        }
    }
}
