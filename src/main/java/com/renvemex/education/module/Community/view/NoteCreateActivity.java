/*
 * Runs the screen for writing a community note, either a new one tied to an edu item or an event,
 * or an edit of an existing note fetched by id. Chosen media is held in mDragPics, one list of
 * strings that a single adapter shows in two grids; a video, if any, sits at index 0 and the list
 * ends with the "add" placeholder. Picked images and videos begin uploading through UploadHelper
 * at once. Publishing waits for those uploads, then maps the on-screen order back to uploaded ids
 * and calls PublicPresenter to create or edit. Leaving with back saves a draft through
 * NoteDraftUtils, and a new note can restore a draft keyed by the item or event id.
 */
package com.renvemex.education.module.Community.view;

import android.Manifest;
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.ui.EditTextWithScrollView;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.LogUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.BmyLocalMediaBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.common.Component.ComponentEduItemSimple;
import com.renvemex.education.common.Component.ComponentEventSimple;
import com.renvemex.education.common.Dialog.BottomChooseDialogView;
import com.renvemex.education.common.Other.OnRecyclerItemClickListener;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.event.NoteCreateEvent;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.model.NoteCreateSuccessBean;
import com.renvemex.education.module.Community.model.NoteDraftBean;
import com.renvemex.education.module.Community.view.adapter.DiaryPictureSelectAdapter;
import com.renvemex.education.module.Community.view.other.ChooseCIImageOrVideoDialogView;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.DelayUtils;
import com.renvemex.education.util.GlideEngine;
import com.renvemex.education.util.JzvdStdAutoExit;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.NoteDraftUtils;
import com.renvemex.education.util.SolveEditTextScrollConflict;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UploadHelper;
import com.gcssloop.widget.RCRelativeLayout;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qiniu.android.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import per.goweii.actionbarex.common.ActionBarSuper;

