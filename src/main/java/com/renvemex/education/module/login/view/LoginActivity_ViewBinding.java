/*
 * Connects LoginActivity's layout to its code: it finds the agreement icon and the banner, stores
 * them in the activity's fields, and attaches click listeners that call the activity's click
 * methods. Each clicked view is also kept in a field of its own, so unbind() can detach exactly
 * those listeners. unbind() may run only once. After it runs, the activity's view fields are null.
 */
package com.renvemex.education.module.login.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvemex.education.R;
import com.zhpan.bannerview.BannerViewPager;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0a01d4;

  private View view7f0a00d4;

  private View view7f0a0270;

  private View view7f0a0255;

  private View view7f0a03f6;

  private View view7f0a03f9;

  private View view7f0a03f8;

  /**
   * Uses the window's decor view as the root, so every id below is searched across the whole
   * activity layout.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'mIvAgree' and method 'agreeOrNot'");
    target.mIvAgree = Utils.castView(view, R.id.iv_agree, "field 'mIvAgree'", ImageView.class);
    view7f0a01d4 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap toggles the agreement only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeOrNot();
      }
    });
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BannerViewPager.class);
    // This view is bound only for its click. The activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.cbtn_close, "method 'close'");
    view7f0a00d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'wxLogin'");
    view7f0a0270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'phoneLogin'");
    view7f0a0255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin();
      }
    });
    // The label is bound to the same agreeOrNot() as the icon, so tapping either one toggles the
    // checkbox.
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'agreeOrNot'");
    view7f0a03f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeOrNot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_register, "method 'registerDetail'");
    view7f0a03f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_privacy, "method 'privacyDetail'");
    view7f0a03f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyDetail();
      }
    });
  }

  /**
   * Detaching the listeners and nulling every stored view means nothing here keeps the activity's
   * views reachable after unbinding.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second call fail with this
    // exception instead of hitting null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAgree = null;
    target.mBanner = null;

    view7f0a01d4.setOnClickListener(null);
    view7f0a01d4 = null;
    view7f0a00d4.setOnClickListener(null);
    view7f0a00d4 = null;
    view7f0a0270.setOnClickListener(null);
    view7f0a0270 = null;
    view7f0a0255.setOnClickListener(null);
    view7f0a0255 = null;
    view7f0a03f6.setOnClickListener(null);
    view7f0a03f6 = null;
    view7f0a03f9.setOnClickListener(null);
    view7f0a03f9 = null;
    view7f0a03f8.setOnClickListener(null);
    view7f0a03f8 = null;
  }
}
