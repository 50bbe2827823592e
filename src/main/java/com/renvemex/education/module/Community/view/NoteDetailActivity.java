/*
 * Shows a single community note picked by id. It fetches the note through PublicPresenter and
 * fills in the author and score header, the text, any linked item or event, the images or video,
 * the edit entry and the bottom action bar, with the note's comment list below. loadData puts the
 * multi-state view into loading, then content on success or an error view whose tap retries. mNote
 * holds the last loaded note. Click handlers read it, and the like, oppose, share and follow
 * events replace it and redraw the bottom bar. Picture choices for a reply come back through
 * onActivityResult into the open reply dialog.
 */
package com.renvemex.education.module.Community.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Component.ComponentEduItemSimple;
import com.renvemex.education.common.Component.ComponentEventSimple;
import com.renvemex.education.common.Component.ComponentImagesView;
import com.renvemex.education.common.Component.ComponentUserScore;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.Bottom.BottomNoteDetailView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListDetailView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListView;
import com.renvemex.education.common.View.Comment.WriteComment.CommentDialogView;
import com.renvemex.education.common.View.Comment.WriteComment.OnShowReplyDialogListener;
import com.renvemex.education.common.View.CustomFollowView;
import com.renvemex.education.enums.CommentToType;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.enums.ShareTypeEnum;
import com.renvemex.education.event.AgainstEvent;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.event.NoteCreateEvent;
import com.renvemex.education.event.ShareEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.util.JzvdStdAutoExit;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ShareUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.common.ActionBarSuper;

