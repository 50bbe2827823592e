/*
 * Binds Topic100Activity's ten views by id and clears every one of them on unbind. The
 * one-argument constructor searches from the window's decor view, so the content view must already
 * be set. The two-argument form accepts any root. Each lookup is required and checked against the
 * expected class, so a missing id or a view of the wrong type fails while binding, not at first
 * use. unbind nulls the same ten fields that the constructor fills, and the binding cannot be
 * reused afterwards.
 */
package com.renvemex.education.module.Topic.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.education.R;
import com.renvemex.education.common.View.Note.NoteListTopic100View;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.common.ActionBarSuper;

public class Topic100Activity_ViewBinding implements Unbinder {
  private Topic100Activity target;

  public Topic100Activity_ViewBinding(Topic100Activity target) {
    // Uses the decor view as the root, which holds the views only after the activity's layout has
    // been inflated.
    this(target, target.getWindow().getDecorView());
  }

  public Topic100Activity_ViewBinding(Topic100Activity target, View source) {
    this.target = target;

    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mNsvScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_detail, "field 'mNsvScrollView'", NestedScrollView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mCrivTop = Utils.findRequiredViewAsType(source, R.id.criv_top, "field 'mCrivTop'", CustomRatioImageView.class);
    target.mCrivBottom = Utils.findRequiredViewAsType(source, R.id.criv_bottom, "field 'mCrivBottom'", CustomRatioImageView.class);
    target.mLlNotes = Utils.findRequiredViewAsType(source, R.id.ll_notes, "field 'mLlNotes'", LinearLayout.class);
    target.mCrivNoteListTop = Utils.findRequiredViewAsType(source, R.id.criv_note_list_top, "field 'mCrivNoteListTop'", CustomRatioImageView.class);
    target.mNoteListTopic100View = Utils.findRequiredViewAsType(source, R.id.noteListTopic100View, "field 'mNoteListTopic100View'", NoteListTopic100View.class);
  }

  @Override
  public void unbind() {
    Topic100Activity target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently repeating. Any new
    // bound field must be nulled below as well as found in the constructor.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlContainer = null;
    target.mAbs = null;
    target.mMsv = null;
    target.mNsvScrollView = null;
    target.mRv = null;
    target.mCrivTop = null;
    target.mCrivBottom = null;
    target.mLlNotes = null;
    target.mCrivNoteListTop = null;
    target.mNoteListTopic100View = null;
  }
}
