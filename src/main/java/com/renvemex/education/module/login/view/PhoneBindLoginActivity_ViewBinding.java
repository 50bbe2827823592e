/*
 * Connects PhoneBindLoginActivity's layout to its code: it fills the activity's view fields,
 * forwards each edit of the phone field to afterTextChanged(), and makes taps on the container
 * close the keyboard. It keeps the phone field, its text watcher and the container so unbind() can
 * remove exactly what it added. unbind() is allowed once only.
 */
package com.renvemex.education.module.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvemex.education.R;

import per.goweii.actionbarex.common.ActionBarSuper;

public class PhoneBindLoginActivity_ViewBinding implements Unbinder {
  private PhoneBindLoginActivity target;

  private View view7f0a0165;

  /**
   * Kept as a field because removeTextChangedListener needs the same watcher instance that was
   * added.
   */
  private TextWatcher view7f0a0165TextWatcher;

  private View view7f0a0229;

  public PhoneBindLoginActivity_ViewBinding(PhoneBindLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneBindLoginActivity_ViewBinding(final PhoneBindLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mLlPhonePreview = Utils.findRequiredViewAsType(source, R.id.ll_phone_preview, "field 'mLlPhonePreview'", LinearLayout.class);
    target.mTvPhonePreview = Utils.findRequiredViewAsType(source, R.id.tv_phone_preview, "field 'mTvPhonePreview'", TextView.class);
    target.mTvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'mTvFunction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'afterTextChanged'");
    target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view7f0a0165 = view;
    // Only onTextChanged forwards to the activity, so the method named afterTextChanged really
    // runs during the change. The other two callbacks do nothing.
    view7f0a0165TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam turns the CharSequence into the Editable the activity method declares. The
        // activity ignores that value anyway.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0165TextWatcher);
    target.mTvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'mTvGo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container, "method 'closeKeyboard'");
    view7f0a0229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneBindLoginActivity target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw rather than act on
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mLlPhonePreview = null;
    target.mTvPhonePreview = null;
    target.mTvFunction = null;
    target.mEtPhone = null;
    target.mTvGo = null;

    ((TextView) view7f0a0165).removeTextChangedListener(view7f0a0165TextWatcher);
    view7f0a0165TextWatcher = null;
    view7f0a0165 = null;
    view7f0a0229.setOnClickListener(null);
    view7f0a0229 = null;
  }
}
