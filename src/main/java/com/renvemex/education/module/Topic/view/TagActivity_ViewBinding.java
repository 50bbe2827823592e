/*
 * Fills TagActivity's view fields by looking up each id under a root view and casting to the
 * field's declared type, and unbind clears them again. The first constructor uses the activity
 * window's decor view as the root. An instance binds a single target, and unbind can run only
 * once.
 */
package com.renvemex.education.module.Topic.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.renvemex.education.module.Topic.view.other.TopicTapsView;
import com.google.android.material.appbar.AppBarLayout;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.ActionBarEx;

public class TagActivity_ViewBinding implements Unbinder {
  private TagActivity target;

  public TagActivity_ViewBinding(TagActivity target) {
    // The decor view is the window's top-level view, so every id in the activity layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public TagActivity_ViewBinding(TagActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type. The quoted field name is
    // used in the error raised when it does not.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mAbe = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mAbe'", ActionBarEx.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mTapsView = Utils.findRequiredViewAsType(source, R.id.taps, "field 'mTapsView'", TopicTapsView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'mTvContentCount'", TextView.class);
    target.mTvViewsCount = Utils.findRequiredViewAsType(source, R.id.tv_views_count, "field 'mTvViewsCount'", TextView.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mSv'", NestedScrollView.class);
    target.mLlArticle = Utils.findRequiredViewAsType(source, R.id.ll_article, "field 'mLlArticle'", LinearLayout.class);
    target.mRvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'mRvArticle'", RecyclerView.class);
    target.mLlMoreArticle = Utils.findRequiredViewAsType(source, R.id.ll_more_article, "field 'mLlMoreArticle'", LinearLayout.class);
    target.mLlNote = Utils.findRequiredViewAsType(source, R.id.ll_note, "field 'mLlNote'", LinearLayout.class);
    target.mRvNote = Utils.findRequiredViewAsType(source, R.id.rv_note, "field 'mRvNote'", RecyclerView.class);
    target.mLlMoreNote = Utils.findRequiredViewAsType(source, R.id.ll_more_note, "field 'mLlMoreNote'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mLlMoreContent = Utils.findRequiredViewAsType(source, R.id.ll_more_content, "field 'mLlMoreContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TagActivity target = this.target;
    // A second unbind throws instead of silently doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so this binding can no longer reach the activity.
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.mMsv = null;
    target.mAbe = null;
    target.mAppBarLayout = null;
    target.mLlHeader = null;
    target.mTapsView = null;
    target.mTvTag = null;
    target.mTvContentCount = null;
    target.mTvViewsCount = null;
    target.mSv = null;
    target.mLlArticle = null;
    target.mRvArticle = null;
    target.mLlMoreArticle = null;
    target.mLlNote = null;
    target.mRvNote = null;
    target.mLlMoreNote = null;
    target.mLlContent = null;
    target.mRvContent = null;
    target.mLlMoreContent = null;
  }
}
