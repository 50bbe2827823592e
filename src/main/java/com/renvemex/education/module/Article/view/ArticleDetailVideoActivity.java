/*
 * Shows one article's video, tags, title, guide text, author and comment list, all fetched by the
 * id passed in the intent. initView wires the listeners and puts up a skeleton placeholder that
 * blocks scrolling and collapses the bottom bar. loadData then fetches the article, and on success
 * setData hides the skeleton and fills each section from the shared mArticle field. The bottom
 * bar's comment, like and share actions, the comment count callback and the like and user-info
 * events all read or replace mArticle, then redraw the bar through updateBottomView. A delayed
 * call hides the skeleton after 8 seconds even if the request never answers.
 */
package com.renvemex.education.module.Article.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.renvemex.basic.ui.CustomRatioImageView;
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
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Other.BmyJzvdStd;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.Bottom.BottomArticleDetailView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListDetailView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListView;
import com.renvemex.education.common.View.Comment.WriteComment.CommentDialogView;
import com.renvemex.education.common.View.Comment.WriteComment.OnShowReplyDialogListener;
import com.renvemex.education.enums.CommentToType;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.event.ShareEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.other.ArticleDetailAuthorView;
import com.renvemex.education.module.Article.view.other.ArticleDetailTagsView;
import com.renvemex.education.module.Article.view.other.ArticleDetailTitleDateView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.DelayUtils;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.JZMediaExo;
import com.renvemex.education.util.JzvdStdAutoExit;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ShareUtils;
import com.renvemex.education.util.ToastUtils;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.kennyc.view.MultiStateView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.ActionBarEx;

/**
 * Uses a plain BasePresenter; server calls go through the static PublicPresenter helpers, which
 * are handed this presenter.
 */
