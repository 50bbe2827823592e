/*
 * Finds each of the fragment's thirteen bound views in the inflated layout by ID and assigns it to
 * the matching field, then clears those fields on unbind. The constructor must run before any
 * fragment code touches the views, and unbind may be called once per binding.
 */
package com.renvemex.education.module.Search.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

public class SearchAllFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which fragment to clear; null after unbind.
   */
  private SearchAllFragment target;

  public SearchAllFragment_ViewBinding(SearchAllFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the ID is missing from the layout or
    // has another view type.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mLlArticle = Utils.findRequiredViewAsType(source, R.id.ll_article, "field 'mLlArticle'", LinearLayout.class);
    target.mRvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'mRvArticle'", RecyclerView.class);
    target.mLlMoreArticle = Utils.findRequiredViewAsType(source, R.id.ll_more_article, "field 'mLlMoreArticle'", LinearLayout.class);
    target.mLlNote = Utils.findRequiredViewAsType(source, R.id.ll_note, "field 'mLlNote'", LinearLayout.class);
    target.mRvNote = Utils.findRequiredViewAsType(source, R.id.rv_note, "field 'mRvNote'", RecyclerView.class);
    target.mLlMoreNote = Utils.findRequiredViewAsType(source, R.id.ll_more_note, "field 'mLlMoreNote'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mLlMoreContent = Utils.findRequiredViewAsType(source, R.id.ll_more_content, "field 'mLlMoreContent'", LinearLayout.class);
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mRvUser'", RecyclerView.class);
    target.mLlMoreUser = Utils.findRequiredViewAsType(source, R.id.ll_more_user, "field 'mLlMoreUser'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchAllFragment target = this.target;
    // A second unbind on the same binding is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so the fragment is no longer reachable from this binding.
    this.target = null;

    // Clearing every field stops the fragment from holding views of a destroyed layout.
    target.mMsv = null;
    target.mLlArticle = null;
    target.mRvArticle = null;
    target.mLlMoreArticle = null;
    target.mLlNote = null;
    target.mRvNote = null;
    target.mLlMoreNote = null;
    target.mLlContent = null;
    target.mRvContent = null;
    target.mLlMoreContent = null;
    target.mLlUser = null;
    target.mRvUser = null;
    target.mLlMoreUser = null;
  }
}
