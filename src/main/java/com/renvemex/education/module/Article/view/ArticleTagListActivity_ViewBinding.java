/*
 * Binds the activity's ActionBarSuper and ViewPager fields to the views with ids abs and vp, and
 * unbind sets both back to null.
 */
package com.renvemex.education.module.Article.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;

import per.goweii.actionbarex.common.ActionBarSuper;

public class ArticleTagListActivity_ViewBinding implements Unbinder {
  private ArticleTagListActivity target;

  public ArticleTagListActivity_ViewBinding(ArticleTagListActivity target) {
    // Uses the window's decor view as the root, so the views are looked up anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleTagListActivity_ViewBinding(ArticleTagListActivity target, View source) {
    this.target = target;

    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ArticleTagListActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mVp = null;
  }
}
