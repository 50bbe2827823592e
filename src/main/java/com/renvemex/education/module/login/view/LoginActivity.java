/*
 * Runs the login screen: a swipeable banner of captions, an agreement checkbox, WeChat and phone
 * login buttons, and links to the agreement pages. Both login buttons work only after the checkbox
 * is ticked. A WeChat login click shows a loading dialog and hands off to PublicFunction. The
 * result then comes back as EventBus events: a callback event triggers the credential exchange, a
 * cancel-or-failed event only dismisses the dialog, and a user-info update ends the flow. That
 * last step routes to phone binding or to the main screen.
 */
package com.renvemex.education.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.event.WXLoginCallBackEvent;
import com.renvemex.education.event.WXLoginCancelOrFailedEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Home.model.HomeNavTapBean;
import com.renvemex.education.module.Main.WebActivity;
import com.renvemex.education.module.login.model.LoginBean;
import com.renvemex.education.module.login.presenter.WXLoginPresenter;
import com.renvemex.education.module.login.view.other.BannerLoginHolder;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    /**
     * Returns without starting anything when LoginActivity is already the current activity, so
     * repeated login prompts do not stack duplicate screens.
     */
    public static void start(Context context) {
        if (BmyApp.isCurrentActivitySame(LoginActivity.class)) {
            return;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @BindView(R.id.iv_agree) ImageView mIvAgree;
    @BindView(R.id.banner) BannerViewPager mBanner;
    /**
     * Starts unticked on every launch. agreeOrNot flips it, and both wxLogin() and phoneLogin()
     * check it before doing anything.
     */
    private boolean mIsAgree = false;

    @Override protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override protected boolean isRegisterEventBus() {
        return true;
    }

    @Override protected int swipeBackDirection() {
        return 4;
    }

    @Override protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);
        setupBannerView();
    }

    @Override protected void setupEvents() {

    }

    /**
     * Fetches random navigation bars and stores them as the full interest list only when no
     * interests are saved locally. A failed fetch is ignored, so the screen still works without
     * them.
     */
    @Override protected void loadData() {
        if (!ConfigUtils.getInstance().hasLocalInterests()) {
            PublicPresenter.getRandomHomeNavigationBars(presenter, new PublicListener.OnListHomeNavigationBarsListener() {
                @Override public void listHomeNavigationBarsSuccess(List<HomeNavTapBean> list, MetaDataBean pageMetaData) {
                    ConfigUtils.getInstance().setAllInterestTaps(list);
                }

                @Override public void listHomeNavigationBarsFailed(boolean isEmpty, String message) {}
            });
        }
    }

    /**
     * Exchanges the WeChat credentials carried by the event for an app login. On success
     * LoginUtils takes over. Failure and cancel dismiss the loading dialog and show a toast.
     */
    private void wxLogin(WXLoginCallBackEvent event) {
        PublicPresenter.wxLogin(presenter, event.getOpenId(), event.getUnionId(), event.getAccessToken(), event.getRefreshToken(), event.getExpiresIn(), new PublicListener.OnWxLoginListener() {
            @Override public void loginSuccess(LoginBean loginBean) {
                LoginUtils.getInstance().login(loginBean, presenter);
            }

            @Override public void loginFailed(boolean isEmpty, String msg) {
                dismissLoadingDialog();
                ToastUtils.showSystemShortMessage("登录失败");
            }

            @Override public void loginCancel() {
                dismissLoadingDialog();
                ToastUtils.showSystemShortMessage("取消登录");
            }
        });
    }

    /**
     * Ends the loading dialog that wxLogin() opened. A user with an empty mobile number goes to
     * phone binding instead of the main screen. For example, a first WeChat login whose stored
     * mobile is "" opens the bind page.
     */
    private void getUserInfoSuccess() {
        dismissLoadingDialog();

        if (TextUtils.isEmpty(UserInfoUtils.getInstance().getMobile())) {
            PageFunction.startPhoneBind();
            return;
        }

        PageFunction.startMainActivityWithCheckInterests(presenter);
    }

    /**
     * Builds four two-line captions ("\n" splits each one). Looping and autoplay are off, so the
     * user swipes by hand and the last page does not wrap to the first. Page clicks do nothing.
     */
    private void setupBannerView() {
        List<String> list = new ArrayList<>();
        list.add("亲子教育的\n超全指南");
        list.add("超精彩的\n亲子生活和推荐");
        list.add("超全的\n教育品牌资料库");
        list.add("超真实的\n爸妈点评和社区");

        int normalColor = Color.parseColor("#CCffffff");
        int selectedColor = Color.parseColor("#4DFFFFFF");
        // The indicator uses two widths, 8dp and 16dp, with an 8dp height and a 10dp gap.
        mBanner.setIndicatorVisibility(View.VISIBLE)
            .setIndicatorColor(selectedColor, normalColor)
            .setIndicatorGravity(0)
            .setIndicatorStyle(4)
            .setIndicatorGap(BannerUtils.dp2px(10))
            .setIndicatorHeight(BannerUtils.dp2px(8))
            .setIndicatorWidth(BannerUtils.dp2px(8), BannerUtils.dp2px(16))
            .setIndicatorMargin(0, 0, 0, 0)
            .setHolderCreator(BannerLoginHolder::new)
            .setOnPageClickListener(position -> {})
            .setInterval(3000)
            .setCanLoop(false)
            .setAutoPlay(false)
            .create(list);
    }

    /**
     * Finishes this screen and drops any pending login callback, so a later login does not fire
     * it. A user who still has no saved interests is then sent to pick them.
     */
    @OnClick(R.id.cbtn_close) void close() {
        BmyApp.finishCurrentActivity();
        LoginUtils.getInstance().clearLoginCallback();

        if (!ConfigUtils.getInstance().hasLocalInterests()) {
            ChooseInterestActivity.start(this);
        }
    }

    @OnClick(R.id.ll_wx) void wxLogin() {
        if (mIsAgree) {
            // The dialog stays up until a cancel-or-failed event, a failed or cancelled exchange
            // in wxLogin(event), or a user-info update dismisses it.
            showLoadingDialog();
            PublicFunction.wxLoginOrBind(this);
        } else {
            ToastUtils.showShort("登录需要同意并勾选《用户协议》和《隐私条款》");
        }
    }

    @OnClick(R.id.ll_phone) void phoneLogin() {
        if (mIsAgree) {
            PageFunction.startPhoneLogin();
        } else {
            ToastUtils.showShort("登录需要同意并勾选《用户协议》和《隐私条款》");
        }
    }

    @OnClick({R.id.iv_agree, R.id.tv_agree}) void agreeOrNot() {
        // Toggles the flag (true becomes false and back). The icon is set from the new value so it
        // always matches the flag.
        mIsAgree ^= true;
        mIvAgree.setImageResource(mIsAgree ? R.drawable.ic_selected_user : R.drawable.ic_un_select_user);
    }

    @OnClick(R.id.tv_agreement_register) void registerDetail() {
        WebActivity.startForNoLogin(getContext(), "https://www.company.example/user-registration-aggrement.html");
    }

    @OnClick(R.id.tv_agreement_privacy) void privacyDetail() {
        WebActivity.startForNoLogin(getContext(), "https://www.company.example/privacy-policy.html");
    }

    /**
     * Events can be delivered after the activity is destroyed. The isDestroyed() check keeps the
     * dialog and views of a dead screen from being touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onWXLoginCancelOrFailedEvent(WXLoginCancelOrFailedEvent event) {
        if (isDestroyed()) return;

        dismissLoadingDialog();
    }

    /**
     * Starts the credential exchange only while this screen is alive. The same guard applies here
     * as in the other handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onWXLoginCallBackEvent(WXLoginCallBackEvent event) {
        if (isDestroyed()) return;

        wxLogin(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDestroyed()) return;

        getUserInfoSuccess();
    }
}
