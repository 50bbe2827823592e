/*
 * Wraps observables in RxRequest so that callers get a listener and a Disposable, and adds a
 * cache-then-network flow for list and bean responses. request turns any 401, from either error
 * path, into a logout followed by LoginUtils.doIfLogin() instead of reporting it. An optional
 * ResponseToCache hook decides whether a successful result reaches the listener. cacheAndNetList
 * and cacheAndNetBean ask BmyCache for data under a key, deliver it with a null response object,
 * then fetch from the network, save the result and notify again only when it differs. Each
 * Disposable they create is added to the given RxLife.
 */
package com.renvemex.education.http;

import com.renvemex.basic.core.rxhttp.core.RxLife;
import com.renvemex.basic.core.rxhttp.request.RxRequest;
import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;
import com.renvemex.education.util.LoginUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BaseRequest {

    /**
     * This overload has no cache hook, so every success reaches the listener.
     */
    protected static <E, R extends BmyResponse<E>> Disposable request(Observable<R> observable, final RequestListener<E, R> listener) {
        return request(observable, listener, null);
    }

    protected static <E, R extends BmyResponse<E>> Disposable request(Observable<R> observable, final RequestListener<E, R> listener, final ResponseToCache<E> responseToCacheListener) {
        Disposable disposable = RxRequest
                .create(observable)
                .listener(new RxRequest.RequestListener() {
                    // onStart and onFinish do nothing; only errors and results are acted on.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(ExceptionHandle e) {
                        // A 401 exception never reaches listener.onError; the user is logged out
                        // and the login flow is entered instead.
                        if (e.getCode() == 401) {
                            LoginUtils.getInstance().logout();
                            LoginUtils.doIfLogin();
                        } else {
                            listener.onError(e);
                        }
                    }
                })
                .request(new RxRequest.ResultCallback<E, R>() {
                    @Override
                    public void onSuccess(int code, E t, R r) {
                        // With a hook, the listener is called only when onResponce returns true.
                        // The cache paths use this to skip a second callback when the data has not
                        // changed.
                        if (responseToCacheListener == null) {
                            listener.onSuccess(code, t, r);
                        } else if (responseToCacheListener.onResponce(t)) {
                            listener.onSuccess(code, t, r);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failed responses with code 401 are handled the same way as 401
                        // exceptions; every other code goes to the listener.
                        if (code == 401) {
                            LoginUtils.getInstance().logout();
                            LoginUtils.doIfLogin();
                        } else {
                            listener.onFailed(code, msg);
                        }
                    }
                });
        return disposable;
    }



    protected static <E, R extends BmyResponse<List<E>>> void cacheAndNetList(RxLife rxLife, Observable<R> observable, final String key, final Class<E> clazz, final RequestListener<List<E>, R> listener) {
        cacheAndNetList(rxLife, observable, false, key, clazz, listener);
    }
    protected static <E, R extends BmyResponse<List<E>>> void cacheAndNetList(RxLife rxLife, Observable<R> observable, boolean isOnlyNet, final String key, final Class<E> clazz, final RequestListener<List<E>, R> listener) {
        // Without an RxLife there is nowhere to register the disposables, so nothing is requested
        // and the listener is never called.
        if (rxLife == null) {
            return;
        }
        // Network only: the cache read is skipped, but every successful result is still saved
        // under the key.
        if (isOnlyNet) {
            Disposable disposable = BaseRequest.request(observable, listener, new ResponseToCache<List<E>>() {
                @Override
                public boolean onResponce(List<E> t) {
                    BmyCache.getInstance().save(key, t);
                    return true;
                }
            });
            rxLife.add(disposable);
        } else {
            rxLife.add(BmyCache.getInstance().getList(key, clazz, new CacheListener<List<E>>() {
                @Override
                public void onSuccess(int code, final List<E> data) {
                    // Cached data is delivered first with a null response object, so listeners
                    // must accept r being null and may be called twice for one request.
                    listener.onSuccess(code, data, null);
                    Disposable disposable = BaseRequest.request(observable, listener, new ResponseToCache<List<E>>() {
                        @Override
                        public boolean onResponce(List<E> t) {
                            // The network list is compared with the cached one. If they are the
                            // same, nothing is saved and the listener is not called again.
                            if (BmyCache.getInstance().isSame(data, t)) {
                                return false;
                            } else {
                                BmyCache.getInstance().save(key, t);
                                return true;
                            }
                        }
                    });
                    rxLife.add(disposable);
                }

                @Override
                public void onFailed() {
                    // When there is no cached entry or the read fails, the network result is saved
                    // and always delivered.
                    Disposable disposable = BaseRequest.request(observable, listener, new ResponseToCache<List<E>>() {
                        @Override
                        public boolean onResponce(List<E> t) {
                            BmyCache.getInstance().save(key, t);
                            return true;
                        }
                    });
                    rxLife.add(disposable);
                }
            }));
        }
    }

    protected static <E, R extends BmyResponse<E>> void cacheAndNetBean(RxLife rxLife, Observable<R> observable, final String key, final Class<E> clazz, final RequestListener<E, R> listener) {
        cacheAndNetBean(rxLife, observable, false, key, clazz, listener);
    }
    /**
     * Mirrors cacheAndNetList for a single bean, reading the cache with getBean. rxLife is used
     * directly here, so it must not be null.
     */
    protected static <E, R extends BmyResponse<E>> void cacheAndNetBean(RxLife rxLife, Observable<R> observable, boolean isOnlyNet, final String key, final Class<E> clazz, final RequestListener<E, R> listener) {
        if (isOnlyNet) {
            Disposable disposable = BaseRequest.request(observable, listener, new ResponseToCache<E>() {
                @Override
                public boolean onResponce(E t) {
                    BmyCache.getInstance().save(key, t);
                    return true;
                }
            });
            rxLife.add(disposable);
        } else {
            rxLife.add(BmyCache.getInstance().getBean(key, clazz, new CacheListener<E>() {
                @Override
                public void onSuccess(int code, final E data) {
                    listener.onSuccess(code, data, null);
                    Disposable disposable = BaseRequest.request(observable, listener, new ResponseToCache<E>() {
                        @Override
                        public boolean onResponce(E t) {
                            // As with lists, an unchanged bean is neither saved again nor
                            // delivered a second time.
                            if (BmyCache.getInstance().isSame(data, t)) {
                                return false;
                            } else {
                                BmyCache.getInstance().save(key, t);
                                return true;
                            }
                        }
                    });
                    rxLife.add(disposable);
                }

                @Override
                public void onFailed() {
                    Disposable disposable = BaseRequest.request(observable, listener, new ResponseToCache<E>() {
                        @Override
                        public boolean onResponce(E t) {
                            BmyCache.getInstance().save(key, t);
                            return true;
                        }
                    });
                    rxLife.add(disposable);
                }
            }));
        }
    }


    /**
     * Runs on each successful network result before the listener and also does the cache save;
     * returning false suppresses the listener call.
     */
    private interface ResponseToCache<E> {
        /**
         * 是否需要更新
         * @return true网络数据和缓存数据不一致，刷新界面
         */
        boolean onResponce(E t);
    }

}
