/*
 * Binds the views of a NoteCreateActivity layout to the activity's fields and attaches its click
 * handlers, and unbind undoes all of it. The constructor looks up each required view by id under a
 * root view (the window's decor view by default), checks it against the field's type and assigns
 * it. Two views also get debouncing click listeners, which call the activity's onClickPublish and
 * hideKeyboard. Those two views are kept in this object so that unbind can detach their listeners.
 * unbind may be called only once, and after it the activity's bound fields are null.
 */
package com.renvemex.education.module.Community.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.ui.EditTextWithScrollView;
import com.renvemex.education.R;
import com.renvemex.education.common.Component.ComponentEduItemSimple;
import com.renvemex.education.common.Component.ComponentEventSimple;
import com.gcssloop.widget.RCRelativeLayout;

import per.goweii.actionbarex.common.ActionBarSuper;

public class NoteCreateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a second unbind call detects that and
   * fails.
   */
  private NoteCreateActivity target;

  /**
   * The publish view is kept after construction only so that unbind can remove the click listener
   * set on it.
   */
  private View viewRcrlPublish;

  /**
   * The container view has no field on the activity; only its click listener is bound, and it is
   * kept here so unbind can remove that listener.
   */
  private View viewRlContainer;

  /**
   * Binds against the activity's window decor view, so the activity's content view must already be
   * set, or the required lookups below fail.
   */
  public NoteCreateActivity_ViewBinding(NoteCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoteCreateActivity_ViewBinding(final NoteCreateActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is missing under
    // source or the view has a different type, so the layout and the field types must agree.
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mNsvScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_scrollview, "field 'mNsvScrollView'", NestedScrollView.class);
    target.mLlScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'mLlScore'", LinearLayout.class);
    target.mCsvStar = Utils.findRequiredViewAsType(source, R.id.csv_star, "field 'mCsvStar'", CustomStarView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.etws_content, "field 'mEtContent'", EditTextWithScrollView.class);
    target.mRvPicsInvisiable = Utils.findRequiredViewAsType(source, R.id.rv_img_invisiable, "field 'mRvPicsInvisiable'", RecyclerView.class);
    target.mTvRelationshipTag = Utils.findRequiredViewAsType(source, R.id.tv_relationship_tag, "field 'mTvRelationshipTag'", TextView.class);
    target.mComponentEduItemSimple = Utils.findRequiredViewAsType(source, R.id.component_content_simple, "field 'mComponentEduItemSimple'", ComponentEduItemSimple.class);
    target.mComponentEventSimple = Utils.findRequiredViewAsType(source, R.id.component_event_simple, "field 'mComponentEventSimple'", ComponentEventSimple.class);
    target.mRvPics = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'mRvPics'", RecyclerView.class);
    // The view is fetched untyped first because it serves both the field and the click binding;
    // castView then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.rcrl_publish, "field 'mRcrlPublish' and method 'onClickPublish'");
    target.mRcrlPublish = Utils.castView(view, R.id.rcrl_publish, "field 'mRcrlPublish'", RCRelativeLayout.class);
    viewRcrlPublish = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not call
    // onClickPublish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPublish();
      }
    });
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    // A tap on the container background does nothing but hide the keyboard.
    view = Utils.findRequiredView(source, R.id.rl_container, "method 'hideKeyboard'");
    viewRlContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    NoteCreateActivity target = this.target;
    // Clearing target first makes unbind single-use: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mNsvScrollView = null;
    target.mLlScore = null;
    target.mCsvStar = null;
    target.mEtContent = null;
    target.mRvPicsInvisiable = null;
    target.mTvRelationshipTag = null;
    target.mComponentEduItemSimple = null;
    target.mComponentEventSimple = null;
    target.mRvPics = null;
    target.mRcrlPublish = null;
    target.mTvCancel = null;
    target.mTvDelete = null;

    // Removing the listeners means the views no longer hold callbacks into the activity after
    // unbinding.
    viewRcrlPublish.setOnClickListener(null);
    viewRcrlPublish = null;
    viewRlContainer.setOnClickListener(null);
    viewRlContainer = null;
  }
}
