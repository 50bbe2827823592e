/*
 * Shows the account-and-security screen with the bound phone number and the WeChat binding state,
 * both read from the cached UserInfoUtils data, and lets the user change the phone or bind or
 * unbind WeChat. updateView redraws the two rows on each resume and on each UserInfoUpdateEvent.
 * Binding starts with PublicFunction.wxLoginOrBind, and the WXLoginCallBackEvent it produces feeds
 * bindWx. If that WeChat already belongs to another account, bindWx moves on to a confirm dialog
 * and then bindWxForce. A successful bind or unbind shows a toast and asks LoginUtils, through the
 * shared presenter, to fetch the user info again.
 */
package com.renvemex.education.module.Mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.listener.OnClickListener2;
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
import com.renvemex.education.module.login.model.BindBean;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全: the bound phone (change it through the bind-new flow) and the WeChat binding.
 */
public class SettingAccountActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    /**
     * The lambda captures the caller's context, so the intent is started from that context and not
     * from an instance of this activity.
     */
    public static void start(Context context) {
        // The screen opens only after the login check runs the action.
        LoginUtils.checkLoginStatusAndPerform(() -> context.startActivity(new Intent(context, SettingAccountActivity.class)));
    }

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.ll_wx)
    LinearLayout mLlWx;
    @BindView(R.id.tv_wx)
    TextView mTvWx;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_account;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true is what the two @Subscribe handlers below depend on, because they only
        // receive events while the activity is registered with EventBus.
        return true;
    }

    @Override
    public void updateStatusBar() {
        StatusBarUtil.setStatusBarLightMode(this);
    }

    /**
     * The views come from the bound fields and are filled by updateView in onResume, so there is
     * nothing to set up here.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * A new phone is saved by the bind-new flow without any event, so the rows are refreshed on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateView();
    }

    @Override
    protected void setupEvents() {
        // 返回
        mIvBack.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                BmyApp.finishCurrentActivity();
            }
        });
        // 更换手机号, the flow returns here once the new number is bound
        mLlPhone.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                PageFunction.startPhoneBindNew();
            }
        });
        // 绑定或解绑微信
        mLlWx.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // The branch is chosen from the cached binding flag at click time, so a stale
                // cache decides between the unbind dialog and a new authorization.
                if (UserInfoUtils.getInstance().isBinded()) {
                    showConfirmDialog4UnBindWx();
                } else {
                    // The authorization comes back as WXLoginCallBackEvent.
                    PublicFunction.wxLoginOrBind(getContext());
                }
            }
        });
    }

    /**
     * Both values come from the UserInfoUtils singleton, so the rows show only what the last fetch
     * stored. A null mobile leaves the phone text empty.
     */
    private void updateView() {
        mTvPhone.setText(UserInfoUtils.getInstance().getMobile());
        mTvWx.setText(UserInfoUtils.getInstance().isBinded() ? "已绑定" : "未绑定");
    }

    //region ================================== 绑定微信 ==================================
    /**
     * The callback event carries no nickname, city or sex, so those are sent as null.
     */
    private void bindWx(String openId, String unionId) {
        // Sends the WeChat ids through the shared presenter. The listener gets either the server's
        // BindBean or a failure flag with a message.
        PublicPresenter.bindWx(presenter, openId, unionId, null, null, null, new PublicListener.OnBindChannelListener() {
            @Override
            public void bindChannelSuccess(BindBean bean) {
                // The outcome flags are checked in a fixed order: success, then the need-confirm
                // flag, then the token change, then failure. A bean with none of these set shows
                // nothing.
                if (bean.isBindWxOrMobileSuccess()) {
                    bindOrUnbindWxSuccess("绑定成功");
                } else if (bean.isNeedPopBindWxConfirm()) {
                    // The WeChat is already tied to another account. The same ids are passed on,
                    // so the forced bind reuses them without a new authorization.
                    showConfirmDialog4BindWxForce(openId, unionId);
                } else if (bean.isNeedChangeToken()) {
                    // In this branch only the token is updated. No toast is shown and the rows are
                    // not refreshed from here.
                    LoginUtils.getInstance().updateToken(bean.getToken(), presenter);
                } else if (bean.isBindWxOrMobileFailed()) {
                    PublicFunction.showError(false, null, "绑定失败");
                }
            }

            @Override
            public void bindChannelFailed(boolean isServerError, String message) {
                // A request-level failure shows the same 绑定失败 fallback as the flag-based failure
                // branch above.
                PublicFunction.showError(isServerError, message, "绑定失败");
            }
        });
    }

    /**
     * 微信已绑定其他账号时的确认弹窗
     */
    private void showConfirmDialog4BindWxForce(String openId, String unionId) {
        // Only the 继续绑定 button has a listener. Cancel passes null, so dismissing the dialog ends
        // the flow without a request.
        PublicFunction.showConfirmDialog(this, "请确认是否继续绑定", "此微信已绑定其他账号，继续绑定将解除该微信与原账号的绑定",
                "取消", "继续绑定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        bindWxForce(openId, unionId);
                    }
                }, null, false);
    }

    private void bindWxForce(String openId, String unionId) {
        PublicPresenter.bindWxForce(presenter, openId, unionId, null, null, null, new PublicListener.OnBindChannelListener() {
            @Override
            public void bindChannelSuccess(BindBean bean) {
                // Unlike bindWx, a change-bind success also counts here, because the forced call
                // takes the WeChat over from the other account. There is no confirm branch, so the
                // dialog cannot reopen from this path.
                if (bean.isBindWxOrMobileSuccess() || bean.isChangeBindWxOrMobileSuccess()) {
                    bindOrUnbindWxSuccess("绑定成功");
                } else if (bean.isNeedChangeToken()) {
                    LoginUtils.getInstance().updateToken(bean.getToken(), presenter);
                } else if (bean.isBindWxOrMobileFailed()) {
                    PublicFunction.showError(false, null, "绑定失败");
                }
            }

            @Override
            public void bindChannelFailed(boolean isServerError, String message) {
                PublicFunction.showError(isServerError, message, "绑定失败");
            }
        });
    }
    //endregion

    //region ================================== 解绑微信 ==================================
    private void showConfirmDialog4UnBindWx() {
        PublicFunction.showConfirmDialog(this, "确定要解除微信绑定吗？", "取消", "解除绑定", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                unBindWx();
            }
        }, null, false);
    }

    private void unBindWx() {
        PublicPresenter.unBindWx(presenter, new PublicListener.OnBindChannelListener() {
            @Override
            public void bindChannelSuccess(BindBean bean) {
                // Anything other than the unbind-success flag counts as failure, including a bean
                // with no flag set.
                if (bean.isUnBindWxOrMobileSuccess()) {
                    bindOrUnbindWxSuccess("已解除绑定");
                } else {
                    PublicFunction.showError(false, null, "解绑失败");
                }
            }

            @Override
            public void bindChannelFailed(boolean isServerError, String message) {
                PublicFunction.showError(isServerError, message, "解绑失败");
            }
        });
    }
    //endregion

    /**
     * The user info is fetched again; its UserInfoUpdateEvent refreshes the WeChat row.
     */
    private void bindOrUnbindWxSuccess(String tip) {
        ToastUtils.showShort(tip);
        // The toast is shown before the refresh is requested, so it appears whatever the refresh
        // later returns.
        LoginUtils.getInstance().bindOrUnbindWx(presenter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCallBackEvent(WXLoginCallBackEvent event) {
        // Skips events that arrive after the activity is destroyed, so no bind request runs for a
        // screen that is gone.
        if (isDestroyed()) {
            return;
        }

        // Only openId and unionId are read from the event.
        bindWx(event.getOpenId(), event.getUnionId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDestroyed()) {
            return;
        }

        // Redraws both rows, so a changed phone number carried by the refresh is shown as well.
        updateView();
    }
}
