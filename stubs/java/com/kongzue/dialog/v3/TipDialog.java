/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog.v3.TipDialog): a dark box with an icon and a message; a tip
 * closes itself after 1.5 s. Only one tip or wait dialog shows at a time. */
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    /**
     * Kongzue's TYPE also has WARNING and ERROR; this stub has only SUCCESS, drawn as a white
     * check mark.
     */
    public enum TYPE {
        SUCCESS
    }

    protected static TipDialog sCurrent;

    private OnBackClickListener mOnBackClickListener;

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        TipDialog dialog = new TipDialog();
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(createSuccessIcon(activity.getResources().getDisplayMetrics().density));
        dialog.showTip(activity, icon, message);
        new Handler(Looper.getMainLooper()).postDelayed(dialog::doDismiss, 1500);
        return dialog;
    }

    protected void showTip(AppCompatActivity activity, View icon, String message) {
        if (sCurrent != null) {
            sCurrent.doDismiss();
        }
        sCurrent = this;
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#DD000000"));
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);
        box.addView(icon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        TextView tvMessage = new TextView(activity);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(14);
        tvMessage.setPadding(0, (int) (10 * density), 0, 0);
        tvMessage.setText(message);
        box.addView(tvMessage);

        showDialog(activity, box);
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && mOnBackClickListener != null && mOnBackClickListener.onBackClick());
    }

    private static ShapeDrawable createSuccessIcon(float density) {
        Path path = new Path();
        path.moveTo(8, 21);
        path.lineTo(17, 30);
        path.lineTo(33, 12);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 40, 40));
        drawable.getPaint().setColor(Color.WHITE);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(3);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth((int) (40 * density));
        drawable.setIntrinsicHeight((int) (40 * density));
        return drawable;
    }

    public TipDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Asked first on back; returning true keeps the dialog open.
     */
    public TipDialog setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
        return this;
    }

    @Override
    public void doDismiss() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.doDismiss();
    }
}
