package com.renvemex.basic.core.rxhttp.request.base;

/**
 * The response envelope as RxRequest reads it: a business code, a message and the data.
 */
public interface BaseResponse<E> {

    int getCode();

    void setCode(int code);

    String getMsg();

    void setMsg(String msg);

    E getData();

    void setData(E data);
}