public class NoteDetailActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    /**
     * Opens the detail screen for one note; the id travels in the "id" extra that initVariable
     * reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The note id taken from the launch intent; it stays empty when the intent carries no extras.
     */
    private String mId = "";
    /**
     * Null until the first detail fetch succeeds, which is why the click and event handlers check
     * it before use.
     */
    private NoteBean mNote;

    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.sv)
    NestedScrollView mNsv;
    @BindView(R.id.component_user_score)
    ComponentUserScore mComponentUserScore;
    @BindView(R.id.component_images)
    ComponentImagesView mComponentImages;
    @BindView(R.id.cfv_follow)
    CustomFollowView mCfvFollow;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;
    @BindView(R.id.bottom_note_detail)
    BottomNoteDetailView mBottomView;
    @BindView(R.id.ll_eduitem)
    LinearLayout mLlEduItem;
    @BindView(R.id.component_content_simple)
    ComponentEduItemSimple mComponentEduItemSimple;
    @BindView(R.id.ll_event)
    LinearLayout mLlEvent;
    @BindView(R.id.component_event_simple)
    ComponentEventSimple mComponentEventSimple;
    @BindView(R.id.ll_comments)
    LinearLayout mLlComments;
    @BindView(R.id.cca_comments)
    CommentListDetailView mCommentListDetailView;

    /**
     * One retry callback shared by the empty and error states of mMsv and by the failure path of
     * loadDetail; each of them reruns loadData.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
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
        // The follow button stays hidden until a loaded note with an author lets updateFollowView
        // decide.
        VisibleUtils.setGONE(mCfvFollow);
        setupBottomView();
        setupCommentsView();

        mOnClickErrorOrEmptyListener = () -> loadData();
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarLightMode(this);
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {
        // Only loadData shows the loading state. The event handlers call loadDetail directly, so
        // they refresh the note while the current content stays on screen.
        MultiStateUtils.toLoading(mMsv);
        reload();
    }

    private void reload() {
        loadDetail();
    }

    private void loadDetail() {
        // On success the state view switches to content before setData fills it. On failure
        // isNetError picks between the network-error view and the general error view, both
        // retrying through mOnClickErrorOrEmptyListener.
        PublicPresenter.getNoteDetail(presenter, mId, new PublicListener.OnNoteDetailListener() {
            @Override
            public void noteDetailSuccess(NoteBean noteBean) {
                MultiStateUtils.toContent(mMsv);
                setData(noteBean);
            }

            @Override
            public void noteDetailFailed(boolean isNetError, String msg) {
                PublicFunction.showErrorOrErrorNetView(mMsv, isNetError, false, mOnClickErrorOrEmptyListener);
            }
        });
    }

    private void setData(NoteBean note) {
        mNote = note;

        mComponentUserScore.setData4NoteDetail(note);
        mTvContent.setText(note.getContent());

        // The follow view is touched only when the note has an author; otherwise it keeps its
        // earlier state.
        if (note.getUser() != null) {
            updateFollowView(mNote);
        }

        // Each linked section is shown only when the note has that link, and is set to GONE
        // otherwise so it leaves no empty space; the event section below works the same way.
        if (note.hasEduItem()) {
            VisibleUtils.setVISIBLE(mLlEduItem);
            mComponentEduItemSimple.setData(note.getRelationship());
        } else {
            VisibleUtils.setGONE(mLlEduItem);
        }
        if (note.hasEvent()) {
            VisibleUtils.setVISIBLE(mLlEvent);
            mComponentEventSimple.setData(note.getEvent());
        } else {
            VisibleUtils.setGONE(mLlEvent);
        }

        if (note.hasPicsOrVideos()) {
            mComponentImages.setPics4WxStyle(note.getPics(), note.getVideoCover());
            // The listener is set again on every setData. An image tap opens the viewer at the
            // tapped position, and a video tap plays full screen only when the video URL is
            // non-empty.
            mComponentImages.setOnDiaryFlowImagesViewListener(new ComponentImagesView.OnDiaryFlowImagesViewListener() {
                @Override
                public void onThumbPictureClick(int position, SparseArray<ImageView> thumbImgViews, List<String> pictureUrls) {
                    PublicFunction.showPics(position, thumbImgViews, pictureUrls);
                }

                @Override
                public void onVideoClick(VideoBean videoBean) {
                    if (!TextUtils.isEmpty(videoBean.getVideoURLStr())) {
                        // FULLSCREEN_ORIENTATION is a static Jzvd setting, so this portrait choice
                        // also applies to later full-screen playback until something else changes
                        // it.
                        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        JzvdStdAutoExit.startFullscreenDirectly(getContext(), JzvdStdAutoExit.class, videoBean.getVideoURLStr(), "");
                    }
                }
            });
            VisibleUtils.setVISIBLE(mComponentImages);
        } else {
            VisibleUtils.setGONE(mComponentImages);
        }

        boolean isSelf = mNote.isSelf();
        // The edit entry is visible only when the note belongs to the current user.
        mLlEdit.setVisibility(VisibleUtils.getVisibleOrGone(isSelf));

        updateBottomView(mNote);
    }

    private void updateBottomView(NoteBean note) {
        mBottomView.setData(note);
    }

    private void updateFollowView(NoteBean note) {
        // The follow button is hidden when the author is the current user; otherwise it shows the
        // author's current followed flag.
        if (UserInfoUtils.isSelf(note.getUser().getId())) {
            VisibleUtils.setGONE(mCfvFollow);
        } else {
            VisibleUtils.setVISIBLE(mCfvFollow);
            mCfvFollow.setIsFollowed(note.getUser().isFollowed());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comment list holds its own bus subscription, which must be released here. Releasing
        // all videos stops any playback that was started from this screen.
        if (mCommentListDetailView != null) {
            mCommentListDetailView.unregisterEventBus();
        }
        JzvdStd.releaseAllVideos();
    }

    /******************* 评论 *******************/
    private CommentDialogView mCommentDialogView;

    /**
     * Each call drops the previous dialog reference and opens a new reply dialog for a Diary
     * target under this note's id. comment() calls it with no comment to reply to and an empty
     * review id.
     */
    public void showReplyDialog(final CommentBean replyingComment, String reviewId, final boolean isForcePictures) {
        mCommentDialogView = null;
        mCommentDialogView = PublicFunction.showReplyDialog(null, presenter,
                CommentToType.Diary, mId, replyingComment, reviewId, isForcePictures, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The keyboard is shown again for every result, cancelled ones included, because this runs
        // before the resultCode check.
        if (mCommentDialogView != null) {
            mCommentDialogView.showKeyboard();
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only picker results are passed on, and they go to the dialog opened last; with no dialog
        // open, the selection is dropped.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (mCommentDialogView != null) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                mCommentDialogView.setLocalMedias(selectList);
            }
        }
    }

    /******************* BottomView *******************/
    private void setupBottomView() {
        // Maps the bottom bar's four buttons to the comment, like, oppose and share actions below.
        mBottomView.setOnBottomNoteDetailViewListener(new BottomNoteDetailView.OnBottomNoteDetailViewListener() {
            @Override
            public void onClickComment() {
                comment();
            }

            @Override
            public void onClickAgree() {
                agree();
            }

            @Override
            public void onClickAgainst() {
                against();
            }

            @Override
            public void onClickShare() {
                forward();
            }
        });
    }

    /******************* CommentListView *******************/
    private void setupCommentsView() {
        // Sets up the comment list for this note, sorted by "-createdAt" and backed by the same
        // presenter. A reply tap inside the list opens the reply dialog without forcing pictures.
        mCommentListDetailView.show(CommentableType.Diary,
                mId,
                false,
                10,
                10,
                "-createdAt",
                true,
                false,
                false,
                false,
                false,
                true,
                presenter,
                new OnShowReplyDialogListener() {
                    @Override
                    public void onShowReplyDialog(CommentBean replyingTarget, String reviewId) {
                        showReplyDialog(replyingTarget, reviewId, false);
                    }
                });

        mCommentListDetailView.setCommentListListener(new CommentListView.OnCommentListViewListener() {
            @Override
            public void updateAllCount(int count) {
                // The comment total is stored on the note so the bottom bar shows it; totals that
                // arrive before the note loads are ignored.
                if (mNote != null) {
                    mNote.setCommentsCount(count);
                    updateBottomView(mNote);
                }
            }

            @Override
            public void updateCurrentComments(List<CommentBean> comments) {
            }

            @Override
            public void loadMoreSuccess() {
            }
        });
        mCommentListDetailView.setContentItemDetailStyle();

        mNsv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load more comments once the bottom of the comment list is within 50dp of the visible area
                boolean isBottom = (mLlComments.getBottom() - (scrollY + mNsv.getMeasuredHeight())) <= (int) ResUtils.getDimens(R.dimen.dp_50);
                if (isBottom) {
                    mCommentListDetailView.hiddenLoadMoreButton();
                    mCommentListDetailView.loadMoreIfNeeded();
                }
            }
        });
    }

    /******************* Click *******************/
    @OnClick(2131362047)
    void onClickContent() {
        // Nothing happens before the note loads or when it has no linked item.
        if (mNote == null || mNote.getRelationship() == null) {
            return;
        }
        PageFunction.startEduItem(mNote.getRelationship());
    }

    @OnClick(R.id.component_user_score)
    void onClickUser() {
        if (mNote == null || mNote.getUser() == null) {
            return;
        }
        // Opens the author's homepage; a tap before the note or its author has loaded is ignored.
        PageFunction.startUserHomepage(mNote.getUser().getId());
    }

    @OnClick(R.id.cfv_follow)
    void onClickFollow() {
        if (mNote == null || mNote.getUser() == null) {
            return;
        }
        // The button's displayed state is refreshed in onFollowEvent, not here.
        PublicPresenter.follow(presenter, mNote.getUser());
    }

    @OnClick(R.id.ll_edit)
    void onClickEdit() {
        if (mNote == null) {
            return;
        }
        // onNoteCreateEvent reloads this screen when a NoteCreateEvent carries this note's id.
        PageFunction.startNoteEdit(mNote.getId());
    }

    private void forward() {
        ShareUtils.shareNote(mNote);
    }

    private void comment() {
        showReplyDialog(null, "", false);
    }

    private void agree() {
        if (mNote != null) {
            // Sends the note id with its current liked state; the bottom bar changes only when a
            // LikeEvent arrives.
            PublicPresenter.like(presenter, mNote.getId(), mNote.isLiked(), LikeType.Diary);
        }
    }

    private void against() {
        if (mNote != null) {
            // Sends the note id with its current oppose state; onAgainstEvent redraws the bottom
            // bar.
            PublicPresenter.against(presenter, mNote.getId(), mNote.isOpposeState());
        }
    }

    /******************* EventBus *******************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteCreateEvent(NoteCreateEvent event) {
        // Skips the work when the activity is already destroyed, since the handler would otherwise
        // touch views that are gone.
        if (isDestroyed()) {
            return;
        }
        String id = event.getNoteId();
        // Reloads only when the created or edited note is this one, and does so without the
        // loading state.
        if (id.equals(mId)) {
            loadDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event.getShareType() == ShareTypeEnum.Diary) {
            // updateNoteBeans works on a list, so mNote is wrapped in a one-element list and the
            // updated first element is taken back.
            mNote = (NoteBean) event.updateNoteBeans(Collections.singletonList(mNote)).get(0);
            updateBottomView(mNote);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDestroyed()) {
            return;
        }
        // Refreshes how the user appears in the comment list and reloads the note, whose author
        // details may have changed.
        mCommentListDetailView.updateUser();
        loadDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgainstEvent(AgainstEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (mNote != null) {
            // Replaces mNote with the copy the event returns, then redraws the bottom bar from it.
            mNote = event.updateNote(mNote);
            updateBottomView(mNote);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (mNote != null) {
            // Same pattern as the oppose event: the event returns the updated note, and the bar
            // shows its new like state.
            mNote = event.updateNote(mNote);
            updateBottomView(mNote);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (mNote != null) {
            mNote = event.updateNote(mNote);
            // A follow change may alter the author's followed flag, so the follow view is redrawn
            // when there is an author, and the bottom bar is redrawn in every case.
            if (mNote.getUser() != null) {
                updateFollowView(mNote);
            }
            updateBottomView(mNote);
        }
    }
}
