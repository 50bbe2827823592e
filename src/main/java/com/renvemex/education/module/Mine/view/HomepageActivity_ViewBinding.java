/*
 * Fills HomepageActivity's action bar and ViewPager fields by looking up their ids in either the
 * window's decor view or a given root view, and sets both back to null on unbind.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;

import per.goweii.actionbarex.common.ActionBarSuper;

public class HomepageActivity_ViewBinding implements Unbinder {
  private HomepageActivity target;

  public HomepageActivity_ViewBinding(HomepageActivity target) {
    // With no root given, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HomepageActivity_ViewBinding(HomepageActivity target, View source) {
    this.target = target;

    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomepageActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mVp = null;
  }
}
