/*
 * Logs at error level only while debug logging is on.
 */
package com.renvemex.basic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LogUtils {

    // release 包不打印日志
    private static boolean sIsDebug = true;

    public static void init(Context context) {
        // Reads the debuggable flag from the app's ApplicationInfo; until init runs, logging stays
        // on.
        sIsDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String tag, Object msg) {
        if (sIsDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
