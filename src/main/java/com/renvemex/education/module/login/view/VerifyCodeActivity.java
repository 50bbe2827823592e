/*
 * Sends an SMS verification code to the number passed in the launching intent, then uses the typed
 * code to log in, bind the number, or bind it as a replacement, chosen by the intent's state int.
 * The static start methods store mobile and state, initVariable reads them back, and initView
 * sends the first code at once. When the code view reports the input is complete, finishCodeInput
 * picks the PublicPresenter call for the current state. Some success branches finish the flow
 * directly. The login and token-update branches instead leave completion to the
 * UserInfoUpdateEvent handler, which checks the same state again.
 */
package com.renvemex.education.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.module.login.model.BindBean;
import com.renvemex.education.module.login.model.LoginBean;
import com.renvemex.education.module.login.view.other.VerificationCodeView;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.renvemex.education.util.VCodeCountDownTimerUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyCodeActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.ll_send_success)
    LinearLayout mLlSendSuccess;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.verification)
    VerificationCodeView mVerificationCodeView;
    @BindView(R.id.tv_send)
    TextView mTvSend;

    // state = 0, 是手机号登录/注册
    // state = 5, 是绑定手机号
    // state = 10, 是绑定新手机号
    private int mState;
    /**
     * Fixed country prefix. It goes with sendCode, phoneLogin and the two force-bind calls, while
     * bindPhone and bindPhoneNew receive only the number and code.
     */
    private String mCountryCode = "+86";
    /**
     * Read from the intent extras and shown in mTvPhone. It stays null when the intent has no
     * extras.
     */
    private String mMobile;

    /**
     * State 0 selects the login flow, both in finishCodeInput and in getUserInfoSuccess.
     */
    public static void start4Login(Context context, String mobile) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("state", 0);
        context.startActivity(intent);
    }

    /**
     * State 5 selects the bind flow, which ends on the main screen.
     */
    public static void start4Bind(Context context, String mobile) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("state", 5);
        context.startActivity(intent);
    }

    /**
     * State 10 selects the replace-number flow, which ends on the bind-new success page.
     */
    public static void start4BindNew(Context context, String mobile) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("state", 10);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected BasePresenter initPresenter() {
        // A plain BasePresenter is enough here, because every request goes through
        // PublicPresenter's static helpers with this presenter as an argument.
        return new BasePresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration must stay on, or onUserInfoUpdateEvent never fires and the login and
        // token-update paths never finish.
        return true;
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // Without extras both fields keep their defaults. For example, mState stays 0, so the
        // screen behaves as login with a null number.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mMobile = getIntent().getExtras().getString("mobile");
            mState = getIntent().getExtras().getInt("state");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // The "code sent" row stays hidden until sendCodeSuccess reveals it.
        VisibleUtils.setINVISIBLE(mLlSendSuccess);

        mTvPhone.setText(mMobile);

        // The first code goes out as soon as the views exist, with no tap from the user.
        sendCode();
    }

    @Override
    public void updateStatusBar() {
        StatusBarUtil.setStatusBarLightMode(this);
    }

    @Override
    protected void setupEvents() {
        // Completion of the code input is the only trigger for the login or bind request.
        mVerificationCodeView.setOnVerificationCodeViewListener(new VerificationCodeView.OnVerificationCodeViewListener() {
            @Override
            public void finish() {
                finishCodeInput();
            }
        });

        // Resending uses the same sendCode path, including its loading dialog and a new countdown
        // on success.
        mTvSend.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                sendCode();
            }
        });
    }

    /**
     * Reads the typed code and sends it down the request for the current state. Any mState other
     * than 0, 5 or 10 does nothing.
     */
    private void finishCodeInput() {
        String code = mVerificationCodeView.getContent();

        if (isPhoneLogin()) {
            phoneLogin(code);
        } else if (isPhoneBind()) {
            bindMobile(code);
        } else if (isPhoneBindNew()) {
            bindMobileNew(code);
        }
    }

    /**
     * Runs the final step for the current state once user info has arrived, using the same
     * three-way choice as finishCodeInput.
     */
    private void getUserInfoSuccess() {
        if (isPhoneLogin()) {
            phoneLoginAndGetUserInfoSuccess();
        } else if (isPhoneBind()) {
            bindMobileSuccess();
        } else if (isPhoneBindNew()) {
            bindMobileNewSuccess();
        }
    }

    //region ================================== 登录逻辑 ==================================
    private void phoneLogin(String code) {
        // The dialog is closed only on failure, on a wrong code, or in
        // phoneLoginAndGetUserInfoSuccess.
        showLoadingDialog();
        PublicPresenter.phoneLogin(presenter, mCountryCode, mMobile, code, new PublicListener.OnPhoneLoginListener() {
            @Override
            public void phoneLoginSuccess(LoginBean bean) {
                // The loading dialog stays up on purpose: the flow finishes only when
                // UserInfoUpdateEvent reaches getUserInfoSuccess.
                LoginUtils.getInstance().login(bean, presenter);
            }

            @Override
            public void phoneLoginFailed(boolean isServerError, String message) {
                dismissLoadingDialog();
                PublicFunction.showError(isServerError, message, "登录失败");
            }

            @Override
            public void verifyCodeError() {
                // 验证码输入错误
                dismissLoadingDialog();

                // Emptying the input lets the user type the code again and trigger finish once
                // more.
                mVerificationCodeView.clear();

                ToastUtils.showSystemShortMessage("验证码输入错误");
            }
        });
    }

    private void phoneLoginAndGetUserInfoSuccess() {
        dismissLoadingDialog();

        // Closes the dialog left open since phoneLogin, then moves on to the main screen.
        PageFunction.startMainActivityWithCheckInterests(presenter);
    }
    //endregion

    //region ================================== 绑定手机号逻辑 ==================================
    private void bindMobile(String code) {
        // The flags are checked in order: success, then "needs confirmation", then failure. A bean
        // with none of them set produces no visible reaction.
        PublicPresenter.bindPhone(presenter, mMobile, code, new PublicListener.OnBindChannelListener() {
            @Override
            public void bindChannelSuccess(BindBean bean) {
                if (bean.isBindWxOrMobileSuccess()) {
                    bindMobileSuccess();
                } else if (bean.isNeedPopBindMobileConfirm()) {
                    showConfirmDialog4BindMobileForce(code);
                } else if (bean.isBindWxOrMobileFailed()) {
                    bindFailed(false, null);
                }
            }

            @Override
            public void bindChannelFailed(boolean isServerError, String message) {
                bindFailed(isServerError, message);
            }
        });
    }

    /**
     * 需要强制绑定手机号的确认弹窗
     */
    private void showConfirmDialog4BindMobileForce(String code) {
        // Only the confirm button acts, by starting the forced bind. The cancel listener is null,
        // so declining just closes the dialog.
        PublicFunction.showConfirmDialog(this, "请确认是否继续绑定", "此手机号已登录或注册，继续绑定将注销原手机号，您使用此手机号只能登录当前账号",
                "暂不注销", "继续绑定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        bindMobileForce();
                    }
                }, null, false);
    }

    private void bindMobileForce() {
        // The forced request sends the number and country code. Plain success or change-success
        // finishes at once. A token change hands the new token to LoginUtils and leaves completion
        // to the event handler with state 5.
        PublicPresenter.bindPhoneForce(presenter, mMobile, mCountryCode, new PublicListener.OnBindChannelListener() {
            @Override
            public void bindChannelSuccess(BindBean bean) {
                if (bean.isBindWxOrMobileSuccess() || bean.isChangeBindWxOrMobileSuccess()) {
                    bindMobileSuccess();
                } else if (bean.isNeedChangeToken()) {
                    LoginUtils.getInstance().updateToken(bean.getToken(), presenter);
                } else if (bean.isBindWxOrMobileFailed()) {
                    bindFailed(false, null);
                }
            }

            @Override
            public void bindChannelFailed(boolean isServerError, String message) {
                bindFailed(isServerError, message);
            }
        });
    }

    /**
     * The stored mobile is updated before navigating, so the next screen sees the new number. This
     * step is reached directly or through the event handler.
     */
    private void bindMobileSuccess() {
        // 更新本地保存的手机号
        UserInfoUtils.getInstance().justUpdateUserMobile(mMobile);

        // 进入首页
        PageFunction.startMainActivityWithCheckInterests(presenter);
    }

    /**
     * When the flags report failure, this is called with false and null, so showError has only the
     * "bind failed" fallback text to show.
     */
    private void bindFailed(boolean isServerError, String message) {
        PublicFunction.showError(isServerError, message, "绑定失败");
    }
    //endregion

    //region ================================== 绑定新手机号逻辑 ==================================
    private void bindMobileNew(String code) {
        // Unlike bindMobile, this first check also accepts change-success, because the account
        // here already has a number.
        PublicPresenter.bindPhoneNew(presenter, mMobile, code, new PublicListener.OnBindChannelListener() {
            @Override
            public void bindChannelSuccess(BindBean bean) {
                if (bean.isBindWxOrMobileSuccess() || bean.isChangeBindWxOrMobileSuccess()) {
                    bindMobileNewSuccess();
                } else if (bean.isNeedPopBindMobileConfirm()) {
                    showConfirmDialog4BindMobileNewForce(code);
                } else if (bean.isBindWxOrMobileFailed()) {
                    bindNewFailed(false, null);
                }
            }

            @Override
            public void bindChannelFailed(boolean isServerError, String message) {
                bindNewFailed(isServerError, message);
            }
        });
    }

    /**
     * 需要强制绑定新手机号的确认弹窗
     */
    private void showConfirmDialog4BindMobileNewForce(String code) {
        // Same wording as the bind dialog, but confirming runs the replace-number forced request.
        PublicFunction.showConfirmDialog(this, "请确认是否继续绑定", "此手机号已登录或注册，继续绑定将注销原手机号，您使用此手机号只能登录当前账号",
                "暂不注销", "继续绑定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        bindMobileNewForce();
                    }
                }, null, false);
    }

    private void bindMobileNewForce() {
        // This mirrors bindMobileForce for state 10, so a token change here finishes in
        // bindMobileNewSuccess through the event handler.
        PublicPresenter.bindPhoneNewForce(presenter, mMobile, mCountryCode, new PublicListener.OnBindChannelListener() {
            @Override
            public void bindChannelSuccess(BindBean bean) {
                if (bean.isBindWxOrMobileSuccess() || bean.isChangeBindWxOrMobileSuccess()) {
                    bindMobileNewSuccess();
                } else if (bean.isNeedChangeToken()) {
                    LoginUtils.getInstance().updateToken(bean.getToken(), presenter);
                } else if (bean.isBindWxOrMobileFailed()) {
                    bindNewFailed(false, null);
                }
            }

            @Override
            public void bindChannelFailed(boolean isServerError, String message) {
                bindNewFailed(isServerError, message);
            }
        });
    }

    /**
     * Saves the new number locally, then opens the bind-new success page instead of the main
     * screen.
     */
    private void bindMobileNewSuccess() {
        // 更新本地保存的手机号
        UserInfoUtils.getInstance().justUpdateUserMobile(mMobile);

        // 进入修改绑定成功页
        PageFunction.startPhoneBindNewSuccess();
    }

    /**
     * Same error display as bindFailed, with a "change number failed" fallback text.
     */
    private void bindNewFailed(boolean isServerError, String message) {
        PublicFunction.showError(isServerError, message, "修改手机号失败");
    }
    //endregion

    //region ================================== 发送验证码逻辑 ==================================
    private void sendCode() {
        // Every send, both the first one and each resend, shows the loading dialog until a
        // callback closes it.
        showLoadingDialog();

        PublicPresenter.sendCode(presenter, mCountryCode, mMobile, new PublicListener.OnSendCodeListener() {
            @Override
            public void sendCodeSuccess() {
                dismissLoadingDialog();

                // The row becomes visible only after a confirmed send, so it is never shown for a
                // failed attempt.
                VisibleUtils.setVISIBLE(mLlSendSuccess);

                // The countdown starts only after a successful send.
                countDown();
            }

            @Override
            public void sendCodeFailed(boolean isServerError, String message) {
                // A failed send closes the dialog, shows the error and starts no countdown, so
                // tapping send again is the retry.
                dismissLoadingDialog();
                PublicFunction.showError(isServerError, message, "发送验证码失败");
            }
        });
    }

    private void countDown() {
        // 60 * 1000 = 60000 ms in total with a 1000 ms tick, so the timer drives mTvSend through
        // 60 one-second steps.
        VCodeCountDownTimerUtils timer = new VCodeCountDownTimerUtils(mTvSend, 60 * 1000, 1000);
        timer.start();
    }
    //endregion

    //region ================================== 是否逻辑 ==================================
    private boolean isPhoneLogin() {
        // The three checks compare against distinct values, so at most one of them is true.
        return mState == 0;
    }

    private boolean isPhoneBind() {
        return mState == 5;
    }

    private boolean isPhoneBindNew() {
        return mState == 10;
    }
    //endregion

    //region ================================== Event ==================================
    // 获取到用户信息后，按当前流程完成登录或绑定
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        // The event can arrive after this screen is destroyed. Stopping here avoids navigation and
        // dialog work on a dead activity.
        if (isDestroyed()) return;

        getUserInfoSuccess();
    }
    //endregion
}
