/*
 * Assigns the fragment's two bound fields from the inflated layout, and fails if either id is
 * missing or holds a view of the wrong type. unbind clears both fields again and may run only
 * once, because a repeat call throws IllegalStateException.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

public class LikeContentFragment_ViewBinding implements Unbinder {
  private LikeContentFragment target;

  public LikeContentFragment_ViewBinding(LikeContentFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
  }
}
