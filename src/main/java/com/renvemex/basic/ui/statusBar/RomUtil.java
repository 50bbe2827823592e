package com.renvemex.basic.ui.statusBar;

import android.os.Build;

public class RomUtil {

    /**
     * Returns true when either Build.MANUFACTURER or Build.BRAND matches the literal, ignoring
     * case.
     */
    public static boolean isOPPO() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
