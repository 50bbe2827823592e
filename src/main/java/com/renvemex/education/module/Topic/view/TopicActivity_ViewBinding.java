/*
 * Connects TopicActivity's view fields to views in a layout and later clears them. The constructor
 * finds each view by id under a root view and assigns it to the matching field, and unbind nulls
 * the same fields and drops its reference to the activity. Binding must happen after the
 * activity's layout is set, and unbind can run only once.
 */
package com.renvemex.education.module.Topic.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.renvemex.education.module.Topic.view.other.TopicHeaderView;
import com.renvemex.education.module.Topic.view.other.TopicTapsView;
import com.google.android.material.appbar.AppBarLayout;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.common.ActionBarSuper;

public class TopicActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  private TopicActivity target;

  public TopicActivity_ViewBinding(TopicActivity target) {
    // Uses the window's decor view as the root, so the lookups only succeed once the activity's
    // content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  public TopicActivity_ViewBinding(TopicActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here with a message
    // naming the field, instead of leaving the field null.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mSv'", NestedScrollView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TopicHeaderView.class);
    target.mTapsView = Utils.findRequiredViewAsType(source, R.id.taps, "field 'mTapsView'", TopicTapsView.class);
    target.mLlArticle = Utils.findRequiredViewAsType(source, R.id.ll_article, "field 'mLlArticle'", LinearLayout.class);
    target.mRvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'mRvArticle'", RecyclerView.class);
    target.mLlMoreArticle = Utils.findRequiredViewAsType(source, R.id.ll_more_article, "field 'mLlMoreArticle'", LinearLayout.class);
    target.mLlNote = Utils.findRequiredViewAsType(source, R.id.ll_note, "field 'mLlNote'", LinearLayout.class);
    target.mRvNote = Utils.findRequiredViewAsType(source, R.id.rv_note, "field 'mRvNote'", RecyclerView.class);
    target.mLlMoreNote = Utils.findRequiredViewAsType(source, R.id.ll_more_note, "field 'mLlMoreNote'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mLlMoreContent = Utils.findRequiredViewAsType(source, R.id.ll_more_content, "field 'mLlMoreContent'", LinearLayout.class);
    target.mLlCourse = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'mLlCourse'", LinearLayout.class);
    target.mRvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'mRvCourse'", RecyclerView.class);
    target.mLlMoreCourse = Utils.findRequiredViewAsType(source, R.id.ll_more_course, "field 'mLlMoreCourse'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TopicActivity target = this.target;
    // A second call finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled so the activity holds no references to the
    // views after unbinding.
    target.mAppBarLayout = null;
    target.mMsv = null;
    target.mAbs = null;
    target.mSv = null;
    target.mLlContainer = null;
    target.mHeader = null;
    target.mTapsView = null;
    target.mLlArticle = null;
    target.mRvArticle = null;
    target.mLlMoreArticle = null;
    target.mLlNote = null;
    target.mRvNote = null;
    target.mLlMoreNote = null;
    target.mLlContent = null;
    target.mRvContent = null;
    target.mLlMoreContent = null;
    target.mLlCourse = null;
    target.mRvCourse = null;
    target.mLlMoreCourse = null;
  }
}
