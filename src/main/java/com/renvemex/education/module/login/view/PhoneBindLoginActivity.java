/*
 * Asks for a phone number in one of three modes, chosen by the "state" extra: 0 for login, 5 for
 * binding, 10 for binding a new number. Each start method sets one mode. The mode picks the
 * heading text, whether the current number is shown, which verification page the go button opens,
 * and what back does. The go button is dimmed and unclickable until the field holds a valid mobile
 * number.
 */
package com.renvemex.education.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.util.KeyboardHelper;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.StringUtils;
import com.renvemex.education.util.UserInfoUtils;

import per.goweii.actionbarex.common.ActionBarSuper;

public class PhoneBindLoginActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    /**
     * The state values set by these three starters must match the checks in isPhoneLogin,
     * isPhoneBind and isPhoneBindNew.
     */
    public static void start4Login(Context context) {
        Intent i = new Intent(context, PhoneBindLoginActivity.class);
        i.putExtra("state", 0);
        context.startActivity(i);
    }

    public static void start4Bind(Context context) {
        Intent i = new Intent(context, PhoneBindLoginActivity.class);
        i.putExtra("state", 5);
        context.startActivity(i);
    }

    public static void start4BindNew(Context context) {
        Intent i = new Intent(context, PhoneBindLoginActivity.class);
        i.putExtra("state", 10);
        context.startActivity(i);
    }

    @BindView(R.id.abs) ActionBarSuper mAbs;
    @BindView(R.id.ll_phone_preview) LinearLayout mLlPhonePreview;
    @BindView(R.id.tv_phone_preview) TextView mTvPhonePreview;
    @BindView(R.id.tv_function) TextView mTvFunction;
    @BindView(R.id.et_phone) EditText mEtPhone;
    @BindView(R.id.tv_go) TextView mTvGo;
    /**
     * Holds 0 when the intent has no extras, so a plain launch without "state" behaves as login
     * mode.
     */
    private int mState;

    private KeyboardHelper mKeyboardHelper;

    @Override protected int getLayoutId() {
        return R.layout.activity_phone_bind_login;
    }

    @Override protected void loadData() {}

    @Override protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override protected void initVariable() {
        super.initVariable();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 for a missing key. A bundle without "state" therefore also
            // falls back to login mode.
            mState = getIntent().getExtras().getInt("state");
        }
    }

    @Override protected void initView() {
        StatusBarUtil.setStatusBarLightMode(getActivity());

        // The preview is hidden first and shown again only in new-number mode, so the other modes
        // never display the old number.
        VisibleUtils.setGONE(mLlPhonePreview);

        if (isPhoneLogin()) {
            mTvFunction.setText("使用手机号码\n快速登录");
        } else if (isPhoneBind()) {
            mTvFunction.setText("为了账号安全\n需绑定手机号");
        } else if (isPhoneBindNew()) {
            VisibleUtils.setVISIBLE(mLlPhonePreview);
            mTvFunction.setText("输入你将绑定的\n新手机号码");
            String phone = UserInfoUtils.getInstance().getMobile();
            mTvPhonePreview.setText(phone);
        }

        // The helper must be created here because onDestroy() and closeKeyboard() use it without a
        // null check.
        mKeyboardHelper = KeyboardHelper.attach(this).init(mTvGo, mEtPhone).moveWithTranslation();
    }

    @Override protected void setupEvents() {
        mTvGo.setOnClickListener(new OnClickListener2() {
            @Override public void onClick2(View v) {
                // Sends the raw field text. It is valid because the button is only clickable when
                // afterTextChanged() accepted the number.
                String phone = mEtPhone.getText().toString();
                if (isPhoneLogin()) {
                    PageFunction.startVerifyCode4Login(phone);
                } else if (isPhoneBind()) {
                    PageFunction.startVerifyCode4Bind(phone);
                } else if (isPhoneBindNew()) {
                    PageFunction.startVerifyCode4BindNew(phone);
                }
            }
        });

        // Runs the check once on the empty field, so the button starts dimmed and unclickable
        // (after setOnClickListener, which makes the view clickable).
        afterTextChanged(null);

        mAbs.getLeftActionView(0).setOnClickListener(new OnClickListener2() {
            @Override public void onClick2(View v) {
                onBackPressed();
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        mKeyboardHelper.detach();
        mKeyboardHelper = null;
    }

    @Override
    public void onBackPressed() {
        // Leaving the bind page without binding logs the user out, so a login that still lacks a
        // phone number does not persist. Login and new-number modes just close.
        if (isPhoneBind()) {
            LoginUtils.getInstance().logout();
        }
        BmyApp.finishCurrentActivity();
    }

    /**
     * Bound to the text-changed callback, so it runs on every edit. It ignores its parameter and
     * reads the field, which is why passing null works.
     */
    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED) void afterTextChanged(Editable editable) {
        String phone = mEtPhone.getText().toString();

        // For example, a partly typed number fails the check and leaves the button at 70% opacity
        // and unclickable. Once a complete number passes, it is back to full opacity and
        // clickable.
        if (!StringUtils.isMobile(phone)) {
            mTvGo.setAlpha(0.7f);
            mTvGo.setClickable(false);
        } else {
            mTvGo.setAlpha(1);
            mTvGo.setClickable(true);
        }
    }

    /**
     * Tapping the background container hides the keyboard for the phone field.
     */
    @OnClick(R.id.ll_container) void closeKeyboard() {
        mKeyboardHelper.hideKeyboard(mEtPhone);
    }

    private boolean isPhoneLogin() {
        return mState == 0;
    }

    private boolean isPhoneBind() {
        return mState == 5;
    }

    private boolean isPhoneBindNew() {
        return mState == 10;
    }
}
