/*
 * Finds the layout's three views by id and stores them in the fragment's bound fields;
 * findRequiredViewAsType throws when a view is missing or has another type. unbind clears those
 * fields and the target reference.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

public class LikeNoteFragment_ViewBinding implements Unbinder {
  private LikeNoteFragment target;

  public LikeNoteFragment_ViewBinding(LikeNoteFragment target, View source) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeNoteFragment target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContainer = null;
    target.mMsv = null;
    target.mRv = null;
  }
}
