/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog.v3.CustomDialog): shows the caller's view as a dialog,
 * centred or at the bottom at full width. */
package com.kongzue.dialog.v3;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnShowListener;
import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {

    public enum ALIGN {
        DEFAULT, BOTTOM
    }

    public static CustomDialog show(AppCompatActivity activity, View customView) {
        CustomDialog dialog = new CustomDialog();
        dialog.showDialog(activity, customView);
        return dialog;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CustomDialog setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
        return this;
    }

    public CustomDialog setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public CustomDialog setAlign(ALIGN align) {
        Window window = mDialog.getWindow();
        if (align == ALIGN.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        return this;
    }
}
