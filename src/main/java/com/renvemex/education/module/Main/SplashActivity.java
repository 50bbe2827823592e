/*
 * Routes app start without a screen of its own. loadData reads the login state, the stored mobile
 * and whether local interests exist, then opens the main screen or the login screen and finishes.
 * A logged-in user with no mobile is logged out and treated as not logged in.
 */
package com.renvemex.education.module.Main;

import android.os.Bundle;
import android.text.TextUtils;

import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.UserInfoUtils;

public class SplashActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // Navigation runs in loadData, so it happens whenever the base class calls that hook.
        goNextActivity();
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    public boolean swipeBackEnable() {
        return false;
    }

    private void goNextActivity() {
        // The login state is read first and cleared below when the user is logged out for
        // lacking a mobile.
        boolean isLogined = LoginUtils.getInstance().isLogined();
        String mobile = UserInfoUtils.getInstance().getMobile();
        boolean hasLocalInterests = ConfigUtils.getInstance().hasLocalInterests();
        if (isLogined && TextUtils.isEmpty(mobile)) {
            LoginUtils.getInstance().logout();
            isLogined = false;
        }
        // Example: a user not logged in but with local interests goes to the main screen, while a
        // logged-in user with an empty mobile and no interests goes to login.
        if (isLogined || hasLocalInterests) {
            PageFunction.startMainActivity();
        } else {
            PageFunction.startLoginActivity();
        }
        // Finishes the activity BmyApp tracks as current; the zero transition removes the
        // animation between screens.
        BmyApp.finishCurrentActivity();
        overridePendingTransition(0, 0);
    }
}
