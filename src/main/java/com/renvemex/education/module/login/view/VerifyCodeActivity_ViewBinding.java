/*
 * Fills the four view fields VerifyCodeActivity uses, namely the send-success row, phone label,
 * code input and send button, by id from a view tree. It nulls them again when unbound, following
 * ButterKnife's Unbinder contract.
 */
package com.renvemex.education.module.login.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.renvemex.education.module.login.view.other.VerificationCodeView;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    private VerifyCodeActivity target;

    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
        // The window's decor view is the search root, so the activity layout must be inflated
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes the call throw,
        // with the quoted field name in the message.
        target.mLlSendSuccess = Utils.findRequiredViewAsType(source, R.id.ll_send_success, "field 'mLlSendSuccess'", LinearLayout.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        target.mVerificationCodeView = Utils.findRequiredViewAsType(source, R.id.verification, "field 'mVerificationCodeView'", VerificationCodeView.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    }

    @Override
    public void unbind() {
        VerifyCodeActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlSendSuccess = null;
        target.mTvPhone = null;
        target.mVerificationCodeView = null;
        target.mTvSend = null;
    }
}
