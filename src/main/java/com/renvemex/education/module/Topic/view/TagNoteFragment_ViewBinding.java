/*
 * Binds TagNoteFragment's multi-state view, refresh layout and recycler view by id from the given
 * root view, and releases them on unbind. Every lookup is required, so a layout that lacks one of
 * these ids fails when the binding is built, not later when the view is used.
 */
package com.renvemex.education.module.Topic.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TagNoteFragment_ViewBinding implements Unbinder {
  private TagNoteFragment target;

  public TagNoteFragment_ViewBinding(TagNoteFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TagNoteFragment target = this.target;
    // The binding is single-use: clearing the target first makes any repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mSrl = null;
    target.mRv = null;
  }
}
