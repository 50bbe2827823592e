/*
 * Fills FollowOrFansActivity's three view fields by looking up their ids in either the window's
 * decor view or a given root view, and clears them again on unbind.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.common.ActionBarSuper;

public class FollowOrFansActivity_ViewBinding implements Unbinder {
  private FollowOrFansActivity target;

  public FollowOrFansActivity_ViewBinding(FollowOrFansActivity target) {
    // With no root given, views are searched for in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FollowOrFansActivity_ViewBinding(FollowOrFansActivity target, View source) {
    this.target = target;

    // A view missing from the layout, or of another type, makes this lookup throw instead of
    // leaving the field null.
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowOrFansActivity target = this.target;
    // Bindings can be cleared only once. A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mMsv = null;
    target.mRv = null;
  }
}
