/*
 * Connects PhoneLoginActivity's annotated fields and handlers to views found under a source view,
 * by default the window's decor view. The constructor looks up each required view, casts it into
 * the activity's field and attaches debouncing click listeners or text watchers that call the
 * activity's methods. The views and watchers are kept in fields so that unbind can detach them and
 * null the activity's fields. unbind works once; a second call throws.
 */
package com.renvemex.education.module.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.gcssloop.widget.RCRelativeLayout;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
    private PhoneLoginActivity target;

    /**
     * These views are held only so that unbind can remove the listeners set on them; the watchers
     * are kept because removal needs the same instance.
     */
    private View view2131362539;
    private View view2131362126;
    private TextWatcher view2131362126TextWatcher;
    private View view2131362127;
    private TextWatcher view2131362127TextWatcher;
    private View view2131361989;
    private View view2131362203;

    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
        // Looks views up under the decor view, so the activity's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised when the view is missing or of the
        // wrong type.
        view = Utils.findRequiredView(source, R.id.rl_container, "field 'rl_container' and method 'closeKeyboard'");
        target.rl_container = Utils.castView(view, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
        view2131362539 = view;
        // The click reaches closeKeyboard only through the debouncing listener, so rapid repeat
        // taps are filtered first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeKeyboard();
            }
        });
        target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'll_input'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'afterTextChanged'");
        target.et_phone = Utils.castView(view, R.id.et_phone, "field 'et_phone'", EditText.class);
        view2131362126 = view;
        // Only onTextChanged forwards to the activity, matching the TEXT_CHANGED callback
        // requested on afterTextChanged; the text is cast to Editable before the call.
        view2131362126TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131362126TextWatcher);
        // The password field is wired to the same handler, so an edit in either field rechecks
        // both.
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'et_pwd' and method 'afterTextChanged'");
        target.et_pwd = Utils.castView(view, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        view2131362127 = view;
        view2131362127TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131362127TextWatcher);
        // The login button is bound both as a field, for the enabled look, and as the trigger for
        // login.
        view = Utils.findRequiredView(source, R.id.cbtn_login, "field 'cbtn_login' and method 'login'");
        target.cbtn_login = Utils.castView(view, R.id.cbtn_login, "field 'cbtn_login'", RCRelativeLayout.class);
        view2131361989 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        // ibtn_close has no field in the activity, only a click handler, so it is not nulled on
        // the activity in unbind.
        view = Utils.findRequiredView(source, R.id.ibtn_close, "method 'close'");
        view2131362203 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        PhoneLoginActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_container = null;
        target.ll_input = null;
        target.et_phone = null;
        target.et_pwd = null;
        target.cbtn_login = null;

        // Each listener is removed from the view that holds it, so the views no longer call into
        // the released activity.
        view2131362539.setOnClickListener(null);
        view2131362539 = null;
        ((TextView) view2131362126).removeTextChangedListener(view2131362126TextWatcher);
        view2131362126TextWatcher = null;
        view2131362126 = null;
        ((TextView) view2131362127).removeTextChangedListener(view2131362127TextWatcher);
        view2131362127TextWatcher = null;
        view2131362127 = null;
        view2131361989.setOnClickListener(null);
        view2131361989 = null;
        view2131362203.setOnClickListener(null);
        view2131362203 = null;
    }
}
