/* Stand-in for XPopup 2.x (com.lxj.xpopup.impl.ConfirmPopupView): the asConfirm dialog, built in code with a
 * title, a message and cancel/confirm buttons. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    private CharSequence mTitle;
    private CharSequence mContent;
    private CharSequence mCancelText;
    private CharSequence mConfirmText;
    private OnConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;
    private boolean mIsHideCancel;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    public void setData(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                        OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
        mTitle = title;
        mContent = content;
        mCancelText = cancelText;
        mConfirmText = confirmText;
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        mIsHideCancel = isHideCancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, (int) (8 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        root.setMinimumWidth(getMaxWidth());

        TextView tvTitle = newText(18, Color.parseColor("#333333"), mTitle);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? GONE : VISIBLE);
        root.addView(tvTitle);

        // The message view stays visible here even when mContent is empty, leaving an empty padded
        // row, unlike XPopup, which hides the message view when there is no content.
        TextView tvContent = newText(15, Color.parseColor("#666666"), mContent);
        tvContent.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        root.addView(tvContent);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView tvCancel = newText(15, Color.parseColor("#999999"), TextUtils.isEmpty(mCancelText) ? "取消" : mCancelText);
        TextView tvConfirm = newText(15, Color.parseColor("#121212"), TextUtils.isEmpty(mConfirmText) ? "确定" : mConfirmText);
        tvCancel.setPadding(padding, padding / 2, padding, padding / 2);
        tvConfirm.setPadding(padding, padding / 2, 0, padding / 2);
        tvCancel.setVisibility(mIsHideCancel ? GONE : VISIBLE);
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        root.addView(buttons);

        tvCancel.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
            dismiss();
        });

        getPopupContentView().addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView newText(int sp, int color, CharSequence text) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }

    /**
     * 80% of the screen width.
     */
    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
