/*
 * Binds the five view fields of SettingAccountActivity from a root view and sets them back to null
 * on unbind. The single-argument constructor uses the window's decor view as the root, so it has
 * to run after the activity's content view is set. After unbind, any listener that still touches
 * these fields sees null.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;

/**
 * Fills the activity's view fields. Every lookup is required, so a missing id or a wrong view type
 * throws at bind time.
 */
public class SettingAccountActivity_ViewBinding implements Unbinder {
    private SettingAccountActivity target;

    public SettingAccountActivity_ViewBinding(SettingAccountActivity target) {
        // The decor view spans the whole window, so every id in the content layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    public SettingAccountActivity_ViewBinding(SettingAccountActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the exception message when this lookup fails.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        target.mLlWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'mLlWx'", LinearLayout.class);
        target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWx'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingAccountActivity target = this.target;
        // unbind is single-use, and a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mLlPhone = null;
        target.mTvPhone = null;
        target.mLlWx = null;
        target.mTvWx = null;
    }
}
