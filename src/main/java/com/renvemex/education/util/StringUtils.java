/*
 * Static text helpers that strip line breaks, fold blank lines and match mobile numbers; null
 * yields "" or false.
 */
package com.renvemex.education.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 去掉所有换行
     */
    public static String deleteAllLines(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\\r\\n]", "");
    }

    /**
     * 去掉首尾的空白行，中间连续的空行合并为一个换行
     */
    public static String trimLines(String str) {
        if (str == null) {
            return "";
        }
        // For example "a\n \n\nb" becomes "a\nb": a match starts at a newline and takes in each
        // following line that holds only whitespace.
        return str.trim().replaceAll("\\n(\\s*\\n)+", "\n");
    }

    /**
     * 国内手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
