/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog.util.BaseDialog): shows a content view in a window dialog of
 * the activity, with no title and a transparent window background. */
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnShowListener;

public abstract class BaseDialog {

    public boolean isShow;

    protected AppCompatActivity mActivity;
    protected Dialog mDialog;
    protected OnShowListener mOnShowListener;
    protected OnDismissListener mOnDismissListener;

    protected void showDialog(AppCompatActivity activity, View contentView) {
        mActivity = activity;
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Kongzue DialogV3 shows its dialogs through a DialogFragment with its own styles and
        // animations; this stub uses a plain Dialog.
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 显示回调在 show 之后才派发，所以 show 后再设置的监听也能收到
        mDialog.setOnShowListener(d -> {
            if (mOnShowListener != null) {
                mOnShowListener.onShow(this);
            }
        });
        mDialog.setOnDismissListener(d -> {
            isShow = false;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
        isShow = true;
        mDialog.show();
    }

    public void doDismiss() {
        // 页面已销毁时窗口已随之移除
        if (mDialog != null && mDialog.isShowing() && !mActivity.isDestroyed()) {
            mDialog.dismiss();
        }
    }
}
