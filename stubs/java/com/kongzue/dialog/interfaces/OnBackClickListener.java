/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog.interfaces.OnBackClickListener): true keeps the dialog open. */
package com.kongzue.dialog.interfaces;

public interface OnBackClickListener {
    boolean onBackClick();
}
