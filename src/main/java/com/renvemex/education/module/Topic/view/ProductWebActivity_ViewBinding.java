/*
 * ButterKnife binder for ProductWebActivity: it finds the action bar and the web container by id,
 * assigns them to the activity's fields, and clears those fields on unbind.
 */
package com.renvemex.education.module.Topic.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.education.R;

import per.goweii.actionbarex.common.ActionBarSuper;

public class ProductWebActivity_ViewBinding implements Unbinder {
  private ProductWebActivity target;

  public ProductWebActivity_ViewBinding(ProductWebActivity target) {
    // Binds from the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public ProductWebActivity_ViewBinding(ProductWebActivity target, View source) {
    this.target = target;

    target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProductWebActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbs = null;
    target.mFlContainer = null;
  }
}
