/*
 * Looks up the note detail screen's views under a root view, assigns them to NoteDetailActivity's
 * fields, and routes taps on four of them to the activity's onClickUser, onClickFollow,
 * onClickEdit and onClickContent handlers. The constructor does all binding in one pass, and every
 * lookup is a required one. Those four views are also kept in private fields so that unbind can
 * later remove their listeners. unbind then nulls every bound field and may run only once per
 * binding.
 */
package com.renvemex.education.module.Community.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.renvemex.education.common.Component.ComponentEduItemSimple;
import com.renvemex.education.common.Component.ComponentEventSimple;
import com.renvemex.education.common.Component.ComponentImagesView;
import com.renvemex.education.common.Component.ComponentUserScore;
import com.renvemex.education.common.View.Bottom.BottomNoteDetailView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListDetailView;
import com.renvemex.education.common.View.CustomFollowView;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.common.ActionBarSuper;

public class NoteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; that null is what makes a second unbind call throw.
   */
  private NoteDetailActivity target;

  /**
   * This field and the three after it keep the four clickable views (user score, follow, edit
   * area, content item) so unbind can detach their listeners without searching the layout again.
   */
  private View view7f0a0103;

  private View view7f0a00df;

  private View view7f0a0232;

  private View view7f0a00ff;

  /**
   * Uses the window's decor view as the root, so the whole activity hierarchy is searched for each
   * id.
   */
  public NoteDetailActivity_ViewBinding(NoteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoteDetailActivity_ViewBinding(final NoteDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target: it is found as a plain View,
    // cast to the field's type, stored for unbind, then given its listener.
    View view;
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mNsv'", NestedScrollView.class);
    // The description names both the field and the method, so a missing view yields an error that
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.component_user_score, "field 'mComponentUserScore' and method 'onClickUser'");
    target.mComponentUserScore = Utils.castView(view, R.id.component_user_score, "field 'mComponentUserScore'", ComponentUserScore.class);
    view7f0a0103 = view;
    // The debouncing listener drops rapid repeat taps; the anonymous class calls the final target
    // parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.cfv_follow, "field 'mCfvFollow' and method 'onClickFollow'");
    target.mCfvFollow = Utils.castView(view, R.id.cfv_follow, "field 'mCfvFollow'", CustomFollowView.class);
    view7f0a00df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollow();
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mComponentImages = Utils.findRequiredViewAsType(source, R.id.component_images, "field 'mComponentImages'", ComponentImagesView.class);
    view = Utils.findRequiredView(source, R.id.ll_edit, "field 'mLlEdit' and method 'onClickEdit'");
    target.mLlEdit = Utils.castView(view, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
    view7f0a0232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.mLlEduItem = Utils.findRequiredViewAsType(source, R.id.ll_eduitem, "field 'mLlEduItem'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.component_content_simple, "field 'mComponentEduItemSimple' and method 'onClickContent'");
    target.mComponentEduItemSimple = Utils.castView(view, R.id.component_content_simple, "field 'mComponentEduItemSimple'", ComponentEduItemSimple.class);
    view7f0a00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContent();
      }
    });
    // Views with no click handler are only assigned to the activity; no private reference is kept
    // because unbind has no listener to remove.
    target.mLlEvent = Utils.findRequiredViewAsType(source, R.id.ll_event, "field 'mLlEvent'", LinearLayout.class);
    target.mComponentEventSimple = Utils.findRequiredViewAsType(source, R.id.component_event_simple, "field 'mComponentEventSimple'", ComponentEventSimple.class);
    target.mLlComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'mLlComments'", LinearLayout.class);
    target.mCommentListDetailView = Utils.findRequiredViewAsType(source, R.id.cca_comments, "field 'mCommentListDetailView'", CommentListDetailView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_note_detail, "field 'mBottomView'", BottomNoteDetailView.class);
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before any cleanup, so a repeated call fails at the check
    // instead of clearing an activity twice.
    NoteDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mMsv = null;
    target.mNsv = null;
    target.mComponentUserScore = null;
    target.mCfvFollow = null;
    target.mTvContent = null;
    target.mComponentImages = null;
    target.mLlEdit = null;
    target.mLlEduItem = null;
    target.mComponentEduItemSimple = null;
    target.mLlEvent = null;
    target.mComponentEventSimple = null;
    target.mLlComments = null;
    target.mCommentListDetailView = null;
    target.mBottomView = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view reference itself is dropped.
    view7f0a0103.setOnClickListener(null);
    view7f0a0103 = null;
    view7f0a00df.setOnClickListener(null);
    view7f0a00df = null;
    view7f0a0232.setOnClickListener(null);
    view7f0a0232 = null;
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;
  }
}
