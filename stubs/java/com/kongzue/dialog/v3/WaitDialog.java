/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog.v3.WaitDialog): a tip box with a spinner that stays until
 * dismissed. */
package com.kongzue.dialog.v3;

import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {

    public static WaitDialog show(AppCompatActivity activity, String message) {
        WaitDialog dialog = new WaitDialog();
        dialog.showTip(activity, new ProgressBar(activity), message);
        return dialog;
    }

    /**
     * Closes the tip or wait dialog showing now.
     */
    public static void dismiss() {
        if (sCurrent != null) {
            sCurrent.doDismiss();
        }
    }
}
