/*
 * Binds ChooseInterestActivity's go button and bubble picker fields to views found by id in a
 * source view. It clears both fields again on unbind. Each lookup is required and checks the
 * view's type, so a missing or wrongly typed view fails at bind time rather than later.
 */
package com.renvemex.education.module.login.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kienht.bubblepicker.rendering.BubblePicker;

public class ChooseInterestActivity_ViewBinding implements Unbinder {
  private ChooseInterestActivity target;

  /**
   * With no source given, the activity's decor view is searched, which covers its whole content.
   */
  public ChooseInterestActivity_ViewBinding(ChooseInterestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseInterestActivity_ViewBinding(ChooseInterestActivity target, View source) {
    this.target = target;

    target.mLlGo = Utils.findRequiredViewAsType(source, R.id.ll_go, "field 'mLlGo'", LinearLayout.class);
    target.mBubblePicker = Utils.findRequiredViewAsType(source, R.id.bubblePicker, "field 'mBubblePicker'", BubblePicker.class);
  }

  @Override
  public void unbind() {
    ChooseInterestActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlGo = null;
    target.mBubblePicker = null;
  }
}
