/*
 * Binds BookDetailActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor looks the views up under the window's decor view, while the
 * two-argument one searches any given root; both set every field before returning. unbind nulls
 * the same fields and then drops the activity, after which the activity holds no view references
 * from this binding.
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

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.education.R;
import com.renvemex.education.common.View.Bottom.BottomBookDetailView;
import com.renvemex.education.common.View.FoldTextView;
import com.renvemex.education.common.View.Note.NoteListEduItemDetailView;
import com.kennyc.view.MultiStateView;

/**
 * Holds the activity while its views are bound; a null target marks the bindings as already
 * cleared.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
    private BookDetailActivity target;

    /**
     * The decor view must already contain the activity's layout, so this runs only after the
     * content view has been set.
     */
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: a missing id or a view of another type throws at bind time.
     */
    public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
        // The target is kept so that unbind can clear its fields later.
        this.target = target;

        // The quoted text names the field in the exception message thrown when the view is missing
        // or has the wrong type.
        target.mRlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mRlNav'", RelativeLayout.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'mTvNavTitle'", TextView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mNsvScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_detail, "field 'mNsvScrollView'", NestedScrollView.class);
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_book, "field 'mBottomView'", BottomBookDetailView.class);

        target.mCrivCover = Utils.findRequiredViewAsType(source, R.id.criv_cover, "field 'mCrivCover'", CustomRatioImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
        target.mTvPress = Utils.findRequiredViewAsType(source, R.id.tv_press, "field 'mTvPress'", TextView.class);

        target.mLlScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'mLlScore'", LinearLayout.class);
        // Each lookup stands on its own, so their order among themselves does not matter.
        target.mLLScoreNo = Utils.findRequiredViewAsType(source, R.id.ll_score_no, "field 'mLLScoreNo'", LinearLayout.class);
        target.mLLScoreHas = Utils.findRequiredViewAsType(source, R.id.ll_score_has, "field 'mLLScoreHas'", LinearLayout.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvScoreCount = Utils.findRequiredViewAsType(source, R.id.tv_score_count, "field 'mTvScoreCount'", TextView.class);

        target.mRlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'mRlRank'", RelativeLayout.class);
        target.mRvRank = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'mRvRank'", RecyclerView.class);

        target.mLlStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'mLlStar'", LinearLayout.class);
        target.mTvStarTitle = Utils.findRequiredViewAsType(source, R.id.tv_star_title, "field 'mTvStarTitle'", TextView.class);
        target.mCsvStar = Utils.findRequiredViewAsType(source, R.id.csv_star, "field 'mCsvStar'", CustomStarView.class);

        target.mLlIntroduction = Utils.findRequiredViewAsType(source, R.id.ll_introduction, "field 'mLlIntroduction'", LinearLayout.class);
        target.mFtvIntroduction = Utils.findRequiredViewAsType(source, R.id.ftv_introduction, "field 'mFtvIntroduction'", FoldTextView.class);

        target.mLlArticles = Utils.findRequiredViewAsType(source, R.id.ll_articles, "field 'mLlArticles'", LinearLayout.class);
        target.mRvArticles = Utils.findRequiredViewAsType(source, R.id.rv_articles, "field 'mRvArticles'", RecyclerView.class);
        target.mLlArticlesMore = Utils.findRequiredViewAsType(source, R.id.ll_articles_more, "field 'mLlArticlesMore'", LinearLayout.class);

        // mLlNotes is the container whose bottom edge drives note paging. The view with id
        // noteListEduItemDetailView must be a NoteListEduItemDetailView.
        target.mLlNotes = Utils.findRequiredViewAsType(source, R.id.ll_notes, "field 'mLlNotes'", LinearLayout.class);
        target.mNoteListEduItemDetailView = Utils.findRequiredViewAsType(source, R.id.noteListEduItemDetailView, "field 'mNoteListEduItemDetailView'", NoteListEduItemDetailView.class);
    }

    /**
     * May run only once per binding; a second call throws.
     */
    @Override
    public void unbind() {
        // The field is read into a local first so that it can be cleared before the fields are
        // nulled.
        BookDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later call to unbind throw.
        this.target = null;

        // Every field set in the constructor is nulled here, so a field added to one list needs
        // the same change in the other.
        target.mRlNav = null;
        target.mIvBack = null;
        target.mTvNavTitle = null;
        target.mMsv = null;
        target.mNsvScrollView = null;
        target.mBottomView = null;

        target.mCrivCover = null;
        target.mTvTitle = null;
        target.mTvAuthor = null;
        target.mTvPress = null;

        target.mLlScore = null;
        target.mLLScoreNo = null;
        target.mLLScoreHas = null;
        target.mTvScore = null;
        target.mTvScoreCount = null;

        target.mRlRank = null;
        target.mRvRank = null;

        target.mLlStar = null;
        target.mTvStarTitle = null;
        target.mCsvStar = null;

        target.mLlIntroduction = null;
        target.mFtvIntroduction = null;

        target.mLlArticles = null;
        target.mRvArticles = null;
        target.mLlArticlesMore = null;

        target.mLlNotes = null;
        // The activity's onDestroy checks this field for null before unregistering it.
        target.mNoteListEduItemDetailView = null;
    }
}
