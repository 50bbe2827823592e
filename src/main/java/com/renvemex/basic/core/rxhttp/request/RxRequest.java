package com.renvemex.basic.core.rxhttp.request;

import com.renvemex.basic.core.rxhttp.request.base.BaseResponse;
import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io threads and reports on the main thread. A reply with the success code
 * goes to onSuccess, even with null data; any other code goes to onFailed with the server
 * message. Transport and parse errors, HTTP errors included, go to the listener's onError.
 */
public class RxRequest<T, R extends BaseResponse<T>> {

    /** 成功的业务码 */
    public static final int SUCCESS_CODE = 200;

    private final Observable<R> mObservable;
    private RequestListener mListener;

    private RxRequest(Observable<R> observable) {
        mObservable = observable;
    }

    public static <T, R extends BaseResponse<T>> RxRequest<T, R> create(Observable<R> observable) {
        return new RxRequest<>(observable);
    }

    public static boolean isSuccess(int code) {
        return code == SUCCESS_CODE;
    }

    public RxRequest<T, R> listener(RequestListener listener) {
        mListener = listener;
        return this;
    }

    public Disposable request(final ResultCallback<T, R> callback) {
        return mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (isSuccess(r.getCode())) {
                        callback.onSuccess(r.getCode(), r.getData(), r);
                    } else {
                        callback.onFailed(r.getCode(), r.getMsg());
                    }
                }, e -> {
                    ExceptionHandle handle = new ExceptionHandle();
                    handle.handle(e);
                    if (mListener != null) {
                        mListener.onError(handle);
                        mListener.onFinish();
                    }
                }, () -> {
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                }, d -> {
                    if (mListener != null) {
                        mListener.onStart();
                    }
                });
    }

    public interface RequestListener {
        void onStart();

        void onFinish();

        void onError(ExceptionHandle e);
    }

    public interface ResultCallback<E, R> {
        void onSuccess(int code, E t, R r);

        void onFailed(int code, String msg);
    }
}
