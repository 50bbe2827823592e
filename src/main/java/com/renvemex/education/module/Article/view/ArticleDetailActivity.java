/*
 * Shows one article's detail page, either picture-and-text or video, identified by the id passed
 * to start. Startup hides the optional sections and covers the page with a skeleton. It then loads
 * the article through PublicPresenter, and setData fills the cover, video, tags, title, author,
 * guide and content components in a fixed order. The skeleton is removed after the rich-text
 * components report they have loaded, or after eight seconds, whichever comes first; removing it
 * restores the bottom bar and scrolling and can start video playback. mArticle is the shared
 * state: the bottom bar, the author views and the EventBus handlers read and replace it after
 * like, share, follow and user-info events.
 */
package com.renvemex.education.module.Article.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.LogUtils;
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
import com.renvemex.education.common.View.CustomFollowView;
import com.renvemex.education.common.View.Pop.XPopBottomEduItems;
import com.renvemex.education.enums.CommentToType;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.enums.ShareTypeEnum;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.event.ShareEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.model.ArticleComponentMultiItem;
import com.renvemex.education.module.Article.model.ContentComponentBean;
import com.renvemex.education.module.Article.view.component.ArticleComponentMultiItemAdapter;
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
import com.renvemex.education.util.UserInfoUtils;
import com.dd.ShadowLayout;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.gcssloop.widget.RCRelativeLayout;
import com.kennyc.view.MultiStateView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.ActionBarEx;

