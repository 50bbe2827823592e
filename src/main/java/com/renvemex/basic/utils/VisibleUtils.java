/*
 * Sets Android View visibility on one view or on varargs arrays, skipping null views, and maps a
 * boolean to a visibility constant for setVisibility.
 */
package com.renvemex.basic.utils;

import android.view.View;

public class VisibleUtils {

    /**
     * Each element goes to the single-view overload, so null entries are skipped, but a null array
     * throws when iterated.
     */
    public static void setINVISIBLE(View... array) {
        for (View view : array) {
            setINVISIBLE(view);
        }
    }

    public static void setVISIBLE(View... array) {
        for (View view : array) {
            setVISIBLE(view);
        }
    }

    public static void setGONE(View... array) {
        for (View view : array) {
            setGONE(view);
        }
    }

    public static void setVISIBLE(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void setINVISIBLE(View view) {
        if (view != null) view.setVisibility(View.INVISIBLE);
    }

    public static void setGONE(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static int getVisibleOrGone(boolean isShow) {
        return isShow ? View.VISIBLE : View.GONE;
    }

    public static int getVisibleOrInvisible(boolean isShow) {
        return isShow ? View.VISIBLE : View.INVISIBLE;
    }
}