public class ArticleDetailVideoActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.bottom_article)
    BottomArticleDetailView mBottomView;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.nsv_detail)
    NestedScrollView mNsvScrollView;
    @BindView(R.id.skeletonLayout)
    SkeletonLayout mSkeleton;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    @BindView(R.id.criv_imgview)
    CustomRatioImageView mCrivImageView;
    @BindView(R.id.jz_video)
    BmyJzvdStd mJzVideo;
    @BindView(R.id.rl_shadow)
    RelativeLayout mRlShadow;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;

    @BindView(R.id.view_tags)
    ArticleDetailTagsView mTagsView;
    @BindView(R.id.view_title_date)
    ArticleDetailTitleDateView mTitleDateView;
    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    /**
     * Not bound by annotation because it sits inside the action bar; initView looks it up, so it
     * is null before then.
     */
    ArticleDetailAuthorView mAuthorView;

    @BindView(R.id.ll_comments)
    LinearLayout mLlComments;
    @BindView(R.id.comments)
    CommentListDetailView mCommentListDetailView;

    /**
     * Article id read from the "id" extra; stays null when the intent carries no extras.
     */
    private String mId;

    /**
     * Null until the first successful load; later replaced by reloads and by onLikeEvent, and
     * every section reads from it.
     */
    private ArticleBean mArticle;
    /**
     * True only while the skeleton is shown, so a later hide request, such as the 8-second timer
     * after a successful load, returns early.
     */
    private boolean mIsShowingSkeleton;
    /**
     * Last reply dialog opened; onActivityResult uses it to reshow the keyboard and hand over
     * picked media.
     */
    private CommentDialogView mCommentDialogView;

    /**
     * One retry action shared by the empty and error states set in initView and by the error view
     * shown in loadDetail.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;

    /**
     * A null or empty id shows a toast and launches nothing; otherwise the id goes under the "id"
     * key that initVariable reads back.
     */
    public static void start(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showSystemShortMessage("无此文章");
            return;
        }
        Intent intent = new Intent(context, ArticleDetailVideoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail_video;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mId = getIntent().getExtras().getString("id");
        }
    }

    @Override
    protected void initView() {
        // Searched in the action bar's own hierarchy rather than the activity content.
        mAuthorView = mAbe.findViewById(R.id.view_author);
        // Hidden until data arrives; setData shows each section that has content.
        VisibleUtils.setGONE(mAuthorView, mTagsView, mTitleDateView, mTvGuide);

        setupVideoView();
        setupOtherView();
        setupCommentsView();
        setupBottomView();

        mOnClickErrorOrEmptyListener = () -> {
            loadData();
        };
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);

        // Fallback hide after 8000 ms whatever the load outcome; scheduled before the skeleton is
        // shown, and harmless if it is already hidden.
        DelayUtils.doSomethingInDelayOnUiThread(8000, () -> {
            showSkeleton(false);
        });
        showSkeleton(true);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarLightMode(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void setupEvents() {
    }

    @Override
    protected void onDestroy() {
        // The comment list keeps its own EventBus registration, which must be released here along
        // with every video player.
        super.onDestroy();
        if (mCommentListDetailView != null) {
            mCommentListDetailView.unregisterEventBus();
        }
        JzvdStd.releaseAllVideos();
    }

    /**
     * Hiding when nothing is shown does nothing. Showing collapses the bottom bar and installs a
     * touch listener that returns true, consuming touches so the page cannot scroll; hiding
     * restores the bar and a listener returning false lets touches through again.
     */
    private void showSkeleton(boolean isShow) {
        if (!mIsShowingSkeleton && !isShow) {
            return;
        }
        if (mSkeleton == null) {
            return;
        }
        if (isShow) {
            VisibleUtils.setVISIBLE(mSkeleton);
            showBottom(false);
            mIsShowingSkeleton = true;
            mSkeleton.showSkeleton();
            mNsvScrollView.setOnTouchListener((v, event) -> true);
        } else {
            showBottom(true);
            mIsShowingSkeleton = false;
            mSkeleton.setVisibility(View.GONE);
            mNsvScrollView.setOnTouchListener((v, event) -> false);
            mSkeleton.showOriginal();
        }
    }

    /**
     * A null reply means a top-level comment on the article, as comment() passes; the returned
     * dialog replaces any earlier reference.
     */
    public void showReplyDialog(CommentBean reply, String location) {
        mCommentDialogView = null;
        mCommentDialogView = PublicFunction.showReplyDialog(null, presenter, CommentToType.EduArticle, mId, reply, location);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The keyboard is reshown for every result, cancelled ones included, because this runs
        // before the RESULT_OK check.
        if (mCommentDialogView != null) {
            mCommentDialogView.showKeyboard();
        }
        if (resultCode != RESULT_OK) return;
        // picture selector result
        if (requestCode == 188 && mCommentDialogView != null) {
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
            mCommentDialogView.setLocalMedias(localMediaList);
        }
    }

    @Override
    protected void loadData() {
        loadDetail();
    }

    /**
     * Also called again from onUserInfoUpdateEvent, so the views can be refilled on a loaded page.
     */
    private void loadDetail() {
        PublicPresenter.getArticleDetail(presenter, mId, new PublicListener.OnArticleDetailListener() {
            @Override
            public void getArticleDetailSuccess(ArticleBean article) {
                showSkeleton(false);

                setData(article);
            }

            @Override
            public void getArticleDetailFailed(boolean isNetError, String msg) {
                // Shows the error or network-error state with the shared retry action.
                PublicFunction.showErrorOrErrorNetView(mMsv, isNetError, false, mOnClickErrorOrEmptyListener);

                if (msg.contains("无此文章")) {
                    // For this specific message the page closes itself after 1000 ms instead of
                    // waiting for a retry.
                    DelayUtils.doSomethingInDelayOnUiThread(1000, () -> {
                        BmyApp.finishCurrentActivity();
                    });
                }
            }
        });
    }

    /**
     * Stores the article first because every setter below reads mArticle; each section hides
     * itself when its data is empty.
     */
    private void setData(ArticleBean article) {
        mArticle = article;

        setVideoData();
        setTagsData();
        setTitleData();
        setGuideData();
        setAuthorData();
        updateBottomView();
    }

    private void setVideoData() {
        VideoBean video = mArticle.getVideo();
        // Without a video nothing here changes, so the player keeps the visibility setupVideoView
        // gave it.
        if (video != null) {
            String videoUrl = video.getVideoURLStr();
            String jpgUrl = video.getJPG();
            ImageLoader.imageSmall(mCrivImageView, jpgUrl);
            // The same cover goes to the static image and to the player's poster, so both show it
            // before playback.
            ImageLoader.imageSmall(mJzVideo.posterImageView, jpgUrl);

            mJzVideo.setArticleComponentStyle();
            // JZMediaExo is passed as the media engine class, and the title is left empty.
            mJzVideo.setUp(videoUrl, "", 0, JZMediaExo.class);
            // Playback starts right away; the player only becomes visible when its onPreparing
            // callback fires.
            mJzVideo.startVideo();
        }
    }

    private void setTagsData() {
        List<ArticleBean.TagBean> tags = mArticle.getTags();
        if (ArrayAndListUtils.isListEmpty(tags)) {
            VisibleUtils.setGONE(mTagsView);
        } else {
            VisibleUtils.setVISIBLE(mTagsView);
            mTagsView.setData(tags);
        }
    }

    private void setTitleData() {
        VisibleUtils.setVISIBLE(mTitleDateView);
        mTitleDateView.setData(mArticle);
    }

    private void setGuideData() {
        if (TextUtils.isEmpty(mArticle.getGuide())) {
            VisibleUtils.setGONE(mTvGuide);
        } else {
            VisibleUtils.setVISIBLE(mTvGuide);
            mTvGuide.setText(mArticle.getGuide());
        }
    }

    private void setAuthorData() {
        UserBean author = mArticle.getAuthor();
        // Both a non-null author and isNotEmpty are required before the author header is shown.
        if (author != null && author.isNotEmpty()) {
            VisibleUtils.setVISIBLE(mAuthorView);
            mAuthorView.setData(author);
        } else {
            VisibleUtils.setGONE(mAuthorView);
        }
    }

    /**
     * Pushes the current mArticle to the bottom bar so counts and like state follow the latest
     * copy; before the first load there is nothing to show.
     */
    private void updateBottomView() {
        if (mArticle != null) {
            mBottomView.setArticleData(mArticle);
        }
    }

    /**
     * Collapses by setting the height to 0 rather than changing visibility, and restores it to the
     * bnb_height dimension; the cast expects a RelativeLayout parent.
     */
    private void showBottom(boolean need) {
        RelativeLayout.LayoutParams bottomLayoutParams;
        bottomLayoutParams = (RelativeLayout.LayoutParams) mBottomView.getLayoutParams();
        bottomLayoutParams.height = need ? (int) ResUtils.getDimens(R.dimen.bnb_height) : 0;
        mBottomView.setLayoutParams(bottomLayoutParams);
    }

    private void setupOtherView() {
        mTagsView.setOnArticleDetailTagsViewListener(new ArticleDetailTagsView.OnArticleDetailTagsViewListener() {
            @Override
            public void onClickTag(ArticleBean.TagBean bean) {
                PageFunction.startTagActivity(bean.getId());
            }
        });
        mAuthorView.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Clicks before the article loads, or on an empty author, do nothing.
                if (mArticle != null && mArticle.getAuthor() != null && mArticle.getAuthor().isNotEmpty()) {
                    PageFunction.startUserHomepage(mArticle.getAuthor().getId());
                }
            }
        });
    }

    private void setupVideoView() {
        // The player starts invisible so the cover image, play icon and shadow show underneath;
        // onPreparing and onComplete swap the two layers.
        VisibleUtils.setINVISIBLE(mJzVideo);
        mJzVideo.setBmyJzvdStdListener(new BmyJzvdStd.BmyJzvdStdListener() {
            @Override
            public void onPreparing() {
                VisibleUtils.setVISIBLE(mJzVideo);
                VisibleUtils.setGONE(mIvPlay, mRlShadow);
            }

            @Override
            public void onComplete() {
                VisibleUtils.setINVISIBLE(mJzVideo);
                VisibleUtils.setVISIBLE(mIvPlay, mRlShadow);
            }

            @Override
            public void onTap() {

            }
        });
        // The inline player is hidden and its overlay restored, then a separate fullscreen player
        // is started with the same URL.
        mJzVideo.fullscreenButton.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {

                VisibleUtils.setINVISIBLE(mJzVideo);
                VisibleUtils.setVISIBLE(mIvPlay, mRlShadow);

                // 强行改成竖屏
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                String videoUrl = mArticle.getVideo().getVideoURLStr();
                JzvdStdAutoExit.startFullscreenDirectly(getContext(), JzvdStdAutoExit.class, videoUrl, "");
            }
        });
        mIvPlay.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Restarts the inline player; onPreparing then hides the play icon and shadow
                // again.
                mJzVideo.startVideo();
            }
        });
    }

    private void setupBottomView() {
        mBottomView.setOnBottomArticleDetailListener(new BottomArticleDetailView.OnBottomArticleDetailListener() {
            @Override
            public void onClickEditText() {
                comment();
            }

            @Override
            public void onClickComment() {
                comment();
            }

            @Override
            public void onClickLike() {
                like();
            }

            @Override
            public void onClickShare() {
                forward();
            }
        });
    }

    private void setupCommentsView() {
        // Comments on this article use the "-createdAt" ordering key; reply requests from the list
        // are routed to showReplyDialog.
        mCommentListDetailView.show(CommentableType.EduArticle, mId, false, 10, 10, "-createdAt",
                true, false, false, false, false, false, presenter, new OnShowReplyDialogListener() {
                    @Override
                    public void onShowReplyDialog(CommentBean reply, String location) {
                        showReplyDialog(reply, location);
                    }
                });
        mCommentListDetailView.setCommentListListener(new CommentListView.OnCommentListViewListener() {
            @Override
            public void updateAllCount(int count) {
                // Writes the new total into the article statistics and redraws the bar; ignored
                // until the article and its statistics exist.
                if (mArticle != null && mArticle.getStatistics() != null) {
                    mArticle.getStatistics().setCommentsCount(count);
                    updateBottomView();
                }
            }

            @Override
            public void loadMoreSuccess() {

            }

            @Override
            public void updateCurrentComments(List<CommentBean> comments) {

            }
        });
        mCommentListDetailView.setContentItemDetailStyle();
        mNsvScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Loads more when the comment block's bottom is within dp_50 of the viewport
                // bottom. Example: block bottom 3000, scrollY 1900, height 1000 gives 3000 - 2900
                // = 100, which triggers when dp_50 resolves to 150 px.
                boolean needLoadMore = (mLlComments.getBottom() - (scrollY + mNsvScrollView.getMeasuredHeight()))
                        <= (int) ResUtils.getDimens(R.dimen.dp_50);
                if (needLoadMore) {
                    // The manual load-more button is hidden because scrolling now triggers
                    // loading.
                    mCommentListDetailView.hiddenLoadMoreButton();
                    mCommentListDetailView.loadMoreIfNeeded();
                }
            }
        });
    }

    private void forward() {
        if (mArticle != null) {
            ShareUtils.shareArticle(mArticle);
        }
    }

    private void like() {
        if (mArticle != null) {
            // Passes the current liked flag with the id; onLikeEvent refreshes mArticle when a
            // matching LikeEvent arrives.
            PublicPresenter.like(presenter, mId, mArticle.isLiked(), LikeType.EduArticle);
        }
    }

    private void comment() {
        showReplyDialog(null, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Events can arrive after destruction, when the views are no longer usable.
        if (this.isDestroyed()) return;
        if (event.getLikeType() == LikeType.EduArticle) {
            // The article is wrapped in a one-element list for updateArticles, and the first
            // element of the result replaces mArticle.
            mArticle = (ArticleBean) event.updateArticles(Collections.singletonList(mArticle)).get(0);
            updateBottomView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (this.isDestroyed()) return;
        // Refreshes the user shown in the comment list, then reloads the article so the author and
        // like state follow the updated user.
        mCommentListDetailView.updateUser();
        loadDetail();
    }
}
