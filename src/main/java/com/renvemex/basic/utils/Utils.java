/*
 * Keeps the application Context in a static field that init sets while also initializing LogUtils;
 * getAppContext throws until init has run.
 */
package com.renvemex.basic.utils;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context;

        LogUtils.init(context);
    }

    public static Context getAppContext() {
        if (context == null) {
            throw new RuntimeException("Utils未在 BmyApp 中初始化");
        }
        return context;
    }
}