public class NoteCreateActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.etws_content)
    EditTextWithScrollView mEtContent;
    @BindView(R.id.rv_img)
    RecyclerView mRvPics;
    @BindView(R.id.rv_img_invisiable)
    RecyclerView mRvPicsInvisiable; // 隐藏窗口
    @BindView(R.id.csv_star)
    CustomStarView mCsvStar;
    @BindView(R.id.ll_score)
    LinearLayout mLlScore;

    @BindView(R.id.component_content_simple)
    ComponentEduItemSimple mComponentEduItemSimple;
    @BindView(R.id.component_event_simple)
    ComponentEventSimple mComponentEventSimple;
    @BindView(R.id.tv_relationship_tag)
    TextView mTvRelationshipTag;

    @BindView(R.id.nsv_scrollview)
    NestedScrollView mNsvScrollView;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rcrl_publish)
    RCRelativeLayout mRcrlPublish;

    /**
     * Shown only while an image is being dragged; deleteState switches its colour and text as the
     * drag enters or leaves the delete area.
     */
    @BindView(R.id.tv_delete)
    TextView mTvDelete; // 删除

    /**
     * Holds the last dialog returned by WaitDialog.show, so that setWaitDialogBackListener can
     * hook the back key on it.
     */
    private TipDialog mWaitDialog;
    /**
     * Total media slots, with a video counting as one; getCurMaxSelectPicNum subtracts the filled
     * entries from this value.
     */
    private int mMaxSelectNum = 9;

    private ItemTouchHelper itemTouchHelper;
    private DiaryPictureSelectAdapter mPictureSelectAdapter;

    /**
     * True when started by start4Edit; loadData, publishing and the success handling all branch on
     * it.
     */
    private boolean mIsEdit;
    private String mNoteId;
    /**
     * Stays null until the note detail arrives; onClickPublish refuses to run in edit mode while
     * it is null.
     */
    private NoteBean mNote;

    /**
     * In create mode this is set only when an event was passed and no edu item was; in edit mode
     * it comes from the loaded note.
     */
    private boolean mIsEvent;
    private EduItemBean mEduItem;
    private EventBean mEvent;

    /**
     * When true, publishing sends a null score and skips the zero-star check; event notes always
     * set it.
     */
    private boolean mIsHiddenScore;

    /**
     * Video limits in seconds and megabytes, passed to the picker dialog and the video gallery;
     * initVideoLimit fills in defaults.
     */
    private Integer mVideoDuration, mVideoSizeMb;
    private UploadHelper<BasePresenter> mUploadHelper = new UploadHelper<>();
    /**
     * Display order of the media grid: local compressed image paths, local video paths, URLs of
     * already uploaded files or a video thumbnail, always followed by the "add" placeholder;
     * dragging reorders it and getPics reads it back.
     */
    private ArrayList<String> mDragPics = new ArrayList<>();

    private LocalMedia mLocalVideo;
    private BmyLocalMediaBean mUploadedVideo; // 此处可能有编辑的笔记已有端的视频，所以是BmyLocalMediaBean而不是LocalMedia

    /**
     * Every local image picked this session or restored from a draft; it is stored in the draft so
     * the images can be uploaded again later.
     */
    private List<LocalMedia> mLocalPics = new ArrayList<>();
    /**
     * Id and file pairs for uploaded images, covering both new uploads and the note's existing
     * pictures; getPics resolves grid entries against this list.
     */
    private List<BmyLocalMediaBean> mUploadedPicsList = new ArrayList<>();

    /**
     * Blocks repeated taps on publish; the upload callbacks also check it to decide whether to
     * publish on their own once uploads finish.
     */
    private boolean mIsPublishing = false;

    private boolean mIsNeedRemoveCache = false;

    /**
     * The intent is only built and started from the callback that LoginUtils runs after its login
     * check; initVariable reads "noteId" and "isEdit".
     */
    public static void start4Edit(final Context context, final String noteId) {
        LoginUtils.checkLoginStatusAndPerform(() -> {
            Intent intent = new Intent(context, NoteCreateActivity.class);
            intent.putExtra("noteId", noteId);
            intent.putExtra("isEdit", true);
            context.startActivity(intent);
        });
    }

    /**
     * Opens create mode for an edu item; with no event extra, initVariable leaves mIsEvent false.
     */
    public static void start4Create(final Context context, final EduItemBean eduItemBean) {
        LoginUtils.checkLoginStatusAndPerform(() -> {
            Intent intent = new Intent(context, NoteCreateActivity.class);
            intent.putExtra("eduItem", eduItemBean);
            intent.putExtra("isEdit", false);
            context.startActivity(intent);
        });
    }

    /**
     * Opens create mode for an event; initVariable switches to event mode only because no edu item
     * extra is present.
     */
    public static void start4Create(final Context context, final EventBean eventBean) {
        LoginUtils.checkLoginStatusAndPerform(() -> {
            Intent intent = new Intent(context, NoteCreateActivity.class);
            intent.putExtra("event", eventBean);
            intent.putExtra("isEdit", false);
            context.startActivity(intent);
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // Without extras every flag stays false, which gives create mode with no relationship.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mIsEdit = getIntent().getBooleanExtra("isEdit", false);
            if (mIsEdit) {
                mNoteId = getIntent().getStringExtra("noteId");
            } else {
                mEduItem = (EduItemBean) getIntent().getSerializableExtra("eduItem");
                mEvent = (EventBean) getIntent().getSerializableExtra("event");
                // If both extras were present the edu item wins and the note is not treated as an
                // event.
                if (mEvent != null && mEduItem == null) {
                    mIsEvent = true;
                }
            }
        }

        // Runs in both modes, because the add dialog and the video picker need the limits.
        initVideoLimit();
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarLightMode(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_create;
    }

    @Override
    protected void initView() {
        // SolveEditTextScrollConflict lets the editor scroll its own text inside the outer
        // NestedScrollView.
        mEtContent.setOnTouchListener(new SolveEditTextScrollConflict(mEtContent));
        mNsvScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll of the outer view closes the keyboard.
                hideKeyboard();
            }
        });

        setupPicRecyclerView();
    }

    @Override
    protected void loadData() {
        // Edit mode loads the note asynchronously; on failure nothing happens and mNote stays
        // null, so publishing stays blocked.
        if (mIsEdit) {
            PublicPresenter.getNoteDetail(presenter, mNoteId, new PublicListener.OnNoteDetailListener() {
                @Override
                public void noteDetailSuccess(NoteBean noteBean) {
                    mNote = noteBean;
                    mEduItem = mNote.getRelationship();
                    mEvent = mNote.getEvent();
                    mIsEvent = noteBean.isEvent();

                    // setDataForEdit must run first because it reads mNote; setRelationshipData
                    // then relies on mIsEvent, which was just taken from the note.
                    setDataForEdit();
                    setRelationshipData();
                }

                @Override
                public void noteDetailFailed(boolean isNoData, String message) {
                }
            });
        } else {
            setRelationshipData();
            // Only create mode offers a draft; drafts are keyed by the edu item or event id, not
            // by note id.
            showUseDraftDialogIfNeeded();
        }
    }

    @Override
    protected void setupEvents() {
        // Both the action-bar back button and the cancel text go through the same draft-saving
        // confirmation.
        mAbs.getLeftActionView(0)
                .setOnClickListener(v -> onClickBack());
        mTvCancel.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickBack();
            }
        });
    }

    public void createNoteSuccess(NoteCreateSuccessBean bean) {
        // The draft for this item or event is removed so it is not offered again after a
        // successful publish.
        clearDraft();

        ToastUtils.cancel();
        TipDialog.show(this, "发布成功", TipDialog.TYPE.SUCCESS);

        // The event id is posted for event notes and the edu item id otherwise, together with the
        // new note id returned by the server.
        if (mIsEvent && mEvent != null) {
            NoteCreateEvent.postCreateNoteEvent4Event(bean.getId(), mEvent.getId());
        } else if (mEduItem != null) {
            NoteCreateEvent.postCreateNoteEvent(bean.getId(), mEduItem.getId());
        }

        // Finishing waits 1000 ms so the success tip stays visible before the screen closes.
        DelayUtils.doSomethingInDelayOnUiThread(1000, new DelayUtils.OnDelayListener() {
            @Override
            public void onDelay() {
                BmyApp.finishCurrentActivity();
            }
        });
    }

    /**
     * Posts the same refresh event as creation but with the existing note's id; no draft is
     * cleared here.
     */
    public void editNoteSuccess() {
        ToastUtils.cancel();
        TipDialog.show(this, "更新成功", TipDialog.TYPE.SUCCESS);

        if (mIsEvent && mEvent != null) {
            NoteCreateEvent.postCreateNoteEvent4Event(mNote.getId(), mEvent.getId());
        } else if (mEduItem != null) {
            NoteCreateEvent.postCreateNoteEvent(mNote.getId(), mEduItem.getId());
        }

        DelayUtils.doSomethingInDelayOnUiThread(1000, new DelayUtils.OnDelayListener() {
            @Override
            public void onDelay() {
                BmyApp.finishCurrentActivity();
            }
        });
    }

    /**
     * Clearing the flag lets the user tap publish again after a failed request.
     */
    public void createOrEditNoteFailed() {
        mIsPublishing = false;

        WaitDialog.dismiss();
    }

    // 顺序应该是先上传图片再发帖
    private void publishWhenReady() {
        // Shows a fresh wait dialog, because this method is also reached from upload callbacks
        // after the earlier dialog was dismissed.
        mWaitDialog = WaitDialog.show(BmyApp.getCurrentBaseActivity(), "发布中...");

        Float curScore = null;
        if (!mIsHiddenScore) {
            // The star rating is truncated to an int and then doubled, so 3.5 stars becomes 3 and
            // is sent as 6.0; a hidden score leaves it null.
            curScore = 1.0f * (int) mCsvStar.getStarRating() * 2;
        }
        String editString = mEtContent.getText().toString();
        // getPics returns ids in the current drag order, so a reordered grid is published in that
        // order.
        List<String> tempPicsArray = getPics();
        List<String> tempVideosArray = getVideos();

        PublicListener.OnNoteCreateOrEditListener listener = new PublicListener.OnNoteCreateOrEditListener() {
            @Override
            public void noteCreateSuccess(NoteCreateSuccessBean bean) {
                createNoteSuccess(bean);
            }

            @Override
            public void noteEditSuccess() {
                editNoteSuccess();
            }

            @Override
            public void noteCreateOrEditFailed(boolean isNoData, String message) {
                createOrEditNoteFailed();
            }
        };

        // Edit sends the note id; event creation passes null for the edu item id and the event id
        // in the next slot, and edu item creation does the reverse.
        if (mIsEdit) {
            PublicPresenter.editNote(presenter, mNote.getId(), editString, curScore, tempPicsArray, tempVideosArray, listener);
        } else if (mIsEvent) {
            PublicPresenter.createNote(presenter, null, mEvent.getId(), editString, curScore, tempPicsArray, tempVideosArray, listener);
        } else {
            PublicPresenter.createNote(presenter, mEduItem.getId(), null, editString, curScore, tempPicsArray, tempVideosArray, listener);
        }
    }

    private void onClickBack() {
        // Confirming saves a draft and finishes the screen; the cancel listener is null, so
        // declining keeps the user on the page.
        String tipString = "退出将保存为草稿，确认退出？";

        PublicFunction.showConfirmDialog(this, tipString, "留下", "确认", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                saveDraftIfNeeded();
                BmyApp.finishCurrentActivity();
            }
        }, null, false);
    }

    /**
     * Bound to taps on the container, and also called on scroll and on grid taps, so the keyboard
     * closes before other UI opens.
     */
    @OnClick(R.id.rl_container)
    void hideKeyboard() {
        mEtContent.clearFocus();
        if (getActivity() != null) {
            UIUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Checks run in order: already publishing, note not loaded, missing score, short text, missing
     * media for events; only then is the publishing flag set.
     */
    @OnClick(R.id.rcrl_publish)
    void onClickPublish() {
        if (mIsPublishing) {
            LogUtils.e("===================", "正在发布中，不要重复点击发布啊");
            return;
        }

        // In edit mode, publishing needs the loaded note detail.
        if (mIsEdit && mNote == null) {
            return;
        }

        if ((int) mCsvStar.getStarRating() == 0 && !mIsHiddenScore) {
            ToastUtils.showSystemShortMessage("别忘了评分哦~");
            mIsPublishing = false;
            return;
        }

        String editString = mEtContent.getText().toString();
        // String length counts UTF-16 units, so 15 characters are rejected and 16 pass.
        if (StringUtils.isNullOrEmpty(editString) || editString.length() < 16) {
            ToastUtils.showShort("正文至少16个字");
            return;
        }

        if (mIsEvent) {
            // A size of 1 means only the placeholder is left, so an event note must carry at least
            // one image or video.
            if (mDragPics.size() <= 1) {
                ToastUtils.showShort("请上传图片或视频");
                return;
            }
        }

        // Set before any upload branch, so that the upload callbacks see it and call
        // publishWhenReady when the pending upload finishes.
        mIsPublishing = true;

        // 如果有媒体还没上传完，就显示弹窗，否则就直接发布
        if (mUploadHelper.isImageUploading()) {
            mWaitDialog = WaitDialog.show(BmyApp.getCurrentBaseActivity(), "上传图片中...");
            setWaitDialogBackListener();
        } else if (mUploadHelper.isVideoUploading()) {
            mWaitDialog = WaitDialog.show(BmyApp.getCurrentBaseActivity(), "上传视频中...");
            setWaitDialogBackListener();
        } else if (!mUploadHelper.isImageUploadSuccess() || !mUploadHelper.isVideoUploadSuccess()) {
            List<LocalMedia> needUploadedLocalImages = mUploadHelper.getUploadFailedImages();
            List<LocalMedia> needUploadedLocalVideos = mUploadHelper.getUploadFailedVideos();
            if (needUploadedLocalImages.size() > 0) {
                mWaitDialog = WaitDialog.show(BmyApp.getCurrentBaseActivity(), "上传图片中...");
                mUploadHelper.uploadImagesForLocalMedia(needUploadedLocalImages, presenter);
                setWaitDialogBackListener();
            } else if (needUploadedLocalVideos.size() > 0) {
                mWaitDialog = WaitDialog.show(BmyApp.getCurrentBaseActivity(), "上传视频中...");
                mUploadHelper.uploadVideosForLocalMedia(needUploadedLocalVideos, presenter);
                setWaitDialogBackListener();
            } else {
                publishWhenReady();
            }
        } else {
            publishWhenReady();
        }
    }

    private void onClickAdd() { // 点击加号
        ChooseCIImageOrVideoDialogView dialogView = new ChooseCIImageOrVideoDialogView(getContext());
        dialogView.setListener(new ChooseCIImageOrVideoDialogView.OnChooseCIImageOrVideoDialogViewListener() {
            @Override
            public void onClickImage() {
                getPicturesByGallery();
            }

            @Override
            public void onClickVideo() {
                getVideoByGallery();
            }
        });
        // The dialog receives the video limits and whether a video already exists.
        dialogView.show(mVideoDuration, mVideoSizeMb, hasVideo());
    }

    private void onClickVideo() {
        String videoFile = "";
        // A newly picked local video plays from its file; otherwise the uploaded source of an
        // edited note is used. With neither, the path stays empty and nothing plays.
        if (mLocalVideo != null) { // 如果选择了视频，就本地视频播放
            videoFile = UploadHelper.getVideoFilePath(mLocalVideo);
        } else if (mUploadedVideo != null) { // 如果是编辑的笔记，直接播放上传好的视频URL
            videoFile = mUploadedVideo.getFile();
        }

        if (!TextUtils.isEmpty(videoFile)) {
            // Fullscreen playback is forced to portrait before it starts.
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            JzvdStdAutoExit.startFullscreenDirectly(getContext(), JzvdStdAutoExit.class, videoFile, "");
        }
    }

    private void onLongClickVideo() {
        BottomChooseDialogView dialogView = new BottomChooseDialogView(getContext());
        // Replacing opens the video gallery, whose result removes the old video in
        // handleChoosePictureResult; deleting clears it directly.
        dialogView.setListener(null, "更换视频", "删除视频", new BottomChooseDialogView.OnBottomChooseDialogTwoChoose() {
            @Override
            public void onClickChoose1() {
                getVideoByGallery();
            }

            @Override
            public void onClickChoose2() {
                removeVideoIfNeeded();
            }
        });
        dialogView.show();
    }

    /**
     * The adapter's view array and URL list include the video at slot 0, so removing it and
     * decrementing position lines the index up with the image-only lists; for example, with a
     * video and three images, tapping layout position 2 opens image index 1.
     */
    private void onClickPic(int position) {
        SparseArray<ImageView> sparseImageViews = mPictureSelectAdapter.getSparseImageViews(mRvPics);
        List<String> imageUrlList = mPictureSelectAdapter.getUrlList();
        if (hasVideo()) {
            sparseImageViews.removeAt(0);
            imageUrlList.remove(0);
            position--;
        }
        ImageView choosedImageView = sparseImageViews.get(position);
        PublicFunction.showPics(position, sparseImageViews, imageUrlList);
    }

    private void setupPicRecyclerView() {
        // The placeholder goes in before the adapter sees the list, so even an empty grid shows
        // the add cell.
        mDragPics.add("add");
        mPictureSelectAdapter = new DiaryPictureSelectAdapter(this);
        mPictureSelectAdapter.setSelectMax(mMaxSelectNum);
        mPictureSelectAdapter.setList(mDragPics, false);

        StaggeredGridLayoutManager invisiableLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRvPicsInvisiable.setLayoutManager(invisiableLayoutManager);
        mRvPicsInvisiable.setAdapter(mPictureSelectAdapter);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRvPics.setLayoutManager(layoutManager);
        mRvPics.setAdapter(mPictureSelectAdapter);

        // Dragging is attached only to the visible grid; the callback edits mDragPics directly
        // when items are moved.
        PictureTouchCallBack callback = new PictureTouchCallBack(mPictureSelectAdapter, mDragPics, mNsvScrollView);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvPics);

        mRvPics.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvPics) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                hideKeyboard();

                int position = viewHolder.getLayoutPosition();
                // The last cell is always the placeholder, so tapping it opens the picker.
                if (position == mDragPics.size() - 1) {
                    onClickAdd();
                } else {
                    if (mDragPics.size() > 1) { // 只有一个位置的是添加图标
                        if (position == 0 && hasVideo()) {
                            onClickVideo();
                        } else {
                            onClickPic(position);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getLayoutPosition();
                int count = mDragPics.size();
                if (position == 0 && hasVideo()) {
                    onLongClickVideo();
                } else {
                    // Long-pressing the placeholder, or the only cell, starts no drag; the video
                    // cell opens its own menu instead.
                    if (count > 1 && position != count - 1) { // 只有一个位置的是添加图标
                        itemTouchHelper.startDrag(viewHolder);
                    }
                }
            }
        });

        callback.setDragListener(new PictureTouchCallBack.DragListener() {
            @Override
            public boolean canDropOver(int position) {
                // Dropping over the placeholder, the video slot or an otherwise empty grid is
                // refused, so the video stays first and the placeholder stays last.
                boolean isOnlyAddIcon = mDragPics.size() == 1;
                boolean isVideo = position == 0 && hasVideo();
                boolean isAddIcon = position == mDragPics.size() - 1;
                return !isOnlyAddIcon && !isVideo && !isAddIcon;
            }

            @Override
            public void deleteState(boolean delete) {
                if (delete) {
                    mTvDelete.setBackgroundResource(R.color.post_picture_red_dark);
                    mTvDelete.setText(getResources().getString(R.string.post_picture_delete_s));
                } else {
                    mTvDelete.setBackgroundResource(R.color.post_picture_red_light);
                    mTvDelete.setText(getResources().getString(R.string.post_picture_delete_d));
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    mTvDelete.setVisibility(View.VISIBLE);
                } else {
                    mTvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {

            }
        });
    }

    /**
     * The adapter is given the video flag along with the list, then redrawn in full.
     */
    private void setPicVideoData() {
        mPictureSelectAdapter.setList(mDragPics, hasVideo());
        mPictureSelectAdapter.notifyDataSetChanged();
    }

    private void setDataForEdit() {
        // Restores the score, the text and the media of the loaded note.
        mCsvStar.setEduStarScore(mNote.getUserScore());
        mEtContent.setText(mNote.getContent());
        // Existing pictures go in before the placeholder in server order, and each is also
        // recorded as already uploaded; two pictures turn ["add"] into ["a","b","add"].
        int index = mDragPics.size() - 1;
        for (ResourceBean pic : mNote.getPics()) {
            String imageString = pic.getFile();
            mDragPics.add(index, imageString);

            BmyLocalMediaBean item = new BmyLocalMediaBean(pic.getId(), imageString);
            mUploadedPicsList.add(item);
            index++;
        }
        // Only the first video is used: its thumbnail takes slot 0 for display, while
        // mUploadedVideo holds its id and source for playback and publishing.
        if (!ArrayAndListUtils.isListEmpty(mNote.getVideos())) {
            VideoBean videoBean = (VideoBean) mNote.getVideos().get(0);
            mUploadedVideo = new BmyLocalMediaBean(videoBean.getId(), videoBean.getSource());
            mDragPics.add(0, videoBean.getThumbnail());
        }
        setPicVideoData();
    }

    private void setRelationshipData() {
        if (mIsEvent) {
            setEventData();
        } else {
            setEduItemData();
        }
    }

    private void setEduItemData() {
        if (mEduItem != null) {
            // The edu item decides whether scoring applies; the layout is hidden or shown to
            // match.
            mIsHiddenScore = mEduItem.isHiddenScore4EduItemDetail();
            if (mIsHiddenScore) {
                VisibleUtils.setGONE(mLlScore);
            } else {
                VisibleUtils.setVISIBLE(mLlScore);
            }
            mComponentEduItemSimple.setData(mEduItem);
        }
    }

    private void setEventData() {
        // Event notes never carry a score, and the edu item card is swapped for the event card.
        mIsHiddenScore = true;
        VisibleUtils.setGONE(mLlScore);
        mEtContent.setHint("说点什么吧!");
        mTvRelationshipTag.setText("参与活动");

        VisibleUtils.setGONE(mComponentEduItemSimple);
        VisibleUtils.setVISIBLE(mComponentEventSimple);

        if (mEvent != null) {
            mComponentEventSimple.setData(mEvent);
        }
    }

    /*************************** Uploader ***************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 is handled, which both gallery pickers pass to forResult; an empty
        // selection changes nothing.
        if (resultCode == RESULT_OK) {
            if (data == null) return;

            switch (requestCode) {
                case 188: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (ArrayAndListUtils.isListEmpty(selectList)) {
                        return;
                    }
                    handleChoosePictureResult(selectList);
                }
                break;
            }
        }
    }

    private void handleChoosePictureResult(final List<LocalMedia> selectList) {
        LocalMedia choosedVideo = null;
        List<LocalMedia> choosedPics = new ArrayList<>();
        // New images go in before the placeholder in the order they were picked; ["v","add"] with
        // two picks becomes ["v","p1","p2","add"].
        int index = mDragPics.size() - 1;
        for (LocalMedia image : selectList) {
            int type = PictureMimeType.getMimeType(image.getMimeType());
            if (type == PictureMimeType.ofImage()) {
                // The compressed path is stored because getPics and setDraftData match on
                // getCompressPath later.
                mDragPics.add(index, image.getCompressPath());
                choosedPics.add(image);
                index++;
            } else if (type == PictureMimeType.ofVideo()) {
                // Any existing video is dropped first, so the grid holds at most one video at slot
                // 0.
                removeVideoIfNeeded();

                String videoString = UploadHelper.getVideoFilePath(image);
                mDragPics.add(0, videoString);
                // Inserting at 0 moves every later entry down by one, so the image insert index
                // moves too; ["p1","add"] with index 1 becomes ["vid","p1","add"] with index 2.
                index++;
                choosedVideo = image; // 理论只选一个视频
            }
        }

        if (choosedVideo != null) {
            mLocalVideo = choosedVideo;
            // The old upload id is cleared so getVideos sends nothing until the new video's upload
            // returns.
            mUploadedVideo = null;
            uploadVideo(choosedVideo);
        }
        if (!ArrayAndListUtils.isListEmpty(choosedPics)) {
            mLocalPics.addAll(choosedPics);
            // Only the newly picked images are uploaded; images picked earlier keep their own
            // upload state.
            uploadPics(choosedPics);
        }

        mIsNeedRemoveCache = true;
        setPicVideoData();
    }

    public void setWaitDialogBackListener() {
        if (mWaitDialog != null) {
            // Pressing back during publish while uploads run clears the publishing flag, so the
            // upload callbacks will not publish on their own, and dismisses the dialog; otherwise
            // the dialog handles back as usual.
            mWaitDialog.setOnBackClickListener(() -> {
                boolean isUploading = mUploadHelper.isImageUploading() || mUploadHelper.isVideoUploading();
                if (mIsPublishing && isUploading) {
                    resetPublishBtnState();
                    WaitDialog.dismiss();
                    return true; // true 为拦截关闭 dialog
                }
                return false;
            });
        }
    }

    private void uploadPics(List<LocalMedia> localPics) {
        if (ArrayAndListUtils.isListEmpty(localPics)) return;

        // Each call installs a new image listener on the shared helper.
        mUploadHelper.setImageUploadListener(new UploadHelper.ImageUploadListener() {
            @Override
            public void onImageUploadSuccess(BmyLocalMediaBean bean) {
                mUploadedPicsList.add(bean);
            }

            @Override
            public void onImageUploadFailed(BmyLocalMediaBean item) {
                LogUtils.e("===================uploadPics failed", item.getFile());
            }

            @Override
            public void onAllImagesUploadSuccess() {
                // Publishes on its own only if the user already tapped publish and no video is
                // still uploading; otherwise the video callback starts the publish.
                if (mIsPublishing && !mUploadHelper.isVideoUploading()) {
                    runOnUiThread(() -> {
                        LogUtils.e("===================", "onAllImagesUploadSuccess");
                        mWaitDialog = WaitDialog.show(BmyApp.getCurrentBaseActivity(), "图片上传完成...");
                        publishWhenReady();
                    });
                }
            }

            @Override
            public void onAnyImagesUploadFailed(List<LocalMedia> failedImages) {
                // After a failure, onClickPublish can retry the failed images through
                // getUploadFailedImages.
                runOnUiThread(() -> {
                    WaitDialog.dismiss();
                    resetPublishBtnState();
                    ToastUtils.showShort("部分图片上传失败");
                });
            }
        });
        mUploadHelper.uploadImagesForLocalMedia(localPics, presenter);
    }

    private void uploadVideo(LocalMedia video) {
        if (video == null) return;

        mUploadHelper.setVideoUploadListener(new UploadHelper.VideoUploadListener() {
            @Override
            public void onVideoUploadSuccess(BmyLocalMediaBean bean) {
                // 防止服务端先返回视频，但是用户已经换视频了的情况
                if (mLocalVideo != null) {
                    mUploadedVideo = bean;

                    // Waits for image uploads as well; whichever upload finishes last triggers
                    // publishWhenReady.
                    if (mIsPublishing && !mUploadHelper.isImageUploading()) {
                        runOnUiThread(() -> {
                            mWaitDialog = WaitDialog.show(BmyApp.getCurrentBaseActivity(), "视频上传完成...");
                            publishWhenReady();
                        });
                    }
                }
            }

            @Override
            public void onVideoUploadFailed(BmyLocalMediaBean bean) {
                // 防止服务端先返回视频，但是用户已经换视频了的情况
                if (mLocalVideo != null) {
                    runOnUiThread(() -> WaitDialog.dismiss());
                    ToastUtils.showShort("视频上传失败");
                    resetPublishBtnState();
                }
            }

            @Override
            public void onAllVideosUploadSuccess() {

            }

            @Override
            public void onAnyVideosUploadFailed(List<LocalMedia> failedVideos) {

            }
        });
        mUploadHelper.uploadVideo(video, presenter);
    }

    private boolean hasVideo() {
        return mLocalVideo != null || mUploadedVideo != null;
    }

    private void initVideoLimit() {
        mVideoDuration = ConfigUtils.getInstance().getVideoDuration();
        mVideoSizeMb = ConfigUtils.getInstance().getVideoSizeMb();
        // Used when the config has no value: 3600 seconds and 100 MB.
        if (mVideoDuration == null) {
            mVideoDuration = 3600; // 注：这里是秒
        }
        if (mVideoSizeMb == null) {
            mVideoSizeMb = 100; // 注：这里是Mb
        }
    }

    private void getPicturesByGallery() {
        if (getActivity() == null) {
            return;
        }

        // Storage permissions are requested first; a denial only shows a toast.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        PictureSelector.create(NoteCreateActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_default_style)
                                .maxSelectNum(getCurMaxSelectPicNum())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .sizeMultiplier(1.0f)
                                .isCamera(false)
                                .compress(true)
                                .openClickSound(false)
                                .cutOutQuality(50)
                                .minimumCompressSize(100)
                                .synOrAsy(true)
                                .previewEggs(true)
                                .forResult(188);
                    } else {
                        ToastUtils.showSystemShortMessage("读写手机存储权限已关闭，无法使用该功能");
                    }
                });
    }

    private void getVideoByGallery() {
        if (getActivity() == null) {
            return;
        }

        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        PictureSelector.create(NoteCreateActivity.this)
                                .openGallery(PictureMimeType.ofVideo())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_default_style)
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .videoMaxSecond(mVideoDuration)
                                .videoMinSecond(3)
                                .queryMaxFileSize(mVideoSizeMb)
                                .previewVideo(true)
                                .imageSpanCount(4)
                                .sizeMultiplier(1.0f)
                                .isCamera(false)
                                .compress(true)
                                .cutOutQuality(50)
                                .minimumCompressSize(100)
                                .synOrAsy(true)
                                .previewEggs(true)
                                .forResult(188);
                    } else {
                        ToastUtils.showSystemShortMessage("读写手机存储权限已关闭，无法使用该功能");
                    }
                });
    }

    /**
     * Subtracts every entry except the placeholder, the video included; a video plus two images
     * (size 4) leaves 9 - 3 = 6.
     */
    private int getCurMaxSelectPicNum() {
        return mMaxSelectNum - (mDragPics.size() - 1);
    }

    /**
     * Clears both video references, drops slot 0 and also clears the publishing flag.
     */
    private void removeVideoIfNeeded() {
        if (hasVideo()) {
            mLocalVideo = null;
            mUploadedVideo = null;

            mDragPics.remove(0);
            setPicVideoData();

            resetPublishBtnState();
        }
    }

    private List<String> getPics() {
        List<String> pics = new ArrayList<>();
        // Walks the grid in display order up to the placeholder, resolving each entry to an
        // uploaded id; entries with no match, for example images whose upload has not finished,
        // add nothing.
        for (String imageStr : mDragPics) {
            if (imageStr.equals("add")) {
                break;
            }

            // Images uploaded from the gallery match on their compressed path, and the note's
            // existing pictures match on their file URL.
            for (BmyLocalMediaBean item : mUploadedPicsList) {
                LocalMedia localMedia = item.getLocalMedia();
                if (localMedia != null) {
                    if (localMedia.getCompressPath().equals(imageStr)) {
                        pics.add(item.getId());
                        break;
                    }
                } else {
                    if (item.getFile().equals(imageStr)) {
                        pics.add(item.getId());
                        break;
                    }
                }
            }
        }
        return pics;
    }

    private List<String> getVideos() {
        List<String> videos = new ArrayList<>();
        // Only an uploaded video has an id to send; a local video still uploading contributes
        // nothing.
        if (hasVideo() && mUploadedVideo != null) {
            videos.add(mUploadedVideo.getId());
        }
        return videos;
    }

    /****************************草稿相关****************************/
    // 保存草稿
    private void saveDraftIfNeeded() {
        // Doubled in the same way as the published score, so the value held by the draft is the
        // published value.
        Integer score = (int) mCsvStar.getStarRating() * 2;
        String content = mEtContent.getText().toString();

        boolean reserveDraft = (!TextUtils.isEmpty(content) || mDragPics.size() > 1); // 因为有个填充图标，所以要-1
        if (reserveDraft) {
            // The draft stores the grid order along with the local media, so unfinished uploads
            // can be redone when it is restored.
            NoteDraftBean draftBean = new NoteDraftBean(score, mEduItem, mEvent, content, mDragPics,
                                                        mLocalPics, mLocalVideo, mUploadedVideo);
            NoteDraftUtils.getInstance().setNoteDraftBean(draftBean);
        }
    }

    /**
     * Deletes under both ids, since either relationship may have keyed the draft.
     */
    private void clearDraft() {
        if (mEduItem != null) {
            NoteDraftUtils.getInstance().deleteNoteDraftBean4EduItem(mEduItem.getId());
        }
        if (mEvent != null) {
            NoteDraftUtils.getInstance().deleteNoteDraftBean4Event(mEvent.getId());
        }
    }

    private void showUseDraftDialogIfNeeded() {
        if (mEduItem == null && mEvent == null) return;

        // When both are set, the event id takes priority as the key, so the lookup uses it.
        String key = null;
        if (mEduItem != null) {
            key = mEduItem.getId();
        }
        if (mEvent != null) {
            key = mEvent.getId();
        }

        NoteDraftBean noteDraftBean = NoteDraftUtils.getInstance().getDiaryDraftBean(key);
        if (noteDraftBean != null) {
            // Confirming restores the draft; cancelling deletes it, so it is not offered again.
            PublicFunction.showConfirmDialog(this, "草稿箱有笔记待完成...", "取消", "确认", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    setDraftData(noteDraftBean);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    clearDraft();
                }
            }, false);
        }
    }

    private void setDraftData(NoteDraftBean draftBean) {
        // The relationship comes from the draft, but mIsEvent keeps its value from the start of
        // the screen.
        mEduItem = draftBean.getEduItem();
        mEvent = draftBean.getEvent();
        setRelationshipData();

        mCsvStar.setEduStarScore(draftBean.getUserScore().intValue());
        mEtContent.setText(draftBean.getContent());
        // An empty draft list keeps the current grid, which still holds the placeholder.
        if (!ArrayAndListUtils.isListEmpty(draftBean.getDragPics())) {
            mDragPics.clear();
            mDragPics.addAll(draftBean.getDragPics());
        }
        mLocalPics = draftBean.getLocalPics();
        mLocalVideo = draftBean.getLocalVideo();
        mUploadedVideo = draftBean.getUploadedVideo();
        setPicVideoData();

        // Only local images still present in the saved grid are uploaded again, so images removed
        // before saving are not uploaded.
        List<LocalMedia> addInLocalMediaList = new ArrayList<>();
        for (String localPath : mDragPics) {
            for (LocalMedia media : mLocalPics) {
                if (localPath.equals(media.getCompressPath())) {
                    addInLocalMediaList.add(media);
                    break;
                }
            }
        }
        uploadPics(addInLocalMediaList);
        // The video is uploaded again only if the draft had no uploaded copy of it.
        if (mUploadedVideo == null && mLocalVideo != null) {
            uploadVideo(mLocalVideo);
        }
    }

    /**************** other ****************/
    private void resetPublishBtnState() {
        mIsPublishing = false;
    }
}
