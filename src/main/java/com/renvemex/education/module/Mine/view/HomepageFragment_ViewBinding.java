/*
 * Binds the seven view fields of HomepageFragment to views found by id under the given root view,
 * and clears them again in unbind.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.custom_tablayout.CustomSlidingTablayout;
import com.renvemex.education.R;
import com.renvemex.education.module.Mine.view.other.HomepageHeaderView;
import com.kennyc.view.MultiStateView;

import io.github.iamyours.flingappbarlayout.AppBarLayout;

import per.goweii.actionbarex.ActionBarEx;

public class HomepageFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind. A null value marks bindings that have already been
   * cleared.
   */
  private HomepageFragment target;

  public HomepageFragment_ViewBinding(HomepageFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type. The quoted field text names the field in
    // the exception thrown when the view is missing or has another type.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mAbe = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mAbe'", ActionBarEx.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", CustomSlidingTablayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.hhv_header, "field 'mHeader'", HomepageHeaderView.class);
  }

  @Override
  public void unbind() {
    HomepageFragment target = this.target;
    // unbind works once: it nulls every bound field so the fragment no longer holds its views, and
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mAbe = null;
    target.mAppBarLayout = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mLlHeader = null;
    target.mHeader = null;
  }
}
