/*
 * Looks up the two TextView fields of PhoneBindNewSuccessActivity by id in a view tree and assigns
 * them, then nulls them again on unbind as a ButterKnife Unbinder.
 */
package com.renvemex.education.module.login.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;

public class PhoneBindNewSuccessActivity_ViewBinding implements Unbinder {
    private PhoneBindNewSuccessActivity target;

    public PhoneBindNewSuccessActivity_ViewBinding(PhoneBindNewSuccessActivity target) {
        // With no root given, the search runs over the activity window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PhoneBindNewSuccessActivity_ViewBinding(PhoneBindNewSuccessActivity target, View source) {
        this.target = target;

        target.mTvPhoneNew = Utils.findRequiredViewAsType(source, R.id.tv_phone_new, "field 'mTvPhoneNew'", TextView.class);
        target.mTvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'mTvGo'", TextView.class);
    }

    @Override
    public void unbind() {
        PhoneBindNewSuccessActivity target = this.target;
        // Unbinding works only once: target is cleared first, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPhoneNew = null;
        target.mTvGo = null;
    }
}
