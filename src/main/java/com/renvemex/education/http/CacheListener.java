package com.renvemex.education.http;

/**
 * Result of a cache read: onSuccess on a hit, onFailed on a miss or an unreadable entry.
 */
public interface CacheListener<T> {

    void onSuccess(int code, T data);

    void onFailed();
}
