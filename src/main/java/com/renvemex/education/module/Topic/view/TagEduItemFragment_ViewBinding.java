/*
 * Binds a TagEduItemFragment's multi-state container and recycler view by id from the given root
 * view, and drops those references again on unbind.
 */
package com.renvemex.education.module.Topic.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

public class TagEduItemFragment_ViewBinding implements Unbinder {
  private TagEduItemFragment target;

  public TagEduItemFragment_ViewBinding(TagEduItemFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared before nulling the views, so a second unbind call
    // reaches the null check and throws instead of running twice.
    TagEduItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
  }
}
