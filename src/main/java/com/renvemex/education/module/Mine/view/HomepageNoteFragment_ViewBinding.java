/*
 * Connects HomepageNoteFragment's multi-state view and recycler view fields to the views with
 * those ids in the layout through Butterknife. unbind sets them back to null.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

public class HomepageNoteFragment_ViewBinding implements Unbinder {
  private HomepageNoteFragment target;

  public HomepageNoteFragment_ViewBinding(HomepageNoteFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomepageNoteFragment target = this.target;
    // Unbinding twice throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
  }
}
