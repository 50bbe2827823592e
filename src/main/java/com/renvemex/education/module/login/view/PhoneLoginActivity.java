/*
 * Screen for phone-and-password login. Text changes in either field decide whether the login
 * button can be pressed. A press sends the trimmed phone and password to PhoneLoginPresenter,
 * which reports back through loginSuccess or loginFailed. A KeyboardHelper created in initView is
 * used to hide the keyboard and is detached in onDestroy.
 */
package com.renvemex.education.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.module.login.presenter.PhoneLoginInterface;
import com.renvemex.education.module.login.presenter.PhoneLoginPresenter;
import com.renvemex.education.util.KeyboardHelper;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.gcssloop.widget.RCRelativeLayout;

public class PhoneLoginActivity extends BaseActivity<PhoneLoginPresenter> implements PhoneLoginInterface {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }

    @BindView(R.id.rl_container) RelativeLayout rl_container;
    @BindView(R.id.ll_input) LinearLayout ll_input;
    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_pwd) EditText et_pwd;
    @BindView(R.id.cbtn_login) RCRelativeLayout cbtn_login;

    private KeyboardHelper mKeyboardHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected PhoneLoginPresenter initPresenter() {
        return new PhoneLoginPresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(getActivity());
        // The helper created here is used by closeKeyboard and released in onDestroy, so both
        // depend on initView having run.
        mKeyboardHelper = KeyboardHelper.attach(this).init(ll_input, cbtn_login, et_phone, et_pwd).moveWithTranslation();
    }

    @Override
    protected int swipeBackDirection() {
        return 4;
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initView having created the helper; it is nulled after detaching.
        mKeyboardHelper.detach();
        mKeyboardHelper = null;
    }

    @OnTextChanged(value = {R.id.et_phone, R.id.et_pwd}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        String strPhone = et_phone.getText().toString();
        String strPassword = et_pwd.getText().toString();

        if (TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(strPassword)) {
            // Alpha 0.7 and non-clickable mark the button as disabled until both fields have text;
            // before the first edit, the button keeps the clickable state that setting its click
            // listener gives it.
            cbtn_login.setAlpha(0.7f);
            cbtn_login.setClickable(false);
        } else {
            cbtn_login.setAlpha(1f);
            cbtn_login.setClickable(true);
        }
    }

    @OnClick(R.id.ibtn_close)
    void close() {
        // Besides closing the screen, this drops the callback stored in LoginUtils, as
        // WXLoginActivity.close does.
        BmyApp.finishCurrentActivity();
        LoginUtils.getInstance().clearLoginCallback();
    }

    @OnClick(R.id.cbtn_login)
    void login() {
        // Both values are trimmed before they reach the presenter, which also builds its
        // encryption value from the phone text.
        String strPhone = et_phone.getText().toString().trim();
        String strPassword = et_pwd.getText().toString().trim();
        presenter.login(strPhone, strPassword);
    }

    @Override
    public void loginSuccess() {
        // Nothing to store here; the presenter already passed the login data to LoginUtils.
        BmyApp.finishCurrentActivity();
    }

    @Override
    public void loginFailed() {
        ToastUtils.showShort("登录失败");
    }

    @OnClick(R.id.rl_container)
    void closeKeyboard() {
        mKeyboardHelper.hideKeyboard(et_phone, et_pwd);
    }
}
