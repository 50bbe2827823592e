/*
 * Connects UserInfoEditActivity to its layout. The constructor finds each required view in source,
 * assigns the activity's annotated fields and installs debouncing click listeners: the name row
 * and hint call onClickName, and the avatar row calls onClickAvatar. The three clickable views are
 * kept so unbind can remove their listeners. unbind also nulls the activity's fields and throws if
 * it is called a second time.
 */
package com.renvemex.education.module.Mine.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvemex.basic.ui.EditTextWithScrollView;
import com.renvemex.education.R;
import com.renvemex.education.common.View.CustomBottomBtn;
import com.gcssloop.widget.RCImageView;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
  private UserInfoEditActivity target;

  private View nameHintView;
  private View avatarView;
  private View nameView;

  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    target.mCbbSave = Utils.findRequiredViewAsType(source, R.id.cbb_save, "field 'mCbbSave'", CustomBottomBtn.class);
    target.mRcivAvatar = Utils.findRequiredViewAsType(source, R.id.rciv_avatar, "field 'mRcivAvatar'", RCImageView.class);
    // tv_name_hint is both a bound field and a click target, so it is looked up once, cast to
    // TextView and then wired.
    view = Utils.findRequiredView(source, R.id.tv_name_hint, "field 'mTvHintName' and method 'onClickName'");
    target.mTvHintName = Utils.castView(view, R.id.tv_name_hint, "field 'mTvHintName'", TextView.class);
    nameHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvIntroductionSize = Utils.findRequiredViewAsType(source, R.id.tv_introduction_size, "field 'mTvIntroductionSize'", TextView.class);
    target.mEtIntroduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'mEtIntroduction'", EditTextWithScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClickAvatar'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClickName'");
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoEditActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbbSave = null;
    target.mRcivAvatar = null;
    target.mTvHintName = null;
    target.mEtName = null;
    target.mTvIntroductionSize = null;
    target.mEtIntroduction = null;

    // Removing the listeners drops each view's reference to the activity held by the anonymous
    // listeners.
    nameHintView.setOnClickListener(null);
    nameHintView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
  }
}
