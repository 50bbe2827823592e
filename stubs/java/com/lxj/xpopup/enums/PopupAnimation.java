/* Stand-in for XPopup 2.x (com.lxj.xpopup.enums.PopupAnimation): the popup's show/dismiss animation. */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
