/*
 * Connects HomepageLikeFragment's tab view and pager fields to the views found by id in the
 * inflated layout, using Butterknife's required lookup. unbind sets those fields back to null.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.renvemex.education.module.Mine.view.other.HomepageLikeTapsView;

public class HomepageLikeFragment_ViewBinding implements Unbinder {
  private HomepageLikeFragment target;

  public HomepageLikeFragment_ViewBinding(HomepageLikeFragment target, View source) {
    this.target = target;

    target.mTapsView = Utils.findRequiredViewAsType(source, R.id.taps, "field 'mTapsView'", HomepageLikeTapsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomepageLikeFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTapsView = null;
    target.mViewPager = null;
  }
}
