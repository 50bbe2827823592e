/*
 * Binds HomeFragment's seven annotated view fields by looking up each required view ID in the
 * source view and casting it to the field's type. unbind nulls the same fields and clears the
 * target reference, so a second unbind throws an IllegalStateException.
 */
package com.renvemex.education.module.Home.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.custom_tablayout.CustomSlidingTablayout;
import com.renvemex.education.R;
import com.renvemex.education.module.Home.view.other.HomeHeaderView;
import com.kennyc.view.MultiStateView;

import io.github.iamyours.flingappbarlayout.AppBarLayout;

import per.goweii.actionbarex.ActionBarEx;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the ID is missing or the view
        // has a different type, so the layout must contain all seven.
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mAbe = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mAbe'", ActionBarEx.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", CustomSlidingTablayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
        target.mHomeHeaderView = Utils.findRequiredViewAsType(source, R.id.hhv, "field 'mHomeHeaderView'", HomeHeaderView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled; a repeated unbind then hits the null
        // check above.
        this.target = null;

        target.mMsv = null;
        target.mAbe = null;
        target.mAppBarLayout = null;
        target.mSlidingTabLayout = null;
        target.mViewPager = null;
        target.mLlHeader = null;
        target.mHomeHeaderView = null;
    }
}
