/*
 * Static shortcuts that resolve color, dimension, drawable and string resources against the
 * application context from Utils, so no view or activity context is needed.
 */
package com.renvemex.basic.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResUtils {

    public static Resources getResources() {
        return Utils.getAppContext().getResources();
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getAppContext(), id);
    }

    /**
     * 返回 px 值
     */
    public static float getDimens(@DimenRes int id) {
        // getDimension applies the display metrics, so a 16dp resource comes back as 32.0 at
        // density 2, with any fraction kept.
        return getResources().getDimension(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(Utils.getAppContext(), id);
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }
}
