/*
 * Binds an ArticleDetailActivity's view fields to views found by id under a root view, and
 * connects three of those views to the activity's click handlers. The constructor looks up each
 * required view and stores it in the matching field on the activity. For the relation, avatar and
 * follow views, it also keeps the view in this object and attaches a listener that calls back into
 * the activity. unbind() reverses this: it nulls every bound field on the activity and detaches
 * the three listeners. It can run only once, because it clears the target and throws if called
 * again.
 */
package com.renvemex.education.module.Article.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.BmyJzvdStd;
import com.renvemex.education.common.View.Bottom.BottomArticleDetailView;
import com.renvemex.education.common.View.Comment.CommentList.CommentListDetailView;
import com.renvemex.education.common.View.CustomFollowView;
import com.renvemex.education.module.Article.view.other.ArticleDetailAuthorView;
import com.renvemex.education.module.Article.view.other.ArticleDetailTagsView;
import com.renvemex.education.module.Article.view.other.ArticleDetailTitleDateView;
import com.dd.ShadowLayout;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.gcssloop.widget.RCRelativeLayout;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.ActionBarEx;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it stays set until unbind, and null means the
   * bindings were already cleared.
   */
  private ArticleDetailActivity target;

  /**
   * Only the three views that receive listeners are kept, so that unbind can remove those
   * listeners; the other views need nothing beyond nulling the activity's fields.
   */
  private View slRelationView;
  private View rcrlAvatarView;
  private View cfvAvatarView;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Searches the whole window hierarchy from the decor view, so the activity's content view must
    // already be set, or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAbe = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mAbe'", ActionBarEx.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_article, "field 'mBottomView'", BottomArticleDetailView.class);
    // The untyped view is fetched first because it is needed both for the typed field and for
    // attaching the listener; the description names the field and the method, so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.sl_relation, "field 'mSlRelation' and method 'onClickRelation'");
    target.mSlRelation = Utils.castView(view, R.id.sl_relation, "field 'mSlRelation'", ShadowLayout.class);
    slRelationView = view;
    // The debouncing listener from ButterKnife suppresses rapid repeated clicks, so the handler is
    // not run several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRelation();
      }
    });
    // Each required lookup fails at once if the id is absent or the view has another type, so the
    // layout must contain every id listed here.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mNsvScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_detail, "field 'mNsvScrollView'", NestedScrollView.class);
    target.mSkeleton = Utils.findRequiredViewAsType(source, R.id.skeletonLayout, "field 'mSkeleton'", SkeletonLayout.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mCrivCover = Utils.findRequiredViewAsType(source, R.id.criv_cover, "field 'mCrivCover'", CustomRatioImageView.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.mCrivImageView = Utils.findRequiredViewAsType(source, R.id.criv_imgview, "field 'mCrivImageView'", CustomRatioImageView.class);
    target.mJzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'mJzVideo'", BmyJzvdStd.class);
    target.mRlShadow = Utils.findRequiredViewAsType(source, R.id.rl_shadow, "field 'mRlShadow'", RelativeLayout.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTagsView = Utils.findRequiredViewAsType(source, R.id.view_tags, "field 'mTagsView'", ArticleDetailTagsView.class);
    target.mTitleDateView = Utils.findRequiredViewAsType(source, R.id.view_title_date, "field 'mTitleDateView'", ArticleDetailTitleDateView.class);
    // Same pattern as the relation view: one lookup feeds the typed field, the kept reference and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.rcrl_avatar, "field 'mRcrlAvatar' and method 'onClickAvatar'");
    target.mRcrlAvatar = Utils.castView(view, R.id.rcrl_avatar, "field 'mRcrlAvatar'", RCRelativeLayout.class);
    rcrlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar();
      }
    });
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.view_author, "field 'mAuthorView'", ArticleDetailAuthorView.class);
    // The follow view gets its own handler, separate from the avatar container that wraps it.
    view = Utils.findRequiredView(source, R.id.cfv_avatar, "field 'mCfvFollow' and method 'onClickAvatarFollow'");
    target.mCfvFollow = Utils.castView(view, R.id.cfv_avatar, "field 'mCfvFollow'", CustomFollowView.class);
    cfvAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatarFollow();
      }
    });
    target.mLlGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'mLlGuide'", LinearLayout.class);
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'mTvGuide'", TextView.class);
    target.mTvGuide4Video = Utils.findRequiredViewAsType(source, R.id.tv_guide_video, "field 'mTvGuide4Video'", TextView.class);
    target.mRvComponent = Utils.findRequiredViewAsType(source, R.id.rv_component, "field 'mRvComponent'", RecyclerView.class);
    target.mLlComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'mLlComments'", LinearLayout.class);
    target.mCommentListDetailView = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mCommentListDetailView'", CommentListDetailView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second call throws rather than silently doing nothing; nulling the target before clearing
    // fields is what makes this guard work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released, and any later use of a field in the
    // activity will see null.
    target.mAbe = null;
    target.mBottomView = null;
    target.mSlRelation = null;
    target.mMsv = null;
    target.mNsvScrollView = null;
    target.mSkeleton = null;
    target.mLlContainer = null;
    target.mCrivCover = null;
    target.mRlVideo = null;
    target.mCrivImageView = null;
    target.mJzVideo = null;
    target.mRlShadow = null;
    target.mIvPlay = null;
    target.mTagsView = null;
    target.mTitleDateView = null;
    target.mRcrlAvatar = null;
    target.mAuthorView = null;
    target.mCfvFollow = null;
    target.mLlGuide = null;
    target.mTvGuide = null;
    target.mTvGuide4Video = null;
    target.mRvComponent = null;
    target.mLlComments = null;
    target.mCommentListDetailView = null;

    // The anonymous listeners capture the final target, so removing them breaks the link from each
    // view back to the activity.
    slRelationView.setOnClickListener(null);
    slRelationView = null;
    rcrlAvatarView.setOnClickListener(null);
    rcrlAvatarView = null;
    cfvAvatarView.setOnClickListener(null);
    cfvAvatarView = null;
  }
}
