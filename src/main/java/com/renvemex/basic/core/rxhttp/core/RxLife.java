package com.renvemex.basic.core.rxhttp.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the disposables of running requests so they can be disposed together.
 */
public class RxLife {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static RxLife create() {
        return new RxLife();
    }

    public void add(Disposable disposable) {
        // A disposed container refuses new items, so a fresh one is made after destroy.
        if (mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Disposes every request added so far.
     */
    public void destroy() {
        mCompositeDisposable.dispose();
    }
}
