/* Stand-in for XPopup 2.x (com.lxj.xpopup.core.PopupInfo): the settings XPopup.Builder gives a popup. */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public View atView;
    public PopupAnimation popupAnimation;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    public boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isThreeDrag = false;
    public boolean isDestroyOnDismiss = false;
}
