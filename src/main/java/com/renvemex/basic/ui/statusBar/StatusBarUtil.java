/*
 * Switches the status bar icons between dark and light by setting or clearing
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. All other system UI flags stay as they were,
 * and a null activity is ignored.
 */
package com.renvemex.basic.ui.statusBar;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {

    /**
     * 设置状态栏亮色模式，状态栏字体颜色为深色
     */
    public static void setStatusBarLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * 设置状态栏暗色模式，状态栏字体颜色为白色
     */
    public static void setStatusBarDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean isLight) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // OR sets only the light-bar bit; AND with its complement clears only that bit.
        int newFlags = isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // 滚动时会被反复调用，没有变化就不再设置
        if (newFlags != flags) {
            decorView.setSystemUiVisibility(newFlags);
        }
    }
}
