/* Stand-in for XPopup 2.x (com.lxj.xpopup.XPopup): the builder that configures and creates popups. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final PopupInfo mPopupInfo = new PopupInfo();
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Stored but never read by the popup views shown here; the library uses it for three-stage
         * dragging of bottom sheets.
         */
        public Builder isThreeDrag(boolean isThreeDrag) {
            mPopupInfo.isThreeDrag = isThreeDrag;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            mPopupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        /**
         * Only NoAnimation is told apart. Every other value gets the view's own default animator,
         * not the animation that was named.
         */
        public Builder popupAnimation(PopupAnimation popupAnimation) {
            mPopupInfo.popupAnimation = popupAnimation;
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            mPopupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder atView(View atView) {
            mPopupInfo.atView = atView;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            mPopupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /**
         * Stored but never read by the popup views shown here, so nothing moves above the soft
         * keyboard as it does in the library.
         */
        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            mPopupInfo.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        public Builder enableDrag(boolean enableDrag) {
            mPopupInfo.enableDrag = enableDrag;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }

        /**
         * isHideCancel hides the cancel button.
         */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText, CharSequence confirmBtnText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(mContext);
            popupView.setData(title, content, cancelBtnText, confirmBtnText, confirmListener, cancelListener, isHideCancel);
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }
    }
}
