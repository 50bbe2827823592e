/*
 * Builds a comment composer with a text box, a switchable emoji panel, an optional picture strip
 * and a star score, and shows it as a CustomDialog aligned to the bottom once login is confirmed.
 * Text changes turn the publish button on or off. Pictures chosen in the gallery come back through
 * setLocalMedias, which appends their compressed paths to mDragImages and starts uploads through
 * mUploadHelper. Publishing checks the text, waits for or retries uploads, then calls the publish
 * listener, closes the dialog and detaches the cache listener. Keyboard height events set the
 * container's bottom margin and the emoji panel height, and mIsShowEmojiKeyboard decides which of
 * the two input panels is visible.
 */
package com.renvemex.education.common.View.Comment.WriteComment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.BmyLocalMediaBean;
import com.renvemex.education.common.Bean.EmojiBean;
import com.renvemex.education.common.Other.OnRecyclerItemClickListener;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomSeparatorView;
import com.renvemex.education.enums.CommentToType;
import com.renvemex.education.util.DelayUtils;
import com.renvemex.education.util.GlideEngine;
import com.renvemex.education.util.KeyboardChangeListener;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UploadHelper;
import com.gcssloop.widget.RCRelativeLayout;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import per.goweii.anylayer.DialogLayer;

/**
 * The view inflates its own layout into itself, so it is both the dialog content and the owner of
 * every child view looked up in initView.
 */
public class CommentDialogView extends RCRelativeLayout {
    // Model
    private CommentToType mType;
    /**
     * Passed to the emoji loader and to every upload call; the one-argument constructor leaves it
     * null.
     */
    private BasePresenter mPresenter;
    /*
     * 表情相关
     */
    private List<EmojiBean> mRecentEmojis = new ArrayList<>();
    /**
     * Filled from the emoji callback with at most six entries, taken before filtering.
     */
    private List<EmojiBean> mHotEmojis = new ArrayList<>();
    private List<EmojiBean> mAllEmojis = new ArrayList<>();

    // View
    private CustomDialog mCustomDialog;
    /**
     * Its bottom margin follows the keyboard height. It is also handed to the picture touch
     * callback.
     */
    private RCRelativeLayout mRcrlContainer;
    private ImageButton mIbClose;
    private ImageView mIvCamera; // 插入图片

    // 输入内容

    private EmojiconEditText mEetComment;
    /**
     * Its icon switches between an emoji hint while typing and a keyboard hint while the emoji
     * panel shows.
     */
    private ImageButton mIbExchange; // 切换表情和键盘输入
    /**
     * Its height is set to the last positive keyboard height, so the emoji panel fills the space
     * the keyboard took.
     */
    private RelativeLayout mRlEmojiKeyboard; // 表情键盘
    private RecyclerView mRvRecentAndAllEmojis, mRvHotEmojis;

    private ImageView mIvDelete; // 删除表情

    /**
     * Hidden for Diary, Comment and EduArticle targets; other types keep the layout's default
     * visibility.
     */
    private LinearLayout mLlScore; // 评分
    private CustomStarView mCsvStar;

    // 图片
    private LinearLayout mLlImages;
    private RecyclerView mRvImages;
    /**
     * Shown only while a picture is being dragged; it tells whether releasing there will delete.
     */
    private TextView mTvDelete;
    private CommentPictureAdapter mCommentPictureAdapter;
    private CommentPictureTouchCallBack mTouchCallBack;
    private ItemTouchHelper mItemTouchHelper;
    private RCRelativeLayout mRcrlPublish;
    private TextView mTvPublish;

    // Data
    private int mKeyboardHeight; // 键盘高度
    /**
     * Read by updateBottomMargin on each keyboard change to decide whether the emoji panel
     * replaces the closed keyboard.
     */
    private boolean mIsShowEmojiKeyboard = false; // 是否显示表情键盘
    private EmojiSectionAdapter mHotEmojiAdapter, mRecentAndAllEmojiAdapter;

