/*
 * Finds the two views by id and stores them in the fragment's bound fields, throwing if either is
 * missing or has another type. unbind clears them and the target reference.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

public class LikeRankFragment_ViewBinding implements Unbinder {
  private LikeRankFragment target;

  public LikeRankFragment_ViewBinding(LikeRankFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeRankFragment target = this.target;
    // A null target means unbind has already run, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
  }
}
