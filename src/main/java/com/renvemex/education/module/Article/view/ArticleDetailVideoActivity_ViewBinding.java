/*
 * Connects each annotated view field of ArticleDetailVideoActivity to its view in the layout, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches any given root. Each lookup uses Utils.findRequiredViewAsType,
 * whose message names the field it was filling.
 */
package com.renvemex.education.module.Article.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.BmyJzvdStd;
import com.renvemex.education.common.View.Bottom.BottomArticleDetailView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListDetailView;
import com.renvemex.education.module.Article.view.other.ArticleDetailTagsView;
import com.renvemex.education.module.Article.view.other.ArticleDetailTitleDateView;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.ActionBarEx;

/**
 * mAuthorView is not set here; the activity looks it up itself in initView.
 */
public class ArticleDetailVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private ArticleDetailVideoActivity target;

  @UiThread
  public ArticleDetailVideoActivity_ViewBinding(ArticleDetailVideoActivity target) {
    // The decor view is the window's root, so every view in the window, the action bar included,
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailVideoActivity_ViewBinding(ArticleDetailVideoActivity target, View source) {
    this.target = target;

    // Each field is filled before the activity's initView reads it, and the error message for a
    // missing or mistyped view names the field.
    target.mAbe = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mAbe'", ActionBarEx.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_article, "field 'mBottomView'", BottomArticleDetailView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mNsvScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_detail, "field 'mNsvScrollView'", NestedScrollView.class);
    target.mSkeleton = Utils.findRequiredViewAsType(source, R.id.skeletonLayout, "field 'mSkeleton'", SkeletonLayout.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mCrivImageView = Utils.findRequiredViewAsType(source, R.id.criv_imgview, "field 'mCrivImageView'", CustomRatioImageView.class);
    target.mJzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'mJzVideo'", BmyJzvdStd.class);
    target.mRlShadow = Utils.findRequiredViewAsType(source, R.id.rl_shadow, "field 'mRlShadow'", RelativeLayout.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTagsView = Utils.findRequiredViewAsType(source, R.id.view_tags, "field 'mTagsView'", ArticleDetailTagsView.class);
    target.mTitleDateView = Utils.findRequiredViewAsType(source, R.id.view_title_date, "field 'mTitleDateView'", ArticleDetailTitleDateView.class);
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'mTvGuide'", TextView.class);
    target.mLlComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'mLlComments'", LinearLayout.class);
    target.mCommentListDetailView = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mCommentListDetailView'", CommentListDetailView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null; otherwise each
   * field is nulled so the activity drops its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbe = null;
    target.mBottomView = null;
    target.mMsv = null;
    target.mNsvScrollView = null;
    target.mSkeleton = null;
    target.mLlContainer = null;
    target.mCrivImageView = null;
    target.mJzVideo = null;
    target.mRlShadow = null;
    target.mIvPlay = null;
    target.mTagsView = null;
    target.mTitleDateView = null;
    target.mTvGuide = null;
    target.mLlComments = null;
    target.mCommentListDetailView = null;
  }
}
