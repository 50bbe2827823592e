package com.renvemex.education.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.kongzue.dialog.v3.WaitDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate sets the layout, binds the views, attaches the presenter, then
 * runs initVariable, initView, the EventBus registration, updateStatusBar, setupEvents and
 * loadData in that order. onDestroy undoes it; the bound view fields are null afterwards.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseInterface {

    public P presenter;

    private Unbinder mUnbinder;
    private boolean mIsShowingLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);

        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        initVariable();
        initView();
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateStatusBar();
        setupEvents();
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        dismissLoadingDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // BmyApp gets the press first, e.g. to leave a fullscreen video.
        if (BmyApp.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // ============================================================================================
    // Hooks
    // ============================================================================================
    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    /**
     * Reads the intent extras. The views are not bound yet.
     */
    protected void initVariable() {
    }

    protected abstract void initView();

    protected abstract void loadData();

    protected abstract void setupEvents();

    /**
     * Only classes with @Subscribe methods may return true.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Called after initView. Resets the status bar to the light mode (dark icons).
     */
    public void updateStatusBar() {
        StatusBarUtil.setStatusBarLightMode(this);
    }

    /**
     * Swipe-back settings read per screen; the login screens use direction 4.
     */
    public boolean swipeBackEnable() {
        return true;
    }

    protected int swipeBackDirection() {
        return 1;
    }

    // ============================================================================================
    // Function
    // ============================================================================================
    public P getPresenter() {
        return presenter;
    }

    public Context getContext() {
        return this;
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    protected void showLoadingDialog() {
        WaitDialog.show(this, "加载中...").setCancelable(true);
        mIsShowingLoading = true;
    }

    /**
     * Only closes a dialog this screen opened.
     */
    protected void dismissLoadingDialog() {
        if (mIsShowingLoading) {
            WaitDialog.dismiss();
            mIsShowingLoading = false;
        }
    }
}
