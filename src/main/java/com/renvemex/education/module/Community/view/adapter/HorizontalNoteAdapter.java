/*
 * Binds notes for a horizontal list. Each card shows the user's star score and its text, the
 * publish date, the note text and, when the note has a related item, that item's cover, name and
 * count of users who rated it. Views with nothing to show are hidden, and every branch sets its
 * views, since holders are recycled. Two click areas report to one listener: the whole card passes
 * the note, and the content block passes the related item.
 */
package com.renvemex.education.module.Community.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.utils.TimerUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCRelativeLayout;

public class HorizontalNoteAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {
    public HorizontalNoteAdapter() {
        super(R.layout.item_note_horizontal);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoteBean item) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        RCRelativeLayout rcrlContent = helper.getView(R.id.rcrl_content);
        CustomStarView csvStar = helper.getView(R.id.csv_star);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvComment = helper.getView(R.id.tv_comment);
        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvCount = helper.getView(R.id.tv_count);

        // The same score drives both the star view and its text form from PublicFunction.
        float score = item.getUserScore();
        csvStar.setEduStarScore(score);
        tvScore.setText(PublicFunction.floatToStrWithOneZero(score));
        // TimerUtils reformats the publish date string using the two patterns given.
        tvDate.setText(TimerUtils.getStringFromUTCString("MM-dd", "yyyy-MM-dd", item.getPublishedAt()));

        if (TextUtils.isEmpty(item.getContent())) {
            VisibleUtils.setGONE(tvComment);
        } else {
            VisibleUtils.setVISIBLE(tvComment);
            tvComment.setText(item.getContent());
        }

        final EduItemBean eduItemBean = item.getRelationship();
        if (eduItemBean != null) {
            ImageLoader.imageSmall(ivCover, eduItemBean.getListCover());

            if (TextUtils.isEmpty(eduItemBean.getNameStr())) {
                VisibleUtils.setGONE(tvTitle);
            } else {
                VisibleUtils.setVISIBLE(tvTitle);
                tvTitle.setText(eduItemBean.getNameStr());
            }

            // A count of zero hides the count line rather than showing zero users.
            if (eduItemBean.getGradeUsersCount() == 0) {
                VisibleUtils.setGONE(tvCount);
            } else {
                VisibleUtils.setVISIBLE(tvCount);
                tvCount.setText(eduItemBean.getGradeUsersCount() + "人体验过");
            }
        } else {
            // With no related item the cover is cleared and the title and count are hidden, so a
            // recycled card does not keep another note's item.
            ivCover.setImageDrawable(null);
            VisibleUtils.setGONE(tvTitle);
            VisibleUtils.setGONE(tvCount);
        }

        // Listeners are set again on each bind and read mListener only when clicked, so a listener
        // set after binding still receives clicks.
        llContainer.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });

        // The related item passed on is null when the note has none.
        rcrlContent.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onContentClick(eduItemBean);
                }
            }
        });
    }

    // Listener ==========================================================
    private OnHomepageNoteAdapterListener mListener;

    /**
     * Passing null stops click reporting.
     */
    public void setOnHomepageNoteAdapterListener(OnHomepageNoteAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the two click areas of a card.
     */
    public interface OnHomepageNoteAdapterListener {
        void onItemClick(NoteBean noteBean);
        void onContentClick(EduItemBean eduItemBean);
    }
}
