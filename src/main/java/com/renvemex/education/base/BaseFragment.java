package com.renvemex.education.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment. Same order as BaseActivity, run once the view is created: bind,
 * presenter, initVariable, initView, EventBus registration, setupEvents, loadData. All of it is
 * undone in onDestroyView.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseInterface {

    public P presenter;

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        initVariable();
        initView();
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A top-level fragment sets the status bar itself once its views exist. Children of a
        // pager leave it to their parent.
        if (getParentFragment() == null && !isHidden()) {
            updateStatusBar();
        }
        setupEvents();
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    // ============================================================================================
    // Hooks
    // ============================================================================================
    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    /**
     * Reads the arguments.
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
     * Called by the host on every tab switch. Does nothing here.
     */
    public void updateStatusBar() {
    }
}
