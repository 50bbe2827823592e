/*
 * Fills RankBookActivity's four @BindView fields from views found by id under a root view, and
 * clears them again on unbind.
 */
package com.renvemex.education.module.Discovery.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import per.goweii.actionbarex.common.ActionBarSuper;

public class RankBookActivity_ViewBinding implements Unbinder {
  private RankBookActivity target;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public RankBookActivity_ViewBinding(RankBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has another type, and the quoted field name
   * appears in the message.
   */
  public RankBookActivity_ViewBinding(RankBookActivity target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
  }

  @Override
  public void unbind() {
    RankBookActivity target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mSrl = null;
    target.mRv = null;
    target.mAbs = null;
  }
}
