/*
 * Screen for WeChat login. Pressing login shows a loading dialog and sends a SendAuth request
 * through the WeChat SDK. The result comes back as a WXLoginCallBackEvent on EventBus, and its ids
 * and tokens are handed to WXLoginPresenter, which reports through loginSuccess, loginFailed or
 * loginCancel. Two text links open agreement pages in WebActivity without requiring login.
 */
package com.renvemex.education.module.login.view;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.event.WXLoginCallBackEvent;
import com.renvemex.education.module.Main.WebActivity;
import com.renvemex.education.module.login.presenter.WXLoginInterface;
import com.renvemex.education.module.login.presenter.WXLoginPresenter;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXLoginActivity extends BaseActivity<WXLoginPresenter> implements WXLoginInterface {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WXLoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_wx;
    }

    @Override
    protected WXLoginPresenter initPresenter() {
        return new WXLoginPresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected int swipeBackDirection() {
        return 4;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Required for onWXLoginCallBackEvent to receive the auth result; without registration the
        // flow stops after the request is sent.
        return true;
    }

    /**
     * Same as the phone login close: finishes the screen and drops the stored login callback.
     */
    @OnClick(2131361988)
    void close() {
        BmyApp.finishCurrentActivity();
        LoginUtils.getInstance().clearLoginCallback();
    }

    @OnClick(2131361973)
    void login() {
        // The dialog is shown before the request is sent, and nothing in this class hides it.
        showLoadingDialog();
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile; the state value is returned with
        // the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxapi.sendReq(req);
    }

    @OnClick(R.id.tv_register_detail)
    void registerDetail() {
        WebActivity.startForNoLogin(getContext(), "https://www.company.example/user-registration-aggrement.html");
    }

    @OnClick(R.id.tv_privacy_detail)
    void privacyDetail() {
        WebActivity.startForNoLogin(getContext(), "https://www.company.example/privacy-policy.html");
    }

    @Override
    public void loginSuccess() {
        BmyApp.finishCurrentActivity();
    }

    @Override
    public void loginFailed() {
        ToastUtils.showSystemShortMessage("登录失败");
    }

    @Override
    public void loginCancel() {
        ToastUtils.showSystemShortMessage("取消登录");
    }

    /**
     * Delivered on the main thread; the presenter receives itself as the first argument along with
     * the ids and tokens carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCallBackEvent(WXLoginCallBackEvent event) {
        presenter.login(presenter, event.getOpenId(), event.getUnionId(), event.getAccessToken(), event.getRefreshToken(), event.getExpiresIn());
    }
}
