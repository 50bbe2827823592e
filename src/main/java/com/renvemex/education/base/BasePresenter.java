package com.renvemex.education.base;

import com.renvemex.basic.core.rxhttp.core.RxLife;

import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the requests started for it. Detaching only clears the view:
 * requests keep running, and their callbacks check isAttachView before touching the view.
 */
public class BasePresenter<V extends BaseInterface> {

    private V mView;
    private final RxLife mRxLife = RxLife.create();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isAttachView() {
        return mView != null;
    }

    public V getBaseView() {
        return mView;
    }

    public void addToRxLife(Disposable disposable) {
        mRxLife.add(disposable);
    }

    public RxLife getRxLife() {
        return mRxLife;
    }

    /**
     * Disposes every request started through this presenter.
     */
    public void destroy() {
        mRxLife.destroy();
    }
}