    /**
     * Total cap for the strip. getCurMaxSelectPicNum subtracts what is already chosen: with 3
     * pictures, the gallery allows 6 more.
     */
    private int mMaxPicSelectNum = 9; // 最多选择图片数
    private UploadHelper<BasePresenter> mUploadHelper = new UploadHelper<>(); // 上传帮助类
    /**
     * Shared by reference with the adapter and the touch callback, so dragging and deleting
     * reorder and shrink this same list.
     */
    private ArrayList<String> mDragImages = new ArrayList<>(); // 可拖拽的数据 - 压缩后图片的路径
    /**
     * Grows as uploads succeed; entries are matched to mDragImages by compressed path.
     */
    private List<BmyLocalMediaBean> mUploadedPicsList = new ArrayList<>(); // 上传成功后的图片(包含服务器返回id)
    private boolean mNeedScore = false;
    /**
     * Set when publish is pressed and cleared on empty text or failed upload. It lets a late "all
     * uploaded" event finish the publish.
     */
    private boolean mIsPublishing = false; // 是否正在发表

    private OnCommentDialogViewListener mListener;
    private OnCommentCacheListener mCacheListener;

    private DialogLayer mDialogLayer;

    /**
     * Defaults to a plain Comment target with no score and no presenter.
     */
    public CommentDialogView(Context context) {
        this(context, CommentToType.Comment, false, null);
    }

    public CommentDialogView(Context context, CommentToType type, boolean showScore, BasePresenter presenter) {
        this(context, null, 0, type, showScore, presenter);
    }

    /**
     * mType must be assigned before initView, which reads it to hide controls. loadEmojis runs
     * after initView because its callback fills adapters that initView creates.
     */
    public CommentDialogView(Context context, AttributeSet attrs, int defStyleAttr, CommentToType type, boolean showScore, BasePresenter presenter) {
        super(context, attrs, defStyleAttr);
        this.mType = type;
        this.mPresenter = presenter;
        this.mNeedScore = showScore;
        initView(context);
        loadEmojis();
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so the findViewById calls that follow search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.dialog_comment, this, true);
        mRcrlContainer = findViewById(R.id.rcrl_container);

        mEetComment = findViewById(R.id.eet_dialog_comment);
        mIbClose = findViewById(R.id.ib_close);
        mIvCamera = findViewById(R.id.iv_camera);
        mRcrlPublish = findViewById(R.id.rcrl_publish);
        mTvPublish = findViewById(R.id.tv_publish);

        mLlScore = findViewById(R.id.ll_score);
        mCsvStar = findViewById(R.id.csv_star);

        mLlImages = findViewById(R.id.ll_images);
        mRvImages = findViewById(R.id.rv_images);
        mTvDelete = findViewById(R.id.tv_delete);

        mRvHotEmojis = findViewById(R.id.rv_emoji_hot);
        mIbExchange = findViewById(R.id.ib_keyboard_exchange);
        mRlEmojiKeyboard = findViewById(R.id.rl_emoji_keyboard);
        mRvRecentAndAllEmojis = findViewById(R.id.rv_emoji_recent_all);
        mIvDelete = findViewById(R.id.iv_delete);

        // The three adapters must exist before setupEvents and the emoji callback use them.
        setupPictureRecyclerView();
        setupHotEmojiRecyclerView();
        setupRecentAndAllEmojiRecyclerView();

        // These target types get a text-only composer: pictures, camera and score are hidden, and
        // a close button is shown.
        if (mType == CommentToType.Diary || mType == CommentToType.Comment || mType == CommentToType.EduArticle) {
            VisibleUtils.setGONE(mLlImages, mIvCamera, mLlScore);
            VisibleUtils.setVISIBLE(mIbClose);
        }

        setupEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clears the picture selector's image cache on detach, but only when at least one upload
        // succeeded.
        if (!ArrayAndListUtils.isListEmpty(mUploadedPicsList)) {
            PublicFunction.removePicturesCache(PictureMimeType.ofImage());
        }
    }

    /**
     * Wires close, publish, camera, panel switch and emoji delete, the publish button state, and
     * keyboard height tracking.
     */
    private void setupEvents() {
        // 关闭
        mIbClose.setOnClickListener(v -> dismiss());

        // 发布
        mRcrlPublish.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickPublish();
            }
        });

        // 相机
        mIvCamera.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickCamera();
            }
        });

        // 内容焦点变化
        mEetComment.setOnFocusChangeListener((v, hasFocus) -> {
            // Sets the button state only when focus is gained, using trimmed text. onTextChanged
            // below does not trim, and onClickPublish trims and rejects blank text.
            if (hasFocus) {
                String content = mEetComment.getText().toString().trim();
                boolean hasContent = !TextUtils.isEmpty(content);
                mRcrlPublish.setClickable(hasContent);
            }
        });

        // 切换键盘
        mIbExchange.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickKeyboardExchange();
            }
        });

        // 删除表情
        mIvDelete.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickEmojiDelete();
            }
        });

        mEetComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, whitespace included, turns the button red and clickable;
                // empty text turns it grey and unclickable.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    mTvPublish.setBackgroundColor(ResUtils.getColor(R.color.bg_main_red));
                    mTvPublish.setTextColor(ResUtils.getColor(R.color.text_white));
                    mRcrlPublish.setClickable(true);
                } else {
                    mTvPublish.setBackgroundColor(ResUtils.getColor(R.color.bg_gray));
                    mTvPublish.setTextColor(ResUtils.getColor(R.color.text_gray_light));
                    mRcrlPublish.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keyboard tracking is registered only if a current activity exists; without one the
        // margin and panel height are never adjusted.
        Activity activity = BmyApp.getCurrentActivity();
        if (activity != null) {
            KeyboardChangeListener.create(activity)
                    .setKeyboardListener(new KeyboardChangeListener.KeyboardListener() {
                        @Override
                        public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                            // The height is stored before both updates because both read
                            // mKeyboardHeight. A closed keyboard reports 0.
                            mKeyboardHeight = keyboardHeight;
                            updateBottomMargin();
                            updateEmojiKeyboardHeight();
                        }
                    });
        }
    }

    private void loadEmojis() {
        // Hot emojis are cut to the first six and then filtered, so fewer than six may remain: if
        // two of the first six are in the filter list, four show.
        PublicPresenter.getEmojis(mPresenter, (recent, hot, all) -> {
            if (hot.size() > 6) {
                mHotEmojis = hot.subList(0, 6);
            } else {
                mHotEmojis = hot;
            }

            mHotEmojis = filterUnavailableEmojis(mHotEmojis);
            mRecentEmojis = filterUnavailableEmojis(recent);
            mAllEmojis = filterUnavailableEmojis(all);

            List<EmojiSectionItem> hotSectionData = getHotEmojiSectionData(mHotEmojis);
            List<EmojiSectionItem> recentAllSectionData = getRecentAndAllEmojiSectionData(mRecentEmojis, mAllEmojis);

            // The hot list may be null here when no hot emojis remain after filtering.
            mHotEmojiAdapter.setNewData(hotSectionData);
            mRecentAndAllEmojiAdapter.setNewData(recentAllSectionData);
        });
    }

    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            // A null or empty hint falls back to the built-in default hint text.
            mEetComment.setHint("有爱评论，说点好听的~");
        } else {
            mEetComment.setHint(hint);
        }
    }

    public void setContent(String content) {
        // Null or empty content is ignored, so any text already in the box stays.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        mEetComment.setText(content);
    }

    private void saveCache() {
        // Hands the trimmed text to the cache listener. It is called from dismiss() and from the
        // dialog's dismiss listener, and does nothing once the listener has been detached.
        if (mCacheListener == null || mEetComment.getText() == null) {
            return;
        }

        String content = mEetComment.getText().toString().trim();
        mCacheListener.onSaveCache(content);
    }

    // 弹出输入键盘 - 以便外界调用
    public void showKeyboard() {
        // Clearing the flag first means the next keyboard event, through updateBottomMargin, hides
        // the emoji panel.
        mIsShowEmojiKeyboard = false;

        mEetComment.requestFocus();
        // The keyboard is opened 300 ms after focus is requested, not at once.
        DelayUtils.doSomethingInDelay(300, () -> UIUtil.showKeyboard(getContext(), mEetComment));
    }

    // 隐藏输入键盘 - 内部调用
    private void hideKeyboard() {
        UIUtil.hideKeyboard(getContext(), mEetComment);
    }

    // 设置图片 - 外界调用
    public void setLocalMedias(List<LocalMedia> imagesList) {
        // New paths go after existing ones, and only image MIME types are kept. With 2 paths
        // present and input [image, video, image], the images land at indices 2 and 3 and only
        // those two are uploaded.
        showKeyboard();

        List<LocalMedia> localMedias = new ArrayList<>();
        int index = mDragImages.size();
        for (LocalMedia localMedia : imagesList) {
            if (PictureMimeType.getMimeType(localMedia.getMimeType()) == PictureMimeType.ofImage()) {
                mDragImages.add(index, localMedia.getCompressPath());
                localMedias.add(localMedia);
                index++;
            }
        }

        boolean hasImages = !ArrayAndListUtils.isListEmpty(mDragImages);
        // The strip is shown whenever any path exists, including ones from earlier calls.
        mLlImages.setVisibility(VisibleUtils.getVisibleOrGone(hasImages));

        mCommentPictureAdapter.setNewData(mDragImages);

        if (!ArrayAndListUtils.isListEmpty(localMedias)) {
            uploadPics(localMedias);
        }
    }

    public void show() {
        // The dialog opens only through the login check; showWhenLogined runs as its callback.
        LoginUtils.checkLoginStatusAndPerform(() -> showWhenLogined());
    }

    private void showWhenLogined() {
        // With no current activity nothing is shown and mCustomDialog stays null.
        BaseActivity activity = BmyApp.getCurrentBaseActivity();
        if (activity == null) {
            return;
        }

        mCustomDialog = CustomDialog.show(activity, this)
                .setCancelable(true)
                .setOnShowListener(dialog -> {
                    // The keyboard is requested only when the dialog reports itself shown.
                    if (dialog.isShow) {
                        showKeyboard();
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        saveCache();
                    }
                })
                .setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * Saves first, then closes. Nulling mCustomDialog makes a repeat call only save again.
     */
    private void dismiss() {
        saveCache();

        if (mCustomDialog != null) {
            mCustomDialog.doDismiss();
            mCustomDialog = null;
        }
    }

    private void publishWhenReady() {
        float starRating = mCsvStar.getStarRating();
        int level = (int) starRating;
        Integer levelValue = level * 2;

        // A null text gets the same empty-content toast as onClickPublish.
        if (mEetComment.getText() == null) {
            ToastUtils.showSystemShortMessage("回复内容不能为空哦~");
            return;
        }

        String content = mEetComment.getText().toString().trim();

        List<String> imageIds = new ArrayList<>();
        for (String path : mDragImages) {
            for (BmyLocalMediaBean bean : mUploadedPicsList) {
                if (bean.getLocalMedia().getCompressPath().equals(path)) {
                    imageIds.add(bean.getId());
                    break;
                }
            }
        }

        // Closing through the close button runs dismiss(), which saves the cache, before the
        // listener receives the content.
        if (mListener != null) {
            mIbClose.callOnClick();

            if (mType == CommentToType.Diary || mType == CommentToType.EduArticle) {
                mListener.onClickPublish(content, null, null);
            } else {
                mListener.onClickPublish(content, null, null);
            }
        }

        // 清空缓存
        if (mCacheListener != null) {
            // The clear runs after the close above has saved, so the saved text is wiped.
            mCacheListener.onClearCache();
            // The dialog's dismiss listener runs later and would save the sent text again.
            mCacheListener = null;
        }
    }

    /**
     * Three cases. If the panel is showing, the keyboard is reopened. If the keyboard is closed
     * (height 0), the panel is shown directly. Otherwise the flag is set and the keyboard hidden;
     * the resulting height-0 event makes updateBottomMargin show the panel.
     */
    private void onClickKeyboardExchange() {
        if (mIsShowEmojiKeyboard) {
            mIsShowEmojiKeyboard = false;

            // 打开键盘
            showKeyboard();
        } else {
            if (mKeyboardHeight == 0) { // 假如键盘之前隐藏
                // 显示表情键盘
                mIsShowEmojiKeyboard = true;
                showEmojiKeyboard();
            } else {
                // 隐藏键盘
                mIsShowEmojiKeyboard = true;
                hideKeyboard();
            }
        }
    }

    /**
     * Shows the panel and swaps the toggle icon to the keyboard hint.
     */
    private void showEmojiKeyboard() {
        Drawable drawable = ResUtils.getDrawable(R.drawable.ic_keyboard_keyboard_tip);
        mIbExchange.setImageDrawable(drawable);
        VisibleUtils.setVISIBLE(mRlEmojiKeyboard);
    }

    /**
     * Hides the panel and restores the emoji hint icon.
     */
    private void hideEmojiKeyboard() {
        Drawable drawable = ResUtils.getDrawable(R.drawable.ic_keyboard_emoji_tip);
        mIbExchange.setImageDrawable(drawable);
        VisibleUtils.setGONE(mRlEmojiKeyboard);
    }

    /**
     * Zero heights are skipped, so after the keyboard closes the panel keeps the last real
     * keyboard height.
     */
    private void updateEmojiKeyboardHeight() {
        if (mKeyboardHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mRlEmojiKeyboard.getLayoutParams();
            layoutParams.height = mKeyboardHeight;
            mRlEmojiKeyboard.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sends a DEL key down and up to the text box, so deleting behaves like the keyboard's
     * backspace at the cursor.
     */
    private void onClickEmojiDelete() {
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        mEetComment.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        mEetComment.onKeyUp(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * Returns null for an empty or null list, otherwise one item per emoji with no title row.
     */
    private List<EmojiSectionItem> getHotEmojiSectionData(List<EmojiBean> emojis) {
        if (ArrayAndListUtils.isListEmpty(emojis)) {
            return null;
        }

        List<EmojiSectionItem> sectionItems = new ArrayList<>();

        for (EmojiBean emojiBean : emojis) {
            EmojiSectionItem item = new EmojiSectionItem(emojiBean);
            sectionItems.add(item);
        }

        return sectionItems;
    }

    /**
     * Builds a sectioned list: a title row then the items for each non-empty list. If both lists
     * are empty, the result is an empty list, not null.
     */
    private List<EmojiSectionItem> getRecentAndAllEmojiSectionData(List<EmojiBean> recentList, List<EmojiBean> allList) {
        List<EmojiSectionItem> sectionItems = new ArrayList<>();

        if (!ArrayAndListUtils.isListEmpty(recentList)) {
            EmojiSectionItem recentTitleItem = new EmojiSectionItem(true, "最近使用");
            sectionItems.add(recentTitleItem);

            for (EmojiBean emojiBean : recentList) {
                EmojiSectionItem item = new EmojiSectionItem(emojiBean);
                sectionItems.add(item);
            }
        }

        if (!ArrayAndListUtils.isListEmpty(allList)) {
            EmojiSectionItem recentTitleItem = new EmojiSectionItem(true, "所有表情");
            sectionItems.add(recentTitleItem);

            for (EmojiBean emojiBean : allList) {
                EmojiSectionItem item = new EmojiSectionItem(emojiBean);
                sectionItems.add(item);
            }
        }

        return sectionItems;
    }

    /**
     * Keeps the input order and returns a new list without any emoji whose unicode appears in the
     * array below; repeats in the array change nothing.
     */
    private List<EmojiBean> filterUnavailableEmojis(List<EmojiBean> orignlEmojis) {
        List<EmojiBean> emojis = new ArrayList<>();
        String[] badUnicodes = {"🤪", "🤯", "🤣", "🤤", "🤩", "🤨", "🤧", "🤥", "🤮", "🤠", "🤡", "🤠", "🤠", "🤭", "🤥", "🤫", "🤛", "🤭", "🤞", "🤝", "🧐", "🤟", "🤲", "🤜", "🤚", "🤙", "🖖"};
        List<String> badUnicodeList = ArrayAndListUtils.arrayToList(badUnicodes);
        for (EmojiBean bean : orignlEmojis) {
            if (!badUnicodeList.contains(bean.getUnicode())) {
                emojis.add(bean);
            }
        }
        return emojis;
    }

    private void onClickCamera() {
        getPicturesByGallery();
    }

    // 点击发布
    private void onClickPublish() {
        // Set before any check so an upload that finishes during the wait can call
        // publishWhenReady; it is cleared again on empty text.
        mIsPublishing = true;

        // 校验输入内容
        if (mEetComment.getText() == null || TextUtils.isEmpty(mEetComment.getText().toString().trim())) {
            ToastUtils.showSystemShortMessage("回复内容不能为空哦~");
            mIsPublishing = false;
            return;
        }

        if (mDragImages.size() > 0) {
            // While uploads are running, only a wait dialog is shown; onAllImagesUploadSuccess
            // publishes later because mIsPublishing is set.
            if (mUploadHelper.isImageUploading()) {
                WaitDialog.show(BmyApp.getCurrentBaseActivity(), "上传图片中...")
                        .setCancelable(true);
                return;
            }

            // 还有未上传成功的图片 - 重新上传
            List<LocalMedia> uploadFailedImages = mUploadHelper.getUploadFailedImages();
            // Failed images are sent again through mUploadHelper, whose listener is the one set by
            // the latest uploadPics call.
            if (!mUploadHelper.isImageUploadSuccess() && uploadFailedImages.size() > 0) {
                WaitDialog.show(BmyApp.getCurrentBaseActivity(), "上传图片中...")
                        .setCancelable(true);
                mUploadHelper.uploadImagesForLocalMedia(uploadFailedImages, mPresenter);
                return;
            }
        }

        // Reached with no pictures, or when every picture has uploaded.
        publishWhenReady();
    }

    // 上传图片 - assetList为压缩的图片
    private void uploadPics(List<LocalMedia> assetList) {
        // Each call replaces the upload listener, so only the latest listener gets later events.
        if (ArrayAndListUtils.isListEmpty(assetList)) {
            return;
        }

        mUploadHelper.setImageUploadListener(new UploadHelper.ImageUploadListener() {
            @Override
            public void onImageUploadSuccess(BmyLocalMediaBean bmyLocalMediaBean) {
                // Each success is recorded so publishWhenReady can match it to a path in
                // mDragImages.
                mUploadedPicsList.add(bmyLocalMediaBean);
            }

            @Override
            public void onImageUploadFailed(BmyLocalMediaBean bmyLocalMediaBean) {

            }

            @Override
            public void onAllImagesUploadSuccess() {
                // Publishes automatically only if the user has already pressed publish.
                if (mIsPublishing) {
                    WaitDialog.dismiss();
                    publishWhenReady();
                }
            }

            @Override
            public void onAnyImagesUploadFailed(List<LocalMedia> failedList) {
                // Any failure closes the wait dialog and clears mIsPublishing, so the next press
                // retries through onClickPublish.
                WaitDialog.dismiss();
                ToastUtils.showShort("部分图片上传失败");
                resetPublishBtnState();
            }
        });

        mUploadHelper.uploadImagesForLocalMedia(assetList, mPresenter);
    }

    // 从相册选择图片
    private void getPicturesByGallery() {
        // Needs a current activity, both for the permission request and as the gallery host.
        BaseActivity activity = BmyApp.getCurrentBaseActivity();
        if (activity == null) {
            return;
        }

        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        // Allows only the remaining slots and returns compressed images to the
                        // activity's result callback with request code 188; a refused permission
                        // shows a toast.
                        PictureSelector.create(activity)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_default_style)
                                .maxSelectNum(getCurMaxSelectPicNum())
                                .minSelectNum(1)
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
     * The margin always equals the keyboard height. The panel shows only when the flag is set and
     * the keyboard is closed: closing with the flag set gives margin 0 and the panel visible;
     * opening to 800 px gives margin 800 with the panel hidden.
     */
    private void updateBottomMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRcrlContainer.getLayoutParams();
        if (mIsShowEmojiKeyboard && mKeyboardHeight == 0) {
            showEmojiKeyboard();
            layoutParams.bottomMargin = mKeyboardHeight;
        } else {
            hideEmojiKeyboard();
            layoutParams.bottomMargin = mKeyboardHeight;
        }
        mRcrlContainer.setLayoutParams(layoutParams);
    }

    /**
     * The emoji always goes at the end, not at the cursor. Existing text is trimmed first, so
     * trailing spaces are lost, and the cursor moves to the end.
     */
    private void appendEmoji(String emoji) {
        if (!TextUtils.isEmpty(mEetComment.getText())) {
            emoji = mEetComment.getText().toString().trim() + emoji;
        }

        mEetComment.setText(emoji);
        mEetComment.setSelection(emoji.length());
    }

    // 当前可选择的图片数量
    private int getCurMaxSelectPicNum() {
        // Can reach 0 once nine paths are held.
        return mMaxPicSelectNum - mDragImages.size();
    }

    // 重置发布相关状态(评论)
    private void resetPublishBtnState() {
        // Only clears the flag; the button's look still follows onTextChanged.
        mIsPublishing = false;
    }

    /**
     * The adapter and the touch callback share mDragImages, so a drag reorders the same list that
     * publishWhenReady reads.
     */
    private void setupPictureRecyclerView() {
        mCommentPictureAdapter = new CommentPictureAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvImages.setLayoutManager(linearLayoutManager);
        mRvImages.setAdapter(mCommentPictureAdapter);

        mTouchCallBack = new CommentPictureTouchCallBack(mCommentPictureAdapter, mDragImages, mRcrlContainer);
        mItemTouchHelper = new ItemTouchHelper(mTouchCallBack);
        mItemTouchHelper.attachToRecyclerView(mRvImages);

        // 长按拖拽图片
        mRvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvImages) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Dragging starts only on long press.
                mItemTouchHelper.startDrag(vh);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }
        });

        mTouchCallBack.setDragListener(new CommentPictureTouchCallBack.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                // The delete area shows the dark colour and its second text when the picture is
                // over it, and the light colour otherwise.
                if (isDelete) {
                    mTvDelete.setBackgroundResource(R.color.post_picture_red_dark);
                    mTvDelete.setText(getResources().getString(R.string.post_picture_delete_s));
                } else {
                    mTvDelete.setBackgroundResource(R.color.post_picture_red_light);
                    mTvDelete.setText(getResources().getString(R.string.post_picture_delete_d));
                }
            }

            @Override
            public void dragState(boolean isStart) {
                if (isStart) {
                    mTvDelete.setVisibility(VISIBLE);
                } else {
                    mTvDelete.setVisibility(GONE);
                }
            }

            @Override
            public void clearView() {
                // Runs after a drag ends; the strip hides once the last picture has been removed.
                boolean hasImages = !ArrayAndListUtils.isListEmpty(mDragImages);
                mLlImages.setVisibility(VisibleUtils.getVisibleOrGone(hasImages));
            }

            @Override
            public boolean canDropOver(int position) {
                // Any position accepts a drop, so pictures can be reordered freely.
                return true;
            }
        });
    }

    private void setupHotEmojiRecyclerView() {
        // Each cell is one eighth of the screen width: 1080 px gives 135 px.
        int size = DisplayInfoUtils.getInstance().getWidthPixels() / 8;
        mHotEmojiAdapter = new EmojiSectionAdapter(size);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvHotEmojis.setLayoutManager(manager);
        mRvHotEmojis.setAdapter(mHotEmojiAdapter);

        // 点击
        mHotEmojiAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap on a hot emoji inserts it three times in a row.
            EmojiSectionItem item = (EmojiSectionItem) mHotEmojiAdapter.getData().get(position);
            String emoji = item.t.getUnicode();
            String newEmoji = emoji + emoji + emoji;
            appendEmoji(newEmoji);
        });
    }

    private void setupRecentAndAllEmojiRecyclerView() {
        int size = DisplayInfoUtils.getInstance().getWidthPixels() / 8;
        mRecentAndAllEmojiAdapter = new EmojiSectionAdapter(size);

        // Eight columns match the width/8 cell size, so each row fills the screen.
        final int numColumns = 8;
        GridLayoutManager manager = new GridLayoutManager(getContext(), numColumns);
        mRvRecentAndAllEmojis.setLayoutManager(manager);
        mRvRecentAndAllEmojis.setAdapter(mRecentAndAllEmojiAdapter);

        // 点击
        mRecentAndAllEmojiAdapter.setOnItemClickListener((adapter, view, position) -> {
            EmojiSectionItem item = (EmojiSectionItem) mRecentAndAllEmojiAdapter.getData().get(position);
            String emoji = item.t.getUnicode();
            appendEmoji(emoji);
        });

        // header view
        CustomSeparatorView headerView = new CustomSeparatorView(getContext());
        // A transparent spacer of 14 dp above the grid, and one of 50 dp below it.
        headerView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
        headerView.setHeight((int) ResUtils.getDimens(R.dimen.dp_14));
        mRecentAndAllEmojiAdapter.setHeaderView(headerView);

        CustomSeparatorView footerView = new CustomSeparatorView(getContext());
        footerView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
        footerView.setHeight((int) ResUtils.getDimens(R.dimen.dp_50));
        mRecentAndAllEmojiAdapter.setFooterView(footerView);

        // 初始化将键盘隐藏
        VisibleUtils.setGONE(mRlEmojiKeyboard);
    }

    /**
     * Without this listener, publishWhenReady neither closes the dialog nor passes the content on.
     */
    public void setOnCommentDialogViewListener(OnCommentDialogViewListener listener) {
        mListener = listener;
    }

    /**
     * Once publishing succeeds, publishWhenReady detaches this listener, so later dismisses save
     * nothing.
     */
    public void setOnCommentCacheListener(OnCommentCacheListener listener) {
        mCacheListener = listener;
    }

    /**
     * Publish callback. imageIds and score may be null, and content is trimmed and not empty.
     */
    public interface OnCommentDialogViewListener {
        /*
         *@param: [imageIds] 图片id列表 - 可能为空
         */
        void onClickPublish(String content, List<String> imageIds, Integer score);
    }

    /**
     * onSaveCache gets the trimmed text whenever the dialog closes; onClearCache is called once
     * after a publish.
     */
    public interface OnCommentCacheListener {
        void onSaveCache(String content);

        void onClearCache();
    }
}