public class ArticleDetailActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.msv)
    MultiStateView mMsv;

    @BindView(R.id.nsv_detail)
    NestedScrollView mNsvScrollView;
    @BindView(R.id.bottom_article)
    BottomArticleDetailView mBottomView;

    @BindView(R.id.skeletonLayout)
    SkeletonLayout mSkeleton;
    @BindView(R.id.criv_cover)
    CustomRatioImageView mCrivCover;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    /**
     * Found inside the action bar in initView rather than bound with BindView, because the same
     * ids also exist in the page body (view_author is bound to mAuthorView).
     */
    private ImageView mIvBack;
    private TextView mTvTitle;

    // Video
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.criv_imgview)
    CustomRatioImageView mCrivImageView;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.rl_shadow)
    RelativeLayout mRlShadow;
    @BindView(R.id.view_author)
    ArticleDetailAuthorView mAuthorView;
    // 带Video的, Author在Nav
    private ArticleDetailAuthorView mNavAuthorView;

    @BindView(R.id.view_tags)
    ArticleDetailTagsView mTagsView;
    @BindView(R.id.view_title_date)
    ArticleDetailTitleDateView mTitleDateView;

    @BindView(R.id.rcrl_avatar)
    RCRelativeLayout mRcrlAvatar;
    @BindView(R.id.cfv_avatar)
    CustomFollowView mCfvFollow;
    @BindView(R.id.ll_guide)
    LinearLayout mLlGuide;
    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    @BindView(R.id.tv_guide_video)
    TextView mTvGuide4Video;
    @BindView(R.id.sl_relation)
    ShadowLayout mSlRelation;
    @BindView(R.id.rv_component)
    RecyclerView mRvComponent;
    @BindView(R.id.ll_comments)
    LinearLayout mLlComments;
    @BindView(R.id.comments)
    CommentListDetailView mCommentListDetailView;

    /**
     * Article id from the launching Intent; it is used for loading, liking, the comment list and
     * reply dialogs.
     */
    private String mId;
    /**
     * Chosen by the caller, not taken from the loaded article; it decides which layout branch
     * every set*Data method takes.
     */
    private boolean mIsVideoArticle;
    private ArticleBean mArticle;
    private ArticleComponentMultiItemAdapter mComponentAdapter;

    private SimpleListener mOnClickErrorOrEmptyListener;
    private CommentDialogView mCommentDialogView;

    /**
     * True from showSkeleton(true) until the first hide. It lets showSkeleton ignore repeated hide
     * calls, and it tells setVideoData whether it may start playback itself.
     */
    private boolean mIsShowingSkeleton;

    /**
     * An empty or null id shows a toast and returns without starting the activity. Extras are read
     * back under the same keys in initVariable.
     */
    public static void start(Context context, String id, boolean isVideoArticle) {
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showSystemShortMessage("无此文章");
            return;
        }
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isVideoArticle", isVideoArticle);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // Without extras, mId stays null and mIsVideoArticle stays false, so the page is laid out
        // as a text article.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mId = getIntent().getExtras().getString("id");
            mIsVideoArticle = getIntent().getExtras().getBoolean("isVideoArticle");
        }
    }

    @Override
    protected void initView() {
        // Navigation views are looked up in the action bar before the setup methods run, because
        // setupNavigation, setTitleData and setupEvents use them.
        mIvBack = mAbe.findViewById(R.id.iv_back);
        mNavAuthorView = mAbe.findViewById(R.id.view_author);
        mTvTitle = mAbe.findViewById(R.id.tv_title);

        // Every optional section starts hidden; the set*Data methods show only those the loaded
        // article needs.
        VisibleUtils.setGONE(mCrivCover, mRlVideo, mTagsView, mTitleDateView, mRcrlAvatar, mLlGuide, mTvGuide4Video, mSlRelation);

        setupOtherView();
        setupVideoView();
        setupComponentRecyclerView();
        setupCommentsView();
        setupBottomView();

        // Error and empty states both retry by calling loadData again, which reloads the whole
        // detail.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);

        // Fallback: if the rich-text components never call back, the skeleton is still removed
        // after 8 seconds. The hide is ignored when it has already happened.
        DelayUtils.doSomethingInDelayOnUiThread(8 * 1000, () -> {
            showSkeleton(false);
        });
        showSkeleton(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comment list registers on EventBus itself, so it has to be unregistered separately
        // from this activity.
        if (mCommentListDetailView != null) {
            mCommentListDetailView.unregisterEventBus();
        }

        JzvdStd.releaseAllVideos();
    }

    private void showSkeleton(boolean isShow) {
        // A hide request when nothing is showing returns early. This makes the 8-second timer and
        // the component callback both safe to fire, and stops a second hide from calling
        // startVideo again.
        if (!mIsShowingSkeleton && !isShow) {
            return;
        }

        if (mSkeleton == null) {
            return;
        }

        if (isShow) {
            VisibleUtils.setVISIBLE(mSkeleton);
            // While loading, the bottom bar is collapsed to zero height instead of being hidden.
            showBottom(false);
            mIsShowingSkeleton = true;
            mSkeleton.showSkeleton();
            // 禁止滚动
            mNsvScrollView.setOnTouchListener((v, motionEvent) -> true);
        } else {
            showBottom(true);
            mIsShowingSkeleton = false;
            mSkeleton.setVisibility(View.GONE);
            // Returning false hands touches back to the scroll view, undoing the block set when
            // the skeleton was shown.
            mNsvScrollView.setOnTouchListener((v, e) -> false);
            mSkeleton.showOriginal();
            // 开启自动播放
            if (mIsVideoArticle && mJzVideo != null && mArticle != null && mArticle.hasVideo()) {
                mJzVideo.startVideo();
            }
        }
    }

    public void showReplyDialog(CommentBean replyComment, String defaultText) {
        // A fresh dialog replaces the previous reference each time. onActivityResult only ever
        // talks to the latest one.
        mCommentDialogView = null;
        mCommentDialogView = PublicFunction.showReplyDialog(null, presenter, CommentToType.EduArticle, mId, replyComment, defaultText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is shown again after any returned result, not only after a picture pick,
        // since leaving for another screen dismisses it.
        if (mCommentDialogView != null) {
            mCommentDialogView.showKeyboard();
        }

        if (resultCode == RESULT_OK) {
            // 188: picture selector request
            if (requestCode == 188) {
                // Picked media only goes to a dialog that still exists. With no dialog open, the
                // result is dropped.
                if (mCommentDialogView != null) {
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    mCommentDialogView.setLocalMedias(localMedia);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        loadDetail();
    }

    private void loadDetail() {
        PublicPresenter.getArticleDetail(presenter, mId, new PublicListener.OnArticleDetailListener() {
            @Override
            public void getArticleDetailSuccess(ArticleBean articleBean) {
                // Success switches the state view to content before filling it, so the views are
                // visible while their data is set.
                MultiStateUtils.toContent(mMsv);
                setData(articleBean);
            }

            @Override
            public void getArticleDetailFailed(boolean isNetError, String message) {
                PublicFunction.showErrorOrErrorNetView(mMsv, isNetError, false, mOnClickErrorOrEmptyListener);
                // For this specific server message the page closes itself one second after showing
                // the error view, so the message is still visible briefly.
                if (message.contains("无此文章")) {
                    DelayUtils.doSomethingInDelayOnUiThread(1000, BmyApp::finishCurrentActivity);
                }
            }
        });
    }

    private void setData(ArticleBean bean) {
        this.mArticle = bean;

        // Order matters. setCoverData ends in setupNavigation, which hides mNavAuthorView and
        // mTvTitle, and setAuthorData then shows the nav author again for video articles. Running
        // setAuthorData first would leave the nav author hidden.
        setCoverData();
        setVideoData();
        setTagsData();
        setTitleData();
        setAuthorData();
        setGuideData();
        setContentComponents(bean.getContentComponents());

        updateBottomView();

        // The related-items entry is shown only when the article has edu items; onClickRelation
        // checks the same condition.
        mSlRelation.setVisibility(VisibleUtils.getVisibleOrGone(this.mArticle.hasEduItems()));
    }

    private void setCoverData() {
        // Video articles skip the cover entirely; setVideoData sets their container margin
        // instead.
        if (!mIsVideoArticle) { //图文

            if (mArticle.hasPics()) { // 有图片才显示封面图
                VisibleUtils.setVISIBLE(mCrivCover);
                // The first picture's large image is used as the cover.
                ImageLoader.imageNoPlaceholder(mCrivCover, mArticle.getPics().get(0).getLarge());
            } else {
                VisibleUtils.setGONE(mCrivCover);
                // Without a cover, the content container is pushed down to the bottom of the
                // navigation bar so the title is not drawn under it.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLlContainer.getLayoutParams();
                lp.topMargin = PublicFunction.getNavBottom();
                mLlContainer.setLayoutParams(lp);
            }
        }
        setupNavigation();
    }

    private void setVideoData() {
        if (mIsVideoArticle) {
            VideoBean videoBean = mArticle.getVideo();
            if (videoBean != null) {
                VisibleUtils.setVISIBLE(mRlVideo);
                String videoUrl = videoBean.getVideoURLStr();
                String imgUrl = videoBean.getJPG();

                // The same poster image goes into both the static placeholder and the player's own
                // poster view. The page shows the placeholder before playback and after completion
                // (see setupVideoView).
                ImageLoader.imageSmall(mCrivImageView, imgUrl);
                ImageLoader.imageSmall(mJzVideo.posterImageView, imgUrl);

                mJzVideo.setArticleComponentStyle();
                mJzVideo.setUp(videoUrl, "", 0, JZMediaExo.class);

                // If the video arrives after the skeleton is hidden, playback starts now. Otherwise
                // hiding the skeleton later calls startVideo.
                if (!mIsShowingSkeleton) {
                    mJzVideo.startVideo();
                }
            }

            // Applied even when the article has no video, so video articles always start below the
            // navigation bar.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLlContainer.getLayoutParams();
            lp.topMargin = PublicFunction.getNavBottom();
            mLlContainer.setLayoutParams(lp);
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
        // The action-bar title gets the text here, but whether it is visible is decided by
        // setupNavigation and updateNavigation.
        mTvTitle.setText(mArticle.getTitle());
        mTitleDateView.setData(mArticle);
    }

    private void setAuthorData() {
        UserBean author = mArticle.getAuthor();
        // Video articles show the author in the action bar; text articles show the avatar row in
        // the page. Both author views receive the data regardless of which is visible.
        if (author.isNotEmpty()) {
            if (mIsVideoArticle) {
                VisibleUtils.setVISIBLE(mNavAuthorView);
            } else {
                VisibleUtils.setVISIBLE(mRcrlAvatar);
            }

            mAuthorView.setData(author);
            mNavAuthorView.setData(author);
            mCfvFollow.setIsFollowed4Special(author.isFollowed());
            boolean isSelf = UserInfoUtils.isSelf(author.getId());
            // INVISIBLE rather than GONE for the reader's own articles, so the follow button's
            // space is kept and the layout does not shift.
            mCfvFollow.setVisibility(VisibleUtils.getVisibleOrInvisible(!isSelf));
        } else {
            VisibleUtils.setGONE(mRcrlAvatar, mNavAuthorView);
        }
    }

    private void setGuideData() {
        if (TextUtils.isEmpty(mArticle.getGuide())) {
            // Both guide views are hidden, because either layout might have shown one before a
            // reload.
            VisibleUtils.setGONE(mLlGuide, mTvGuide4Video);
        } else {
            if (mIsVideoArticle) {
                VisibleUtils.setVISIBLE(mTvGuide4Video);
            } else {
                VisibleUtils.setVISIBLE(mLlGuide);
            }
            // Both texts are set each time. The text-article view adds the "导读：" label, while the
            // video view shows the bare guide.
            mTvGuide.setText("导读：" + mArticle.getGuide());
            mTvGuide4Video.setText(mArticle.getGuide());
        }
    }

    /**
     * Number of rich-text components still expected to report loading. The adapter callback in
     * setupComponentRecyclerView decrements it. For example, three kept rich-text items make it 3,
     * and the third callback brings it to 0 and hides the skeleton. It is never reset, so a reload
     * adds to whatever remains.
     */
    private int mLoadingCount;

    /**
     * Video articles keep only edu-item components. Text articles keep rich text that passes
     * isNotContainsIgnoreList, edu items, videos, and ads, products or images whose payload is
     * non-null. Any other component type is dropped.
     */
    private void setContentComponents(List<ContentComponentBean> list) {
        List<ArticleComponentMultiItem> articleComponentMultiItems = new ArrayList<>();
        for (ContentComponentBean bean : list) {
            if (bean.isRichText() && !mIsVideoArticle) {
                if (bean.getRichText().isNotContainsIgnoreList()) {
                    articleComponentMultiItems.add(new ArticleComponentMultiItem(bean));
                    // Only rich-text items are counted. With no rich text, the count stays 0, and
                    // the skeleton waits for an adapter callback or the 8-second timer.
                    mLoadingCount++;
                } else {
                    LogUtils.e("========================", "RichText为空");
                }
            } else if (bean.isEduItem()) {
                articleComponentMultiItems.add(new ArticleComponentMultiItem(bean));
            } else if (bean.isVideo() && !mIsVideoArticle) {
                articleComponentMultiItems.add(new ArticleComponentMultiItem(bean));
            } else if (bean.isAd() && !mIsVideoArticle) {
                if (bean.getAd() != null) {
                    articleComponentMultiItems.add(new ArticleComponentMultiItem(bean));
                }
            } else if (bean.isProduct() && !mIsVideoArticle) {
                if (bean.getProduct() != null) {
                    articleComponentMultiItems.add(new ArticleComponentMultiItem(bean));
                }
            } else if (bean.isImage() && !mIsVideoArticle) {
                if (bean.getImageBean() != null) {
                    articleComponentMultiItems.add(new ArticleComponentMultiItem(bean));
                }
            }
        }
        // setNewData replaces the whole list, so a reload does not duplicate components.
        mComponentAdapter.setNewData(articleComponentMultiItems);
    }

    private void updateBottomView() {
        // Bottom-bar counts and liked state come from mArticle, so calls made before the detail
        // loads do nothing.
        if (mArticle != null) {
            mBottomView.setArticleData(mArticle);
        }
    }

    private void showBottom(boolean show) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomView.getLayoutParams();
        // Height is switched between 0 and the bar's dimension instead of changing visibility. For
        // example, show=false sets lp.height to 0.
        lp.height = show ? (int) ResUtils.getDimens(R.dimen.bnb_height) : 0;
        mBottomView.setLayoutParams(lp);
    }

    private void setupOtherView() {
        mTagsView.setOnArticleDetailTagsViewListener(new ArticleDetailTagsView.OnArticleDetailTagsViewListener() {
            @Override
            public void onClickTag(ArticleBean.TagBean tagBean) {
                PageFunction.startTagActivity(tagBean.getId());
            }
        });
    }

    @BindView(R.id.jz_video)
    BmyJzvdStd mJzVideo;
    /**
     * The inline player stays invisible until it starts preparing. Until then, the poster image,
     * play icon and shadow stand in for it.
     */
    private void setupVideoView() {
        /*
        播放前
        定格前
        播放中
        定格后
         */
        VisibleUtils.setINVISIBLE(mJzVideo);
        mJzVideo.setBmyJzvdStdListener(new BmyJzvdStd.BmyJzvdStdListener() {
            @Override
            public void onPreparing() {
                VisibleUtils.setVISIBLE(mJzVideo);
                VisibleUtils.setGONE(mIvPlay, mRlShadow);
            }

            @Override
            public void onComplete() {
                // On completion the page returns to the poster-and-play-button state so the user
                // can replay.
                VisibleUtils.setINVISIBLE(mJzVideo);
                VisibleUtils.setVISIBLE(mIvPlay, mRlShadow);
            }

            @Override
            public void onTap() {

            }
        });
        mJzVideo.fullscreenButton.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Fullscreen does not enlarge the inline player. It hides the inline player,
                // restores the poster, and opens a separate JzvdStdAutoExit player for the same
                // URL in portrait orientation.
                VisibleUtils.setINVISIBLE(mJzVideo);
                VisibleUtils.setVISIBLE(mIvPlay, mRlShadow);

                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                // Assumes the detail and its video are loaded. The fullscreen button is only
                // reachable once the player has been made visible.
                String videoUrl = mArticle.getVideo().getVideoURLStr();
                JzvdStdAutoExit.startFullscreenDirectly(getContext(), JzvdStdAutoExit.class, videoUrl, "");
            }
        });
        mIvPlay.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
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

    private void setupComponentRecyclerView() {
        // Called back by the adapter as a rich-text component finishes loading. Reaching zero or
        // below hides the skeleton.
        mComponentAdapter = new ArticleComponentMultiItemAdapter(new SimpleListener() {
            @Override
            public void onResult() {
                mLoadingCount--;
                if (mLoadingCount <= 0) {
                    showSkeleton(false);
                }
            }
        });

        // Vertical scrolling is disabled so the RecyclerView lays out all items and the outer
        // NestedScrollView scrolls the whole page as one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvComponent.setLayoutManager(layoutManager);
        mRvComponent.setAdapter(mComponentAdapter);
    }

    private void setupCommentsView() {
        mCommentListDetailView.show(CommentableType.EduArticle, mId,
                false,
                10, 10, "-createdAt",
                true, false, false,
                false, false, true,
                presenter, new OnShowReplyDialogListener() {
                    @Override
                    public void onShowReplyDialog(CommentBean replyComment, String defaultText) {
                        showReplyDialog(replyComment, defaultText);
                    }
                });
        mCommentListDetailView.setCommentListListener(new CommentListView.OnCommentListViewListener() {
            @Override
            public void updateAllCount(int allCount) {
                // The comment list reports the total comment count, which is written into the
                // article's statistics so the bottom bar count stays in step with the list.
                if (mArticle != null && mArticle.getStatistics() != null) {
                    mArticle.getStatistics().setCommentsCount(allCount);
                    updateBottomView();
                }
            }

            @Override
            public void loadMoreSuccess() {

            }

            @Override
            public void updateCurrentComments(List<CommentBean> list) {

            }
        });
        mCommentListDetailView.setContentItemDetailStyle();
        // The cast selects the framework View listener, not NestedScrollView's own.
        // setupNavigation registers NestedScrollView's listener for text articles, so the two are
        // separate registrations and neither replaces the other.
        mNsvScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Triggers when the bottom of the comments is within 50dp of the viewport's bottom.
            // For example, with comments ending at 2400px, scrollY 1000 and a height of 1380px,
            // the gap is 20px, which is under 50dp, so more comments are loaded.
            boolean cannotScrollVertically = mLlComments.getBottom() - (scrollY + mNsvScrollView.getMeasuredHeight()) <= (int) ResUtils.getDimens(R.dimen.dp_50);
            if (cannotScrollVertically) {
                mCommentListDetailView.hiddenLoadMoreButton();
                mCommentListDetailView.loadMoreIfNeeded();
            }
        });
    }

    @Override
    protected void setupEvents() {
        mIvBack.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                BmyApp.finishCurrentActivity();
            }
        });
    }

    /**
     * Action
     */
    @OnClick(R.id.rcrl_avatar)
    void onClickAvatar() {
        // Every action handler checks that the detail has loaded and that the author is present,
        // because the views can be tapped before or after a failed load.
        if (mArticle != null && mArticle.getAuthor() != null && mArticle.getAuthor().isNotEmpty()) {
            PageFunction.startUserHomepage(mArticle.getAuthor().getId());
        }
    }

    @OnClick(R.id.cfv_avatar)
    void onClickAvatarFollow() {
        if (mArticle != null && mArticle.getAuthor() != null && mArticle.getAuthor().isNotEmpty()) {
            // The current followed state is passed along. The page updates through onFollowEvent,
            // not here.
            PublicPresenter.follow(presenter, mArticle.getAuthor().getId(), mArticle.getAuthor().isFollowed());
        }
    }

    @OnClick(R.id.sl_relation)
    void onClickRelation() {
        if (mArticle != null && mArticle.hasEduItems()) {
            XPopBottomEduItems pop = new XPopBottomEduItems(this);
            pop.setData(mArticle.getEduItems());
            // Three-stage dragging is turned off, and the popup is destroyed on dismiss, so each
            // tap builds a new one.
            new XPopup.Builder(getContext())
                    .isThreeDrag(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(pop)
                    .show();
        }
    }

    private void forward() {
        if (mArticle != null) {
            ShareUtils.shareArticle(mArticle);
        }
    }

    private void like() {
        if (mArticle != null) {
            // The current liked state is passed along. The bottom bar is refreshed from
            // onLikeEvent, not directly here.
            PublicPresenter.like(presenter, mId, mArticle.isLiked(), LikeType.EduArticle);
        }
    }

    private void comment() {
        showReplyDialog(null, "");
    }

    private void setupNavigation() {
        // Both start hidden on every call. setAuthorData re-shows the nav author for video
        // articles, and the text branch shows the title.
        VisibleUtils.setGONE(mNavAuthorView, mTvTitle);
        if (mIsVideoArticle) {
            // Video articles get a fixed white bar with dark icons. Only text articles track
            // scrolling.
            StatusBarUtil.setStatusBarLightMode(this);
            mAbe.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
            mIvBack.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_actionbar_back_black));
        } else {
            VisibleUtils.setVISIBLE(mTvTitle);
            mNsvScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateNavigation(scrollY));
            // Applies the unscrolled state straight away, so the bar is correct before the user
            // scrolls.
            updateNavigation(0);
        }
    }

    private void updateNavigation(int scrollY) {
        // Scroll distance over which a text article with a cover keeps a transparent bar over the
        // image.
        int versionOffset = (int) ResUtils.getDimens(R.dimen.dp_150);

        boolean hasPics = mArticle != null ? mArticle.hasPics() : false;
        if (mAbe != null) {
            // For example, if 150dp is 450px, scrollY 300 gives a transparent bar, an invisible
            // title, a white back icon and dark status-bar mode, and scrollY 500 switches to a
            // white bar with a black title and icon. Without pictures the bar is always white.
            if (hasPics && versionOffset > scrollY) {
                mAbe.setBackgroundColor(ResUtils.getColor(R.color.transparent));
                VisibleUtils.setINVISIBLE(mTvTitle);
                mIvBack.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_actionbar_back_white));
                StatusBarUtil.setStatusBarDarkMode(this);
            } else {
                mAbe.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
                mTvTitle.setTextColor(ResUtils.getColor(R.color.text_black));
                mIvBack.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_actionbar_back_black));
                VisibleUtils.setVISIBLE(mTvTitle);
                StatusBarUtil.setStatusBarLightMode(this);
            }
        }
    }

    // EventBus
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Events can arrive after the activity is destroyed, and the handlers would otherwise
        // touch released views.
        if (isDestroyed()) return;

        if (event.getLikeType() == LikeType.EduArticle) {
            // The event's list updater is reused by wrapping the single article in a one-element
            // list and taking back its first element.
            mArticle = event.updateArticles(Collections.singletonList(mArticle)).get(0);
            updateBottomView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        if (isDestroyed()) return;

        if (event.getShareType() == ShareTypeEnum.EduArticle) {
            mArticle = event.updateArticles(Collections.singletonList(mArticle)).get(0);
            updateBottomView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDestroyed()) return;

        // A user-info change refreshes the comment list's user and reloads the whole detail, which
        // also recomputes follow state and the self check.
        mCommentListDetailView.updateUser();
        loadDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (isDestroyed()) return;

        if (mArticle != null) {
            // The event produces the updated author. Running setAuthorData again then redraws the
            // follow button and both author views.
            UserBean userBean = event.updateUser(mArticle.getAuthor());
            mArticle.setAuthor(userBean);
            setAuthorData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }
}
