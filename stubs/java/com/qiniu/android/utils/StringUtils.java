/* Stand-in for Qiniu Android SDK 7.x (com.qiniu.android.utils.StringUtils): string helpers. */
package com.qiniu.android.utils;

public final class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
