/*
 * Turns a Throwable from a request into a numeric code and a Chinese user message, and keeps the
 * original exception for the getters. Call handle before the getters; until then the code is
 * UNKNOWN and the message and exception are null.
 */
package com.renvemex.basic.core.rxhttp.request.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns a request error into a code and a message for the user. An HTTP error keeps its status
 * code, so a 401 can be told apart by the caller.
 */
public class ExceptionHandle {

    /** 网络未连接 */
    public static final int NET = 0;
    /** 网络超时 */
    public static final int TIMEOUT = 1;
    /** 未知错误 */
    public static final int UNKNOWN = -1;
    /** 数据解析错误 */
    public static final int JSON = -2;
    /** 证书错误 */
    public static final int SSL = -3;

    private int code = UNKNOWN;
    private String msg;
    private Throwable exception;

    public void handle(Throwable e) {
        exception = e;
        // HttpException carries the HTTP status itself, so code takes values such as 404 or 500,
        // which sit apart from the small constants above.
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            msg = "服务器错误(" + code + ")";
        } else if (e instanceof SocketTimeoutException) {
            code = TIMEOUT;
            msg = "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            code = NET;
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof SSLException) {
            code = SSL;
            msg = "证书验证失败";
        } else if (e instanceof IOException) {
            // Only IOExceptions not matched above reach this branch. Timeout, connect,
            // unknown-host and SSL exceptions are all IOException subclasses, which is why their
            // checks must come first.
            code = NET;
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof JsonParseException) {
            code = JSON;
            msg = "数据解析错误";
        } else {
            code = UNKNOWN;
            msg = "未知错误";
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Throwable getException() {
        return exception;
    }
}
