/*
 * Binds CommunityRecommendFragment's MultiStateView, refresh layout and RecyclerView by id with
 * ButterKnife in the constructor. unbind nulls those fields and the stored fragment, and a second
 * unbind throws.
 */
package com.renvemex.education.module.Community.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommunityRecommendFragment_ViewBinding implements Unbinder {
  private CommunityRecommendFragment target;

  @UiThread
  public CommunityRecommendFragment_ViewBinding(CommunityRecommendFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommunityRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mSrl = null;
    target.mRv = null;
  }
}
