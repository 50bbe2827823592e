/*
 * Static emptiness checks that treat null as empty, plus array-to-list conversions.
 */
package com.renvemex.basic.utils;

import java.util.Arrays;
import java.util.List;

public final class ArrayAndListUtils {

    private ArrayAndListUtils() {
    }

    /**
     * null 或者 size 为 0 都算空
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    public static <T> List<T> arrayToList(T[] array) {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove throws and
        // writes through the list change the array.
        return Arrays.asList(array);
    }

    public static String[] listToStringArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }
}
