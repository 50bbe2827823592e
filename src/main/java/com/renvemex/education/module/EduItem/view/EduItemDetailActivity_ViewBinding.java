/*
 * Binds the views of the EduItemDetailActivity layout to the activity's fields and later clears
 * them. Either constructor assigns every field by looking up a layout id under a root view and
 * checking its type. unbind() then nulls each of the same fields. The order is one construction,
 * then at most one unbind(): a second unbind() throws, because the first one drops the target
 * reference.
 */
package com.renvemex.education.module.EduItem.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.education.R;
import com.renvemex.education.common.Component.ComponentImageVideosView;
import com.renvemex.education.common.View.Bottom.BottomEduItemDetailView;
import com.renvemex.education.common.View.FoldTextView;
import com.renvemex.education.common.View.Note.NoteListEduItemDetailView;
import com.renvemex.education.module.Article.view.other.ArticleDetailTagsView;
import com.gcssloop.widget.RCRelativeLayout;
import com.kennyc.view.MultiStateView;

import per.goweii.actionbarex.common.ActionBarSuper;

public class EduItemDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it becomes null in unbind(), and that null is what marks
     * the bindings as cleared.
     */
    private EduItemDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so views anywhere in the activity window
     * are found; the activity's content must already be set, or the lookups below fail.
     */
    public EduItemDetailActivity_ViewBinding(EduItemDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
     * absent under source or the view is not of the given class; the quoted field name appears in
     * that error, so a layout change surfaces here rather than as a later null.
     */
    public EduItemDetailActivity_ViewBinding(EduItemDetailActivity target, View source) {
        this.target = target;

        // Outer frame of the screen: action bar, bottom bar, the multi-state container and the
        // scrolling body.
        target.mAbs = Utils.findRequiredViewAsType(source, R.id.abs, "field 'mAbs'", ActionBarSuper.class);
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_eduitem, "field 'mBottomView'", BottomEduItemDetailView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mNsvScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_detail, "field 'mNsvScrollView'", NestedScrollView.class);

        // Banner media, title, tags and the score block; the score block holds separate layouts
        // for the no-score and has-score cases plus the score and count texts.
        target.mRcrlBanner = Utils.findRequiredViewAsType(source, R.id.rcrl_banner, "field 'mRcrlBanner'", RCRelativeLayout.class);
        target.mComponentImageVideos = Utils.findRequiredViewAsType(source, R.id.component_imagevideos, "field 'mComponentImageVideos'", ComponentImageVideosView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTagsView = Utils.findRequiredViewAsType(source, R.id.tags, "field 'mTagsView'", ArticleDetailTagsView.class);
        target.mLlScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'mLlScore'", LinearLayout.class);
        target.mLLScoreNo = Utils.findRequiredViewAsType(source, R.id.ll_score_no, "field 'mLLScoreNo'", LinearLayout.class);
        target.mLLScoreHas = Utils.findRequiredViewAsType(source, R.id.ll_score_has, "field 'mLLScoreHas'", LinearLayout.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvScoreCount = Utils.findRequiredViewAsType(source, R.id.tv_score_count, "field 'mTvScoreCount'", TextView.class);

        // Ranking row and the list that shows its entries.
        target.mRlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'mRlRank'", RelativeLayout.class);
        target.mRvRank = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'mRvRank'", RecyclerView.class);


        // Star section: its title, indicator icon and star view.
        target.mLlStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'mLlStar'", LinearLayout.class);
        target.mTvStarTitle = Utils.findRequiredViewAsType(source, R.id.tv_star_title, "field 'mTvStarTitle'", TextView.class);
        target.mIvStarIndicator = Utils.findRequiredViewAsType(source, R.id.iv_star_indicator, "field 'mIvStarIndicator'", ImageView.class);
        target.mCsvStar = Utils.findRequiredViewAsType(source, R.id.csv_star, "field 'mCsvStar'", CustomStarView.class);

        // Remaining sections each pair an outer LinearLayout with the view holding that section's
        // content: introduction text, related items, articles with a "more" row, and notes.
        target.mLlIntroduction = Utils.findRequiredViewAsType(source, R.id.ll_introduction, "field 'mLlIntroduction'", LinearLayout.class);
        target.mFtvIntroduction = Utils.findRequiredViewAsType(source, R.id.ftv_introduction, "field 'mFtvIntroduction'", FoldTextView.class);

        target.mLlEduItems = Utils.findRequiredViewAsType(source, R.id.ll_eduitems, "field 'mLlEduItems'", LinearLayout.class);
        target.mRvEduItems = Utils.findRequiredViewAsType(source, R.id.rv_eduitems, "field 'mRvEduItems'", RecyclerView.class);

        target.mLlArticles = Utils.findRequiredViewAsType(source, R.id.ll_articles, "field 'mLlArticles'", LinearLayout.class);
        target.mRvArticles = Utils.findRequiredViewAsType(source, R.id.rv_articles, "field 'mRvArticles'", RecyclerView.class);
        target.mLlArticlesMore = Utils.findRequiredViewAsType(source, R.id.ll_articles_more, "field 'mLlArticlesMore'", LinearLayout.class);

        target.mLlNotes = Utils.findRequiredViewAsType(source, R.id.ll_notes, "field 'mLlNotes'", LinearLayout.class);
        target.mNoteListEduItemDetailView = Utils.findRequiredViewAsType(source, R.id.noteListEduItemDetailView, "field 'mNoteListEduItemDetailView'", NoteListEduItemDetailView.class);

    }

    @Override
    public void unbind() {
        // Copies the reference into a local first, so the fields can still be cleared after
        // this.target is set to null.
        EduItemDetailActivity target = this.target;
        // A repeated unbind() stops here instead of writing nulls into an activity that is no
        // longer bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled below, so the activity keeps no view
        // references after unbinding; a new binding added above needs its matching null here.
        target.mAbs = null;
        target.mBottomView = null;
        target.mMsv = null;
        target.mNsvScrollView = null;

        target.mRcrlBanner = null;
        target.mComponentImageVideos = null;
        target.mTvTitle = null;
        target.mTagsView = null;

        target.mLlScore = null;
        target.mLLScoreNo = null;
        target.mLLScoreHas = null;
        target.mTvScore = null;
        target.mTvScoreCount = null;
        target.mRlRank = null;
        target.mRvRank = null;

        target.mLlStar = null;
        target.mTvStarTitle = null;
        target.mIvStarIndicator = null;
        target.mCsvStar = null;

        target.mLlIntroduction = null;
        target.mFtvIntroduction = null;

        target.mLlEduItems = null;
        target.mRvEduItems = null;

        target.mLlArticles = null;
        target.mRvArticles = null;
        target.mLlArticlesMore = null;

        target.mLlNotes = null;
        target.mNoteListEduItemDetailView = null;
    }
}
