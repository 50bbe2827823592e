/*
 * Binds SearchActivity's five view fields to views found by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view. findRequiredViewAsType fails
 * if an id is absent or points to a view of another type.
 */
package com.renvemex.education.module.Search.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.custom_tablayout.CustomSlidingTablayout;
import com.renvemex.education.R;
import com.renvemex.education.module.Search.view.other.SearchHeaderView;

import per.goweii.actionbarex.ActionBarEx;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mAbe = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mAbe'", ActionBarEx.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeaderView'", SearchHeaderView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mCst = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mCst'", CustomSlidingTablayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw rather than null the fields a second
    // time.
    this.target = null;

    target.mAbe = null;
    target.mHeaderView = null;
    target.mLlBottom = null;
    target.mCst = null;
    target.mVp = null;
  }
}
