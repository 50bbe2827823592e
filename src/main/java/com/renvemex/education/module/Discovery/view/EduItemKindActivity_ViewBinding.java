/*
 * Binds EduItemKindActivity's four @BindView fields to required views of the expected type and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it only finds the views once the activity's content view is set; the two-argument constructor
 * searches any given root. unbind works only once: it nulls the target reference first, so a
 * second call throws IllegalStateException.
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

public class EduItemKindActivity_ViewBinding implements Unbinder {
  private EduItemKindActivity target;

  public EduItemKindActivity_ViewBinding(EduItemKindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EduItemKindActivity_ViewBinding(EduItemKindActivity target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EduItemKindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mAbs = null;
    target.mSrl = null;
    target.mRv = null;
  }
}
