/*
 * Fills EventActivity's four view fields by looking up their ids in a root view and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root, and
 * each lookup fails if the view is missing or of the wrong type.
 */
package com.renvemex.education.module.Topic.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.common.ActionBarSuper;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  public EventActivity_ViewBinding(EventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventActivity_ViewBinding(EventActivity target, View source) {
    this.target = target;

    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EventActivity target = this.target;
    // unbind() may run only once, because target is set to null here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mTvAdd = null;
    target.mMsv = null;
    target.mRv = null;
  }
}
