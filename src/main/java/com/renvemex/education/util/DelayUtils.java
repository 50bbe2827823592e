/*
 * Runs a callback after a delay on the main thread. Each call posts to a new Handler on the main
 * looper, and the Activity overload drops the callback when its activity is null, finishing or
 * destroyed at the moment it fires.
 */
package com.renvemex.education.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DelayUtils {

    public interface OnDelayListener {
        void onDelay();
    }

    /**
     * 延时执行（回调在主线程，回调里通常会操作 UI）
     */
    public static void doSomethingInDelay(long delayMillis, OnDelayListener listener) {
        doSomethingInDelayOnUiThread(delayMillis, listener);
    }

    /**
     * 延时在主线程执行，0ms 也会 post 到主线程
     */
    public static void doSomethingInDelayOnUiThread(long delayMillis, OnDelayListener listener) {
        // Each call creates its own Handler and keeps no reference to it, so nothing here can
        // cancel the post. The listener runs even if the screen that asked for it has closed.
        new Handler(Looper.getMainLooper()).postDelayed(listener::onDelay, delayMillis);
    }

    /**
     * activity 已经关闭时不再回调
     */
    public static void doSomethingInDelayOnUiThread(Activity activity, long delayMillis, OnDelayListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The check runs when the callback fires, not when it is posted, so it also catches an
            // activity that closed during the delay.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            listener.onDelay();
        }, delayMillis);
    }
}
