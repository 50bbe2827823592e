/*
 * Lets a logged-in user edit their nickname, introduction and avatar, then sends the changes
 * through UserInfoUtils. initView fills the screen from the cached UserBean. The showName and
 * showIntroduction helpers trim text, toggle the name hint and keep mName and mIntroduction in
 * step with what is shown. Tapping the avatar row opens a two-option sheet and starts a picture
 * selector with request code 188. onActivityResult then uploads the compressed image and stores
 * the returned id in mAvatarId. Two flags link saving and uploading: a save tapped while
 * mIsUploadAvatar is true only sets mIsUpdating, and the upload-complete callback then calls
 * updateUserInfo itself.
 */
package com.renvemex.education.module.Mine.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvemex.basic.ui.EditTextWithScrollView;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.SuccessFailedListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.BmyLocalMediaBean;
import com.renvemex.education.common.Dialog.BottomChooseDialogView;
import com.renvemex.education.common.View.CustomBottomBtn;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.DelayUtils;
import com.renvemex.education.util.GlideEngine;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.KeyboardHelper;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MaxTextLengthFilter;
import com.renvemex.education.util.SolveEditTextScrollConflict;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UploadHelper;
import com.renvemex.education.util.UserInfoUtils;
import com.gcssloop.widget.RCImageView;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserInfoEditActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.cbb_save)
    CustomBottomBtn mCbbSave;
    @BindView(R.id.rciv_avatar)
    RCImageView mRcivAvatar;
    
    @BindView(R.id.tv_name_hint)
    TextView mTvHintName;
    @BindView(R.id.et_name)
    EditText mEtName;

    @BindView(R.id.tv_introduction_size)
    TextView mTvIntroductionSize;
    @BindView(R.id.et_introduction)
    EditTextWithScrollView mEtIntroduction;

    private KeyboardHelper mKeyboardHelper;

    private UserBean mUser;

    /**
     * Last non-empty name accepted by showName, cut to at most 16 characters; this value, not the
     * raw EditText text, is what goes into the request map.
     */
    private String mName;
    private String mIntroduction;

    /**
     * Used by the character counter and by the trimming in showIntroduction; the input filter
     * built in initView is given the number 80 separately.
     */
    private final int MAX_INTRODUCTION_LENGTH = 80;
    private MaxTextLengthFilter mFilter;

    /**
     * Id returned by a successful avatar upload; updateUserInfo adds the "avatar" key only when
     * this is non-empty.
     */
    private String mAvatarId;
    /**
     * Set when save passes the name check and only ever set to true here, so
     * onAllImagesUploadSuccess submits the form whenever a save has been tapped.
     */
    private boolean mIsUpdating;
    /**
     * True from the start of an upload until its per-image success or failure callback; while it
     * is true, save shows a wait dialog instead of submitting.
     */
    private boolean mIsUploadAvatar;

    public static void start(Context context) {
        // The launch is passed as a callback to LoginUtils.checkLoginStatusAndPerform rather than
        // run directly.
        LoginUtils.checkLoginStatusAndPerform(() -> context.startActivity(new Intent(context, UserInfoEditActivity.class)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);

        // initView dereferences the cached user with no null check, so a user must already be
        // stored in UserInfoUtils.
        mUser = UserInfoUtils.getInstance().getUserBean();
        mName = mUser.getNickname();
        mIntroduction = mUser.getEduAuthorIntroduction();

        mEtIntroduction.setOnTouchListener(new SolveEditTextScrollConflict(mEtIntroduction));
        mEtIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with 25 characters typed, the counter reads "25/80".
                String inputLength = mEtIntroduction.getText().length() + "/" + MAX_INTRODUCTION_LENGTH;
                mTvIntroductionSize.setText(inputLength);
            }
        });

        mFilter = new MaxTextLengthFilter(80);
        // The filter passes a count to this listener, which shows it in a toast.
        mFilter.setOnMaxTextLengthFilterListener((count) -> ToastUtils.showShort("最多只能输入" + count + "个字"));
        mEtIntroduction.setFilters(new InputFilter[]{mFilter});

        // These calls run after the watcher is attached, so setting a stored 12-character
        // introduction shows "12/80" at once.
        showName(mName);
        showIntroduction(mIntroduction);
        showAvatar(mUser.getHeadimgurl());
    }

    @Override
    protected void setupEvents() {
        mCbbSave.setCustomBottomBtnListener(() -> {
            // Hiding first also re-renders the fields, so the name check below sees text the user
            // may still have been typing.
            hideKeyboard();

            // Only the nickname is required; an empty introduction is allowed.
            if (TextUtils.isEmpty(mEtName.getText().toString())) {
                ToastUtils.showShort("昵称不能为空");
                return;
            }

            mIsUpdating = true;
            // While an avatar upload is still running, only the wait dialog is shown;
            // onAllImagesUploadSuccess later calls updateUserInfo because mIsUpdating is now true.
            if (!mIsUploadAvatar) {
                updateUserInfo();
            } else {
                WaitDialog.show(this, "上传图片中...").setCancelable(true);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the helper that showInput attached and clears the field, so a later showInput
        // attaches a new one.
        if (mKeyboardHelper != null) {
            mKeyboardHelper.detach();
            mKeyboardHelper = null;
        }
    }

    /**
     * Re-runs the show helpers on the current text so that mName and mIntroduction hold the
     * trimmed values before the map is built. For example, a 20-character name is sent as its
     * first 16 characters. On success it toasts and finishes the current activity after 500 ms; on
     * failure it only toasts and leaves the screen open for another try.
     */
    private void updateUserInfo() {
        showName(mEtName.getText().toString());
        showIntroduction(mEtIntroduction.getText().toString());

        WaitDialog.show(this, "更新中...").setCancelable(true);

        HashMap<String, Object> map = new HashMap<>();
        map.put("nickname", mName);
        map.put("eduAuthorIntroduction", mIntroduction);
        if (!TextUtils.isEmpty(mAvatarId)) {
            map.put("avatar", mAvatarId);
        }
        UserInfoUtils.getInstance().updateUserInfo(map, presenter, true, new SuccessFailedListener() {
            @Override
            public void onSuccess() {
                WaitDialog.dismiss();

                ToastUtils.showSystemShortMessage("更新成功");

                DelayUtils.doSomethingInDelayOnUiThread(getActivity(), 500, BmyApp::finishCurrentActivity);
            }

            @Override
            public void onFailed(boolean isNetError, String errorMsg) {
                WaitDialog.dismiss();
                ToastUtils.showSystemShortMessage("更新失败");
            }
        });
    }

    @OnClick(R.id.ll_avatar)
    void onClickAvatar() {
        hideKeyboard();

        BottomChooseDialogView view = new BottomChooseDialogView(getContext());
        // The first choice opens the camera and the second opens the gallery; both lead back to
        // onActivityResult.
        view.setListener(null, "拍照", "从手机相册选择", new BottomChooseDialogView.OnBottomChooseDialogTwoChoose() {
            @Override
            public void onClickChoose1() {
                getPicturesByCamera();
            }

            @Override
            public void onClickChoose2() {
                getPicturesByGallery();
            }
        });
        view.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 188: request code used by the picture selector calls below
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // An empty result list, for example when nothing was picked, leaves the avatar and
            // flags unchanged.
            if (result.size() == 0) {
                return;
            }

            // Both selector calls set maxSelectNum(1), so only the first entry is used;
            // compress(true) makes the compressed path the file to show and upload.
            LocalMedia localMedia = result.get(0);
            String path = localMedia.getCompressPath();
            List<String> paths = Collections.singletonList(path);
            // The local image is shown straight away, before the upload finishes.
            showAvatar(localMedia.getCompressPath());

            UploadHelper<BasePresenter> uploadHelper = new UploadHelper();
            uploadHelper.setImageUploadListener(new UploadHelper.ImageUploadListener() {
                @Override
                public void onImageUploadSuccess(BmyLocalMediaBean resultBean) {
                    // Keeping the id lets the next updateUserInfo call include the "avatar" key.
                    mAvatarId = resultBean.getId();
                    mIsUploadAvatar = false;
                }

                @Override
                public void onImageUploadFailed(BmyLocalMediaBean resultBean) {
                    mIsUploadAvatar = false;
                }

                @Override
                public void onAllImagesUploadSuccess() {
                    // Submits only when save was tapped during the upload; the dialog is attached
                    // to whatever activity BmyApp reports as current.
                    if (mIsUpdating) {
                        WaitDialog.show(BmyApp.getCurrentBaseActivity(), "图片上传完成...").setCancelable(true);
                        updateUserInfo();
                    }
                }

                @Override
                public void onAnyImagesUploadFailed(List<LocalMedia> resultList) {
                    ToastUtils.showShort("部分图片上传失败");
                }
            });

            // Set before the upload starts, so a save tapped in the meantime waits for the upload.
            mIsUploadAvatar = true;
            uploadHelper.uploadImagesForString(paths, presenter);
        }
    }

    private void showAvatar(String avatarUrl) {
        ImageLoader.userIcon(mRcivAvatar, avatarUrl);
    }

    private void getPicturesByGallery() {
        // Returns without a prompt when there is no activity to host the permission request.
        if (getActivity() == null) {
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single boolean that is true only if every requested permission is
        // granted. Here the gallery opens for one image with compression, and the result returns
        // with code 188.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                PictureSelector.create(UserInfoEditActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .sizeMultiplier(1f)
                        .isCamera(false)
                        .compress(true)
                        .cutOutQuality(90)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .previewEggs(true)
                        .forResult(188);
            } else {
                ToastUtils.showSystemShortMessage("读写手机存储权限已关闭，无法使用该功能");
            }
        });
    }

    private void getPicturesByCamera() {
        if (getActivity() == null) {
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        // Same flow as the gallery, but the camera permission is also requested, and compression
        // uses cutOutQuality 50 instead of 90.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .sizeMultiplier(1f)
                        .compress(true)
                        .cutOutQuality(50)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .openClickSound(false)
                        .forResult(188);
            } else {
                ToastUtils.showSystemShortMessage("相机或读写手机存储权限已关闭，无法使用该功能");
            }
        });
    }

    @OnClick({R.id.ll_name, R.id.tv_name_hint})
    void onClickName() {
        showInput();
    }

    private void showInput() {
        // The helper is created on the first name tap and attached to the activity that BmyApp
        // reports as current.
        if (mKeyboardHelper == null) {
            if (BmyApp.getCurrentActivity() != null) {
                mKeyboardHelper = KeyboardHelper.attach(BmyApp.getCurrentActivity());
            }
        }

        // Swaps the hint label for the edit field before the helper focuses it and shows the
        // keyboard.
        VisibleUtils.setVISIBLE(mEtName);
        VisibleUtils.setGONE(mTvHintName);
        mKeyboardHelper.showInput(mEtName);
    }

    public void hideKeyboard() {
        // Does nothing until showInput has created the helper. After that it hides the keyboard,
        // detaches the helper and re-renders both fields, so trimmed text and the hint state
        // follow the current input.
        if (mKeyboardHelper != null) {
            mKeyboardHelper.hideKeyboard(mEtName);
            mKeyboardHelper.detach();

            showName(mEtName.getText().toString());
            showIntroduction(mEtIntroduction.getText().toString());
        }
    }

    private void showName(String name) {
        // For an empty name, the field is cleared and hidden, the hint label is shown and mName
        // keeps its previous value.
        if (name == null || TextUtils.isEmpty(name)) {
            mEtName.setText("");
            mEtName.setHint("点击输入");

            VisibleUtils.setVISIBLE(mTvHintName);
            VisibleUtils.setGONE(mEtName);
            return;
        }

        // Names longer than 16 characters keep their first 16; the result is used as both the text
        // and the hint.
        if (name.length() > 16) {
            name = name.substring(0, 16);
        }

        mName = name;
        mEtName.setText(name);
        mEtName.setHint(name);

        VisibleUtils.setVISIBLE(mEtName);
        VisibleUtils.setGONE(mTvHintName);
    }

    private void showIntroduction(String introduction) {
        // On empty input, mIntroduction takes the empty value.
        if (introduction == null || TextUtils.isEmpty(introduction)) {
            mIntroduction = introduction;
            mEtIntroduction.setText("");
            mEtIntroduction.setHint("点击输入");
            return;
        }

        // Text longer than 80 characters keeps its first 80, for example 95 characters become 80,
        // and the kept text also becomes the hint.
        if (introduction.length() > MAX_INTRODUCTION_LENGTH) {
            introduction = introduction.substring(0, MAX_INTRODUCTION_LENGTH);
        }

        mIntroduction = introduction;
        mEtIntroduction.setText(introduction);
        mEtIntroduction.setHint(mIntroduction);
    }
}
