/*
 * Persists objects as JSON strings in one shared-preferences file and reads them back
 * asynchronously. save serializes with Gson under the given key. getList and getBean both go
 * through read, which parses off the main thread and reports to a CacheListener on the main
 * thread. The returned Disposable lets the caller stop delivery.
 */
package com.renvemex.education.http;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.RxRequest;
import com.renvemex.basic.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Local cache of replies, stored as JSON under the keys of BmyApi.CacheKey. Reads run on the io
 * threads and report on the main thread.
 */
public class BmyCache {

    private static final String KEY_CACHE_FILE = "KEY_CACHE_FILE";

    private final Gson mGson = new Gson();

    private BmyCache() {
    }

    public static BmyCache getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * Created when Holder is first loaded, that is, on the first getInstance call.
         */
        private static final BmyCache INSTANCE = new BmyCache();
    }

    private SharedPreferencesUtils getSharedPreferencesUtils() {
        // Fetched on each call for the file named by KEY_CACHE_FILE.
        return SharedPreferencesUtils.newInstance(KEY_CACHE_FILE);
    }

    public void save(String key, Object data) {
        getSharedPreferencesUtils().save(key, mGson.toJson(data));
    }

    public <E> Disposable getList(String key, Class<E> clazz, CacheListener<List<E>> listener) {
        // Builds the runtime type List of clazz, so Gson yields clazz elements instead of generic
        // maps.
        return read(key, TypeToken.getParameterized(List.class, clazz).getType(), listener);
    }

    public <E> Disposable getBean(String key, Class<E> clazz, CacheListener<E> listener) {
        return read(key, clazz, listener);
    }

    /**
     * Compares the JSON of both, since beans do not compare equal by value.
     */
    public boolean isSame(Object cached, Object fresh) {
        // Two nulls both serialize to the JSON text null and so compare the same.
        return mGson.toJson(cached).equals(mGson.toJson(fresh));
    }

    private <T> Disposable read(String key, Type type, CacheListener<T> listener) {
        // A null from the callable makes the Maybe complete empty, and the completion callback
        // turns that miss into onFailed. A parse error also ends in onFailed, while a hit reaches
        // onSuccess with RxRequest.SUCCESS_CODE.
        return Maybe.fromCallable(() -> {
            String json = getSharedPreferencesUtils().get(key, "");
            // An empty entry is a miss.
            return TextUtils.isEmpty(json) ? null : mGson.<T>fromJson(json, type);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> listener.onSuccess(RxRequest.SUCCESS_CODE, data),
                        e -> listener.onFailed(),
                        listener::onFailed);
    }
}
