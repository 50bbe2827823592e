/*
 * Provides one lazily created instance that reads screen size and density from the application
 * context's display metrics, and also reports status and navigation bar heights.
 */
package com.renvemex.basic.utils.display;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import com.renvemex.basic.utils.Utils;

public class DisplayInfoUtils {

    private static DisplayInfoUtils sInstance;

    private DisplayInfoUtils() {
    }

    public static DisplayInfoUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DisplayInfoUtils();
        }
        return sInstance;
    }

    private DisplayMetrics getMetrics() {
        return Utils.getAppContext().getResources().getDisplayMetrics();
    }

    public int getWidthPixels() {
        return getMetrics().widthPixels;
    }

    public int getHeightPixels() {
        return getMetrics().heightPixels;
    }

    public int getStatusBarHeight() {
        Resources res = Utils.getAppContext().getResources();
        // The height comes from the platform's status_bar_height dimen, looked up by name; when
        // the lookup returns 0, the method reports 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 导航栏高度：屏幕真实高度减去可用高度，activity 为空时为 0
     */
    public int getNavigationBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Example: a real height of 2400 and a usable height of 2280 give 120. The result is
        // clamped so it never goes below 0.
        return Math.max(real.heightPixels - usable.heightPixels, 0);
    }

    public float dp2px(float dp) {
        // Multiplies dp by density: 10dp at density 3 is 30px. px2dp divides to convert back.
        return dp * getMetrics().density;
    }

    public float px2dp(float px) {
        return px / getMetrics().density;
    }
}
