/*
 * Shows a paged list of comments for one commentable item and keeps the adapter, an
 * empty-or-content state view and a running total in step. Loads go through
 * PublicPresenter.getComments using the id, type, page sizes, sort key and presenter that setData
 * stores, so setData has to come before show, reload or loadMore. The first page has its own size
 * and later pages use another size plus a fixed skip, so mCurPage and mIsFirstPageLoadFinished
 * together decide which page the next request asks for. The view registers itself on EventBus
 * while being built, edits its adapter data in place for like, reply, write, delete and pin
 * events, and reports totals and current comments to an optional OnCommentListViewListener.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.Comment.WriteComment.OnShowReplyDialogListener;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.common.View.PicturesView.CustomPicturesView;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.event.DeleteCommentEvent;
import com.renvemex.education.event.DeleteReplyEvent;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.event.ReplyEvent;
import com.renvemex.education.event.TopCommentCancelEvent;
import com.renvemex.education.event.TopCommentEvent;
import com.renvemex.education.event.WriteCommentEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListView extends LinearLayout {

    private MultiStateView mMsv;
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;
    private CommentAdapter mAdapter;

    /**
     * Total reported through updateAllCount: taken from the metadata count when a list is shown,
     * raised by one for each new comment and lowered for each deletion.
     */
    private int mAllCount;
    private String mId;
    private boolean mIsCreater;
    private CommentableType mType;

    private BasePresenter mPresenter;

    private MetaDataBean mMetaData;
    /**
     * Page number sent with the next request; it goes up by one after each successful load and is
     * realigned by caculateCurPage.
     */
    private int mCurPage = 1;
    /**
     * Size of the first request; every later request skips this many items and asks for mPerPage
     * more.
     */
    private int mFirstPerPage = 10;
    private int mPerPage = 10;
    private String mSortBy = "-createdAt";
    /**
     * False while the next load-more is still numbered against the first page; loadMore flips it
     * and restarts numbering at 1 for the skipped, mPerPage-sized pages.
     */
    private boolean mIsFirstPageLoadFinished = false;
    private boolean mIsShowBmyFooter = true;
    private OnCommentListViewListener mCommentListListener;

    private OnShowReplyDialogListener mShowReplyDialogListener;

    public interface OnCommentListViewListener {
        void updateAllCount(int allCount);
        void updateCurrentComments(List<CommentBean> commentBeans);
        void loadMoreSuccess();
    }

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.component_comment_list, this, true);

        registerEventBus();

        mMsv = findViewById(R.id.msv);
        mSrl = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);

        setupRecyclerView();
    }


    /**
     * Stores the query parameters and pushes the display flags into the adapter, then derives
     * mCurPage from whatever the adapter already holds.
     */
    public void setData(String id, boolean isCreator, boolean isBlackBlueStyle, CommentableType type, int firstPerPage, int perPage, String sortBy, boolean isShowBmyFooter, BasePresenter presenter) {
        this.mId = id;
        this.mIsCreater = isCreator;
        this.mType = type;
        this.mFirstPerPage = firstPerPage;
        this.mPerPage = perPage;
        this.mSortBy = sortBy;
        this.mIsShowBmyFooter = isShowBmyFooter;
        this.mPresenter = presenter;

        mAdapter.setType(mType);
        mAdapter.setIsCreater(mIsCreater);
        mAdapter.setPresenter(mPresenter);
        mAdapter.setIsBlackBlueStyle(isBlackBlueStyle);
        mCurPage = caculateCurPage();
    }

    public void updateSortByAndReload(String sortBy) {
        if (!mSortBy.equals(sortBy)) {
            mSortBy = sortBy;
            reload();
        }
    }

    /**
     * Seeds the list from comments fetched elsewhere by building metadata for them, so no request
     * is made here.
     */
    public void show(List<CommentBean> commentBeanList, Integer allCount) {
        if (commentBeanList != null && allCount != null) {
            MetaDataBean metaDataBean = new MetaDataBean();
            // Example with mFirstPerPage 10: 10 comments out of 35 give two pages and a count of
            // 35, while 8 out of 8 give one page and a count of 8.
            boolean isOnePage = !(allCount > mFirstPerPage && commentBeanList.size() >= mFirstPerPage);
            metaDataBean.setCount(isOnePage ? commentBeanList.size() : allCount);
            metaDataBean.setCurrentPage(1);
            metaDataBean.setTotalPages(isOnePage ? 1 : 2);
            getCommentsSuccess(commentBeanList, metaDataBean);
        }
        // Runs even when nothing was passed in, so the next load-more page follows the adapter's
        // current size.
        mCurPage = caculateCurPage();
    }

    /**
     * Starts over from page 1 with the first-page size and no skip, and clears the flag so the
     * next loadMore renumbers its pages.
     */
    public void reload() {
        mCurPage = 1;
        mIsFirstPageLoadFinished = false;
        loadComments(mFirstPerPage, 0);
    }

    /**
     * Trace with both sizes 10: reload loads page 1 and moves mCurPage to 2; the first loadMore
     * resets it to 1 and asks for page 1 with skip 10, which is items 11 to 20; the next asks for
     * page 2, which is items 21 to 30.
     */
    public void loadMore() {
        if (!mIsFirstPageLoadFinished) {
            mCurPage = 1;
            mIsFirstPageLoadFinished = true;
        }
        loadComments(mPerPage, mFirstPerPage);
    }

    /**
     * Turns pull-to-refresh on or off and swaps in a layout manager whose vertical scrolling
     * follows the flag, replacing the one set in setupRecyclerView.
     */
    public void setCanScrollVertically(boolean isScroll) {
        mSrl.setEnabled(isScroll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return isScroll;
            }
        };
        mRv.setLayoutManager(layoutManager);
    }

    /**
     * When enabled, loading starts once mPerPage items remain below the visible ones; when
     * disabled, the load-more listener is removed altogether.
     */
    public void setAutoLoadMoreEnable(boolean isEnable) {
        if (!isEnable) {
            mAdapter.setPreLoadNumber(0);
            mAdapter.setOnLoadMoreListener(null, mRv);
        } else {
            mAdapter.setPreLoadNumber(mPerPage);
            mAdapter.setOnLoadMoreListener(this::loadMore, mRv);
        }
    }

    /**
     * Swaps in another layout for the empty state.
     */
    public void setMsvDetailStyle() {
        mMsv.setViewForState(R.layout.state_empty_comment_detail, MultiStateView.ViewState.EMPTY, true);
    }


    public void setMsvAdapterStyle() {
        mMsv.setViewForState(R.layout.state_empty_comment_adapter, MultiStateView.ViewState.EMPTY, true);
    }

    public void setBlackBlueStyle() {
        mMsv.setBackgroundColor(ResUtils.getColor(R.color.bg_black_blue));
    }

    /**
     * mCurPage moves on only on success, so a failed request is retried with the same page number.
     */
    private void loadComments(int perPage, int skip) {
        PublicPresenter.getComments(mPresenter, mId, mType, mCurPage, perPage, skip, mSortBy, new PublicListener.OnCommentsListener() {
            @Override
            public void commentsSuccess(List<CommentBean> commentBeanList, MetaDataBean metaData) {
                getCommentsSuccess(commentBeanList, metaData);
                mCurPage++;
            }

            @Override
            public void commentsFailed() {
                getCommentsFailed();
            }
        });
    }

    /**
     * Depending on the metadata, the batch either replaces the list or is appended to it, and only
     * appends notify loadMoreSuccess.
     */
    private void getCommentsSuccess(List<CommentBean> commentBeanList, MetaDataBean metaData) {
        mMetaData = metaData;

        if (mMetaData.isReload() && mMetaData.getOffset() == 0) {
            showComments(commentBeanList);
        } else {
            // The batch is added to the adapter's own data list, which is then handed back to
            // setNewData.
            List<CommentBean> allComments = mAdapter.getData();
            allComments.addAll(commentBeanList);
            showComments(allComments);

            loadMoreSuccess();
        }

        // On the last page load-more is ended with its end view hidden, and the custom footer is
        // added when enabled; otherwise footers are removed so one shows only at the end.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            if (mIsShowBmyFooter) {
                CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
                mAdapter.setFooterView(footerView);
            }
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getCommentsFailed() {
        // A failed load shows the empty state only when nothing is loaded yet. Pages already
        // loaded stay shown.
        if (ArrayAndListUtils.isListEmpty(mAdapter.getData())) {
            showComments(null);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * An empty list or missing metadata switches to the empty state and sets the total to 0; both
     * branches then notify the listener.
     */
    private void showComments(List<CommentBean> commentBeanList) {
        if (ArrayAndListUtils.isListEmpty(commentBeanList) || mMetaData == null) {
            MultiStateUtils.toEmpty(mMsv);
            mAdapter.setNewData(null);
            mAllCount = 0;
        } else {
            MultiStateUtils.toContent(mMsv);
            mAdapter.setNewData(commentBeanList);
            mAllCount = mMetaData.getCount();
        }

        updateCount();
        updateCurrentComments();
    }

    /**
     * Creates the adapter and wires its listeners; load-more is on by default until
     * setAutoLoadMoreEnable changes it.
     */
    private void setupRecyclerView() {
        mAdapter = new CommentAdapter();

        mAdapter.setOnLoadMoreListener(this::loadMore, mRv);

        mAdapter.setOnClickPicturesCallBack(new CustomPicturesView.Callback() {
            @Override
            public void onThumbPictureClick(int itemPosition, SparseArray<ImageView> thumbImageViews, List<String> pictureUrls) {
                PublicFunction.showPics(itemPosition, thumbImageViews, pictureUrls);
            }
        });

        // Long presses on comments of types other than Diary, or by users who are neither the
        // creator nor the comment's author, do nothing.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            CommentBean commentBean = mAdapter.getData().get(position);
            boolean isSelfComment = UserInfoUtils.isSelf(commentBean.getCommenter().getId());
            boolean isSupportManageComment = mType == CommentableType.Diary; // 只有日记的评论才有 置顶和删除 功能

            if (isSupportManageComment) {
                if (mIsCreater) { // 如果自己是创建者，可以删除任何人评论，还能对 评论 进行 置顶
                    PublicFunction.showTopAndDeleteCommentDialog(mPresenter, commentBean);

                } else if (isSelfComment) { // 如果不是自己创建的，只能删除自己的评论
                    PublicFunction.showDeleteCommentDialog(mPresenter, commentBean);
                }
            }
            // Returning true consumes the long press, so the item click handler does not also
            // fire.
            return true;
        });

        // Tapping a row opens the reply dialog with the commenter's nickname as the prompt.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommentBean commentBean = mAdapter.getData().get(position);
            showReplyDialog(commentBean, "回复 " + commentBean.getCommenter().getNickname() + "：");
        });


        mAdapter.setOnCommentListener(new CommentAdapter.OnCommentListener() {
            @Override
            public void onClickUser(UserBean userBean) {
                PageFunction.startUserHomepage(userBean.getId());
            }

            @Override
            public void onClickLike(CommentBean commentBean) {
                PublicPresenter.like(mPresenter, commentBean.getId(), commentBean.isLiked(), LikeType.Comment);
            }

            @Override
            public void onClickComment(CommentBean commentBean) {
                // The comment button opens the reply dialog with a general prompt rather than a
                // nickname.
                showReplyDialog(commentBean, "有爱评论，说点好听的~");
            }

            @Override
            public void onClickReply(CommentBean commentBean) {
                showReplyDialog(commentBean, "回复 " + commentBean.getCommenter().getNickname() + "：");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }


    /**
     * 1 => 10 => 2 => 10 => 3 => 10 => 4 => 10 => 5 => 10 => ...
     *
     * @return 当前是第几页
     */
    private int caculateCurPage() {
        if (ArrayAndListUtils.isListEmpty(mAdapter.getData())) {
            return 1;
        }

        int allCount = mAdapter.getData().size();
        if (allCount <= mFirstPerPage) {
            mIsFirstPageLoadFinished = false;
            return 1;
        }

        if (allCount <= mFirstPerPage + mPerPage) {
            mIsFirstPageLoadFinished = true;
            return 2;
        }

        int count = (allCount - mFirstPerPage - mPerPage) / mPerPage + 2;
        if ((allCount - mFirstPerPage - mPerPage) % mPerPage != 0) {
            count++;
        }
        mIsFirstPageLoadFinished = true;
        return count;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////用户操作//////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setCommentListListener(OnCommentListViewListener commentListListener) {
        this.mCommentListListener = commentListListener;
    }

    public void setOnShowReplyDialogListener(OnShowReplyDialogListener showReplyDialogListener) {
        this.mShowReplyDialogListener = showReplyDialogListener;
    }

    /**
     * 显示评论的评论（回复窗口）
     *
     * @param commentBean   用户点击的该评论Bean
     * @param commentAtText 该提示信息
     */
    private void showReplyDialog(CommentBean commentBean, String commentAtText) {
        if (mShowReplyDialogListener != null) {
            mShowReplyDialogListener.onShowReplyDialog(commentBean, commentAtText);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////EventBus//////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The owner has to call this when done, since registration in the constructor keeps this view
     * referenced by the bus.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to every comment like, not just those for mId; updateComments is given the current
     * list and its result replaces the adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        if (event.getLikeType() == LikeType.Comment) {
            List<CommentBean> newCommentBeanList = event.updateComments(mAdapter.getData());
            mAdapter.setNewData(newCommentBeanList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyEvent(ReplyEvent event) {
        // Only replies to the item this list shows are applied; the total is left unchanged.
        if (event.getCommentable().equals(mId)) {
            List<CommentBean> newCommentBeanList = event.updateComments(mAdapter.getData());
            mAdapter.setNewData(newCommentBeanList);

            updateCurrentComments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteCommentEvent(WriteCommentEvent event) {
        // The first comment on an empty list triggers a full reload so metadata and the content
        // state get set; otherwise the new comment is merged locally and the total rises by one.
        if (event.getCommentable().equals(mId)) {
            List<CommentBean> commentBeanList = mAdapter.getData();
            if (ArrayAndListUtils.isListEmpty(commentBeanList)) { // 如果原来没有评论
                reload();
            } else {
                List<CommentBean> newCommentBeanList = event.updateComments(commentBeanList, event.getCommentBean());
                mAdapter.setNewData(newCommentBeanList);

                mAllCount += 1;
                updateCount();
                updateCurrentComments();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentEvent(DeleteCommentEvent event) {
        // Only the list that held the deleted comment changes, so other lists keep their totals.
        int oldSize = mAdapter.getData().size();
        // A list whose size did not change held no deleted comment and is left as is.
        List<CommentBean> newCommentBeanList = event.updateComments(mAdapter.getData());
        if (newCommentBeanList.size() == oldSize) {
            return;
        }
        mAdapter.setNewData(newCommentBeanList);

        // The total drops by the comment plus its replies, so a comment with 3 replies lowers it
        // by 4.
        int count = 1;
        if (!ArrayAndListUtils.isListEmpty(event.getCommentBean().getReplies())) {
            count += event.getCommentBean().getReplies().size();
        }
        mAllCount -= count;
        updateCount();
        updateCurrentComments();
    }

    /**
     * Deleted replies, pins and unpins only rewrite the adapter data; the total and listener are
     * not touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteReplyEvent(DeleteReplyEvent event) {
        List<CommentBean> newCommentBeanList = event.updateComments(mAdapter.getData());
        mAdapter.setNewData(newCommentBeanList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopCommentEvent(TopCommentEvent event) {
        List<CommentBean> newCommentBeanList = event.updateComments(mAdapter.getData());
        mAdapter.setNewData(newCommentBeanList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopCommentCancelEvent(TopCommentCancelEvent event) {
        List<CommentBean> newCommentBeanList = event.updateComments(mAdapter.getData());
        mAdapter.setNewData(newCommentBeanList);
    }

    /**
     * Each notify helper is a no-op when no list listener is set.
     */
    private void updateCount() {
        if (mCommentListListener != null) {
            mCommentListListener.updateAllCount(mAllCount);
        }
    }

    private void updateCurrentComments() {
        if (mCommentListListener != null) {
            mCommentListListener.updateCurrentComments(mAdapter.getData());
        }
    }

    private void loadMoreSuccess() {
        if (mCommentListListener != null) {
            mCommentListListener.loadMoreSuccess();
        }
    }
}
