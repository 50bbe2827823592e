/*
 * Confirms a successful phone change by showing the mobile number now stored for the user. The
 * back key and the go button both close every login-flow screen through PageFunction. Back first
 * finishes this screen the normal way.
 */
package com.renvemex.education.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.util.UserInfoUtils;

public class PhoneBindNewSuccessActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneBindNewSuccessActivity.class));
    }

    @BindView(R.id.tv_phone_new) TextView mTvPhoneNew;
    @BindView(R.id.tv_go) TextView mTvGo;

    @Override protected int getLayoutId() {
        return R.layout.activity_phone_bind_new_success;
    }

    @Override protected void loadData() {}

    @Override protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    /**
     * Sets light status-bar mode here, whereas the other login screens do it in initView().
     */
    @Override public void updateStatusBar() {
        StatusBarUtil.setStatusBarLightMode(this);
    }

    @Override protected void initView() {
        // Reads the stored mobile number, so the display is only as current as UserInfoUtils when
        // the screen is built.
        String phone = UserInfoUtils.getInstance().getMobile();
        mTvPhoneNew.setText(phone);
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first. finishAllLoginActivitys() then closes the remaining
        // login-flow screens behind this one.
        super.onBackPressed();
        PageFunction.finishAllLoginActivitys();
    }

    @Override protected void setupEvents() {
        mTvGo.setOnClickListener(new OnClickListener2() {
            @Override public void onClick2(View v) {
                PageFunction.finishAllLoginActivitys();
            }
        });
    }
}
