/*
 * Sets SettingActivity's four view fields from the views in a layout, and nulls them again on
 * unbind; it can unbind only once.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches the window's decor view, which holds the activity's whole content.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws here.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mLlEditInfo = Utils.findRequiredViewAsType(source, R.id.ll_edit_info, "field 'mLlEditInfo'", LinearLayout.class);
        target.mLlAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'mLlAccount'", LinearLayout.class);
        target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, which is why BaseActivity nulls its unbinder after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are null from here on.
        target.mIvBack = null;
        target.mLlEditInfo = null;
        target.mLlAccount = null;
        target.mTvLogout = null;
    }
}
