package com.renvemex.education.http;

import com.renvemex.basic.core.rxhttp.request.exception.ExceptionHandle;

/**
 * Result of one request. response is null when the data came from the cache. onFailed gets a
 * non-success business code, onError a transport or parse error. Neither gets a 401, which
 * BaseRequest handles itself.
 */
public interface RequestListener<E, R extends BmyResponse<E>> {

    void onSuccess(int code, E data, R response);

    void onFailed(int code, String msg);

    void onError(ExceptionHandle e);
}
