/*
 * Shows a user's profile page: a header with the user's data, plus a tab pager of that user's
 * notes, likes and, if there are any, articles. The fragment is created either for the logged-in
 * user's own page (isMine) or for a given user id. initVariable picks the id, and initView wires
 * the action bar, the header and the scroll listener. loadData then fetches the user through
 * PublicPresenter and builds the tabs once per distinct user. Event-bus handlers keep the header
 * and tabs in step with logout, follow changes, profile edits and bottom-tab clicks. Cover changes
 * go from the picker through onActivityResult to UploadHelper and then to a profile update.
 */
package com.renvemex.education.module.Mine.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvemex.basic.core.adapter.FixedFragmentPagerAdapter;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.basic.utils.listener.SuccessFailedListener;
import com.renvemex.custom_tablayout.CustomSlidingTablayout;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Bean.BmyLocalMediaBean;
import com.renvemex.education.common.Dialog.BottomChooseDialogView;
import com.renvemex.education.common.Other.ActionFunction;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.event.LogoutEvent;
import com.renvemex.education.event.TabBarClickEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.module.Mine.view.other.HomepageHeaderView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.GlideEngine;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UploadHelper;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.github.iamyours.flingappbarlayout.AppBarLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.ActionBarEx;

public class HomepageFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    // 选择封面图片的请求码
    private static final int REQUEST_CODE_COVER = 188;

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.slidingTabLayout)
    CustomSlidingTablayout mSlidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.hhv_header)
    HomepageHeaderView mHeader;

    /**
     * Retry action for the error and empty states: it shows loading again, reruns loadData and
     * refreshes the tabs that already exist.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;

    private ImageView mIvBack;
    private ImageView mIvSetting;
    private TextView mTvTitle;

    private FixedFragmentPagerAdapter mPagerAdapter;
    private HomepageNoteFragment mHomepageNoteFragment;
    private HomepageLikeFragment mHomepageLikeFragment;
    private HomepageArticleFragment mArticleFragment;

    /**
     * Created with the fragment and reused for every cover upload. uploadPics installs a fresh
     * listener before each upload.
     */
    private UploadHelper<BasePresenter> mUploadHelper = new UploadHelper<>();

    /**
     * Latest offset reported by the app bar. updateNavigation reads it both from the scroll
     * listener and from updateStatusBar.
     */
    private int mVerticalOffset;

    private boolean mIsMine;
    private boolean mIsSelf;
    private String mUserId;

    /**
     * Last user fetched successfully. It stays null until the first fetch returns, and
     * loadUserInfo compares its id with each new result to decide whether to rebuild the tabs.
     */
    private UserBean mUser;

    /**
     * Supplied by the host. When it is unset, the back icon does nothing.
     */
    private SimpleListener mBackClickListener;

    /**
     * Own-page instance: no user id is stored, because initVariable and loadData read the
     * logged-in id from UserInfoUtils each time.
     */
    public static HomepageFragment newInstance() {
        HomepageFragment fragment = new HomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMine", true);
        bundle.putBoolean("isSelf", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Page for another user. isSelf is worked out here, once, when the fragment is created.
     */
    public static HomepageFragment newInstance(String userId) {
        HomepageFragment fragment = new HomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMine", false);
        bundle.putString("userId", userId);
        bundle.putBoolean("isSelf", UserInfoUtils.isSelf(userId));
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setBackClickListener(SimpleListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        // For an own page the id is taken again in loadData, so a later login is picked up.
        if (getArguments() != null) {
            mIsSelf = getArguments().getBoolean("isSelf");
            mIsMine = getArguments().getBoolean("isMine");
            if (!mIsMine) {
                mUserId = getArguments().getString("userId");
            } else {
                mUserId = UserInfoUtils.getInstance().getUserId();
            }
        }
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) mAbe.getView(R.id.iv_back);
        mIvSetting = (ImageView) mAbe.getView(R.id.iv_setting);
        mTvTitle = (TextView) mAbe.getView(R.id.tv_title);

        setHeaderMiniHeight();

        setupHeader();
        setupNavigation();

        mOnClickErrorOrEmptyListener = () -> {
            MultiStateUtils.toLoading(mMsv);
            loadData();

            if (mPagerAdapter != null) {
                mPagerAdapter.notifyDataSetChanged();
            }
        };

        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);

        MultiStateUtils.toLoading(mMsv);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarLightMode(getActivity());
        updateNavigation();
    }

    @Override
    protected void loadData() {
        // The id is read again on each load so that a login or logout since the last load is
        // reflected.
        if (mIsMine) {
            mUserId = UserInfoUtils.getInstance().getUserId();
        }
        boolean isLogined = LoginUtils.getInstance().isLogined();

        // 是自己的主页，但未登录且没有userId
        boolean isMineButUserIdError = mIsMine && !isLogined && TextUtils.isEmpty(mUserId);
        if (isMineButUserIdError) {
            // No fetch is possible here, so the tabs are built without a user. Because the user is
            // not logged in, setupViewPager's article check stops before it reads mUser, which may
            // still be null.
            MultiStateUtils.toContent(mMsv);
            setupViewPager();
        } else {
            reload();
        }
    }

    @Override
    protected void setupEvents() {
        // 返回
        mIvBack.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mBackClickListener != null) {
                    mBackClickListener.onResult();
                }
            }
        });
        // 设置
        mIvSetting.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                PageFunction.startSettingActivity();
            }
        });
    }

    private void reload() {
        // Refresh the existing tabs first. The adapter itself is built again only when a fetch
        // brings another user.
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }

        loadUserInfo();
    }

    private void loadUserInfo() {
        // On failure the page goes to the error state, where a tap runs
        // mOnClickErrorOrEmptyListener and loads again.
        PublicPresenter.getUserInfo(presenter, mUserId, new PublicListener.OnFetchUserAuthInfoListener() {
            @Override
            public void getUserInfoSuccess(UserBean user) {
                MultiStateUtils.toContent(mMsv);
                // Build the tabs for each new user (first fetch, or login as another user). Later
                // fetches of the same user update only the header.
                boolean isNewUser = mUser == null || !mUser.getId().equals(user.getId());
                mUser = user;
                mHeader.setData(mUser);
                if (isNewUser) {
                    setupViewPager();
                }
            }

            @Override
            public void getUserInfoFailed(boolean isNetError, String error) {
                MultiStateUtils.toError(mMsv);
            }
        });
    }

    private void setupHeader() {
        // The listener passes header taps on to cover change, login, follow and the follows or
        // fans lists.
        mHeader.setOnHomepageHeaderViewListener(new HomepageHeaderView.OnHomepageHeaderViewListener() {
            // 点击背景
            @Override
            public void onClickCamera(UserBean user) {
                exchangeCover();
            }

            // 点击头像
            @Override
            public void onClickAvatarOrNickname(ImageView ivAvatar, UserBean user) {
                boolean isLogined = LoginUtils.getInstance().isLogined();
                // Only an own page viewed while logged out reacts to this tap. Every other case
                // ignores it.
                if (mIsMine && !isLogined) {
                    LoginUtils.doIfLogin();
                }
            }

            // 点击关注按钮
            @Override
            public void onClickFollow(UserBean user) {
                ActionFunction.follow(presenter, user);
            }

            // 点击关注数
            @Override
            public void onClickFollows(UserBean user) {
                PageFunction.startFollowOrFansActivity(user.getId(), true);
            }

            // 点击粉丝
            @Override
            public void onClickFans(UserBean user) {
                PageFunction.startFollowOrFansActivity(user.getId(), false);
            }
        });
        // On the first creation of the view mUser is still null. On a recreated view the field is
        // kept, so the last fetched user is shown again.
        if (mIsMine) {
            if (mUser == null) {
                mHeader.setUnLogin();
            } else {
                mHeader.setData(mUser);
            }
        } else {
            mHeader.setData(mUser);
        }
    }

    private void setupViewPager() {
        // New child fragments are made on each call, so every rebuild replaces the earlier tabs
        // and their state.
        mHomepageNoteFragment = HomepageNoteFragment.newInstance(mUserId, mIsMine);
        mHomepageLikeFragment = HomepageLikeFragment.newInstance(mUserId, mIsMine);

        mPagerAdapter = new FixedFragmentPagerAdapter(getChildFragmentManager());
        String[] titles;

        // 如果未登录或者没有发表文章，不显示【文章】页
        boolean needArticle = LoginUtils.getInstance().isLogined() && mUser.getArticlesCount() > 0;
        // The titles and the fragment list are kept in the same order. The offscreen limit equals
        // the tab count, so every tab stays created. For example, a logged-in user with 5 articles
        // gets three tabs and limit 3, while 0 articles gives two tabs and limit 2.
        if (!needArticle) {
            titles = new String[]{"点评", "喜欢"};
            mPagerAdapter.setFragmentList(mHomepageNoteFragment, mHomepageLikeFragment);
            mPagerAdapter.setTitles(titles);
            mViewPager.setOffscreenPageLimit(2);
        } else {
            titles = new String[]{"文章", "点评", "喜欢"};
            mArticleFragment = HomepageArticleFragment.newInstance(mUserId, mIsMine);
            mPagerAdapter.setFragmentList(mArticleFragment, mHomepageNoteFragment, mHomepageLikeFragment);
            mPagerAdapter.setTitles(titles);
            mViewPager.setOffscreenPageLimit(3);
        }

        mViewPager.setAdapter(mPagerAdapter);
        // The first tab is selected in both the pager and the tab strip, so the two agree after
        // each rebuild.
        mViewPager.setCurrentItem(0);
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        mSlidingTabLayout.onPageSelected(0);
    }

    private void setHeaderMiniHeight() {
        // The minimum height is the action bar height plus the status bar height, less 12. It is
        // applied only when positive. For example, 168 + 72 - 12 gives a minimum height of 228.
        int i = (int) ResUtils.getDimens(R.dimen.actionbar_height) + DisplayInfoUtils.getInstance().getStatusBarHeight() - 12;
        if (i > 0) {
            mLlHeader.setMinimumHeight(i);
        }
    }

    private void setupNavigation() {
        // An own page shows the settings icon and hides back; another user's page does the
        // reverse. INVISIBLE keeps each icon's space in the bar.
        if (mIsMine) {
            VisibleUtils.setVISIBLE(mIvSetting);
            VisibleUtils.setINVISIBLE(mIvBack);
        } else {
            VisibleUtils.setVISIBLE(mIvBack);
            VisibleUtils.setINVISIBLE(mIvSetting);
        }
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> {
            mVerticalOffset = offset;
            updateNavigation();
        });
    }

    private void updateNavigation() {
        // total is the negative of the dp_150 dimension, and the bar turns opaque only once the
        // offset falls below it. With total -450, an offset of -500 gives the white bar with the
        // title and a light status bar, while -200 gives the transparent bar.
        int total = -(int) ResUtils.getDimens(R.dimen.dp_150);
        // This runs from updateStatusBar too, which may come before the views are bound, so it
        // checks mAbe first.
        if (mAbe != null) {
            if (total > mVerticalOffset) {
                StatusBarUtil.setStatusBarLightMode(getActivity());
                mAbe.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
                mIvSetting.setImageResource(R.drawable.ic_homepage_setting_white);
                VisibleUtils.setVISIBLE(mTvTitle);
            } else {
                StatusBarUtil.setStatusBarDarkMode(getActivity());
                mAbe.setBackgroundColor(ResUtils.getColor(R.color.transparent));
                mIvSetting.setImageResource(R.drawable.ic_homepage_setting);
                VisibleUtils.setINVISIBLE(mTvTitle);
            }
        }
    }

    private void exchangeCover() {
        BottomChooseDialogView view = new BottomChooseDialogView(getContext());
        // The first choice opens the camera and the second opens the gallery. Both deliver to
        // onActivityResult under REQUEST_CODE_COVER.
        view.setListener(null, "拍照", "相册",
                new BottomChooseDialogView.OnBottomChooseDialogTwoChoose() {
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

    private void getPicturesByGallery() {
        // Both RxPermissions and PictureSelector are built on this fragment, so nothing is started
        // when it is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            // RxPermissions emits true only when every requested permission is granted. If either
            // storage permission is refused, the message is shown instead.
            if (granted) {
                // Exactly one image can be picked, and it is compressed before it is returned.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .sizeMultiplier(1.0f)
                        .isCamera(false)
                        .compress(true)
                        .cutOutQuality(50)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .previewEggs(true)
                        .forResult(REQUEST_CODE_COVER);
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
        // The camera path also needs CAMERA, so refusing any one of the three permissions shows
        // the message instead.
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (granted) {
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .sizeMultiplier(1.0f)
                        .compress(true)
                        .cutOutQuality(50)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .openClickSound(false)
                        .forResult(REQUEST_CODE_COVER);
            } else {
                ToastUtils.showSystemShortMessage("相机或读写手机存储权限已关闭，无法使用该功能");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored. Only the first selected item is used, which
        // matches the single-image limit set on the picker.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_COVER:
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    if (ArrayAndListUtils.isListEmpty(localMediaList)) {
                        return;
                    }
                    LocalMedia localMedia = localMediaList.get(0);

                    // The cover is shown locally before the upload starts, so it stays visible
                    // even if the profile update fails.
                    mHeader.updateCover(localMedia.getPath());
                    uploadPics(localMediaList);
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadPics(List<LocalMedia> localMediaList) {
        if (ArrayAndListUtils.isListEmpty(localMediaList)) {
            return;
        }
        mUploadHelper.setImageUploadListener(new UploadHelper.ImageUploadListener() {
            @Override
            public void onAllImagesUploadSuccess() {

            }

            @Override
            public void onImageUploadSuccess(BmyLocalMediaBean bmyLocalMedia) {
                // The uploaded image's id is saved as the profile's eduCover field. Success or
                // failure of that update is reported only by a toast.
                HashMap<String, Object> map = new HashMap<>();
                map.put("eduCover", bmyLocalMedia.getId());
                UserInfoUtils.getInstance().updateUserInfo(map, presenter, true, new SuccessFailedListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showSystemShortMessage("设置成功");
                    }

                    @Override
                    public void onFailed(boolean isNetError, String error) {
                        ToastUtils.showSystemShortMessage("设置失败");
                    }
                });
            }

            @Override
            public void onImageUploadFailed(BmyLocalMediaBean bmyLocalMedia) {

            }

            @Override
            public void onAnyImagesUploadFailed(List<LocalMedia> fails) {
                ToastUtils.showSystemShortMessage("设置失败");
                // The header is redrawn from the last fetched user, which does not hold the local
                // path shown in onActivityResult. Before any fetch, the local preview stays.
                if (mUser != null) {
                    mHeader.setData(mUser);
                }
            }
        });
        mUploadHelper.uploadImagesForLocalMedia(localMediaList, presenter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Event-bus calls can reach a fragment after it is detached, so the handlers below return
        // early in that case.
        if (isDetached()) {
            return;
        }
        // mUser is kept. A later fetch of the same id updates only the header and does not rebuild
        // the tabs.
        mHeader.setUnLogin();

        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (isDetached() || mUser == null) {
            return;
        }
        // On the logged-in user's own page the follows count moves. On another page updateUser
        // changes only the followed user.
        if (UserInfoUtils.isSelf(mUser.getId())) {
            // With 10 follows, a follow event gives 11 and an unfollow gives 9.
            mUser.setFollowCount(mUser.getFollowCount() + (event.isFollowed() ? 1 : -1));
        } else {
            mUser = event.updateUser(mUser);
        }
        mHeader.setData(mUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDetached()) {
            return;
        }
        // Only an own page reloads. loadData reads the id again and fetches, and the existing tabs
        // are refreshed as well.
        if (mIsMine) {
            loadData();
            if (mPagerAdapter != null) {
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabBarClickEvent(TabBarClickEvent event) {
        if (isDetached()) {
            return;
        }

        // 点击“我的”标签
        if (event.getIndex() == 3) {
            boolean isLogined = LoginUtils.getInstance().isLogined();
            boolean isMineAndLoginedStatus = mIsMine && isLogined;
            // Only an own page with a logged-in user reloads on this tab. The mHeader check covers
            // an event that arrives before the views are bound.
            if (isMineAndLoginedStatus && mHeader != null) {
                reload();
            }
        }
    }
}
