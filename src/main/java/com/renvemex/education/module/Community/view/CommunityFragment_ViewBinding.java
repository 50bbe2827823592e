/*
 * Binds CommunityFragment's action bar and ViewPager by id with ButterKnife, and clears both
 * fields and the target in unbind, which throws if called twice.
 */
package com.renvemex.education.module.Community.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;

import per.goweii.actionbarex.ActionBarEx;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    // The tab layout is not bound here; CommunityFragment looks it up through this action bar.
    target.mAbe = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mAbe'", ActionBarEx.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbe = null;
    target.mViewPager = null;
  }
}
