/*
 * Fills HomepageArticleFragment's state view and list fields by looking up their ids under the
 * root view passed in, and sets both back to null on unbind.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.kennyc.view.MultiStateView;

public class HomepageArticleFragment_ViewBinding implements Unbinder {
  private HomepageArticleFragment target;

  /**
   * Only the two-argument form exists, so the caller must supply the fragment's root view.
   */
  public HomepageArticleFragment_ViewBinding(HomepageArticleFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomepageArticleFragment target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
  }
}
