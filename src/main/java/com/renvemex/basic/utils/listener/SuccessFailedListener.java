/*
 * Callback that reports success, or failure with a network-error flag and a message.
 */
package com.renvemex.basic.utils.listener;

public interface SuccessFailedListener {
    void onSuccess();

    /**
     * @param isNetError 是否网络错误（超时或断网），服务端返回的失败为 false
     */
    void onFailed(boolean isNetError, String msg);
}
