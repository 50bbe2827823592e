/* Stand-in for XPopup 2.x (com.lxj.xpopup.core.AttachPopupView): content placed below the Builder's atView
 * (above it when there is no room), kept within the screen. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    FrameLayout.LayoutParams createContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    void placeContent() {
        View atView = popupInfo.atView;
        if (atView == null) {
            return;
        }
        View content = getPopupContentView();
        int[] self = new int[2];
        int[] at = new int[2];
        getLocationInWindow(self);
        atView.getLocationInWindow(at);
        int left = at[0] - self[0];
        int top = at[1] - self[1];

        // 目标在右半边时右对齐
        float x = left + atView.getWidth() / 2 > getWidth() / 2 ? left + atView.getWidth() - content.getWidth() : left;
        float y = top + atView.getHeight();
        if (y + content.getHeight() > getHeight()) {
            y = top - content.getHeight();
        }
        content.setX(Math.max(0, Math.min(x, getWidth() - content.getWidth())));
        content.setY(Math.max(0, y));
    }
}
