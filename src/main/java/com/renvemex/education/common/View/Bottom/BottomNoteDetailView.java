/*
 * Bottom bar for a note detail screen with agree and against voting, comment and share areas. Taps
 * on each area call the matching method of the registered OnBottomNoteDetailViewListener, which is
 * read at tap time. setData writes the counts, then hides all three voting panels and shows one of
 * them: the default panel, the agreed panel, or the opposed panel, chosen from the note's like and
 * oppose state.
 */
package com.renvemex.education.common.View.Bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Community.model.NoteBean;
import com.gcssloop.widget.RCRelativeLayout;

public class BottomNoteDetailView extends LinearLayout {

    public BottomNoteDetailView(Context context) {
        this(context, null);
    }

    public BottomNoteDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so initView runs once regardless of how the view is
     * created.
     */
    public BottomNoteDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Receiver for the four tap callbacks; it stays null until set, and while null all taps are
     * ignored.
     */
    private OnBottomNoteDetailViewListener mListener;
    /**
     * These three panels represent the voting states: no vote, agreed, and opposed. setData passes
     * all three to setGONE and then passes one to setVISIBLE.
     */
    private RCRelativeLayout mRcrlDefault;
    private LinearLayout mLlAgree;
    private LinearLayout mLlAgainst;
    private TextView mTvDefaultAgreeCount;
    private RCRelativeLayout mRcrlAgree;
    private TextView mTvAgreeCount;
    private RCRelativeLayout mRcrlAgainst;
    private TextView mTvAgainstCount;
    private RelativeLayout mRlComment;
    private TextView mTvCommentCount;
    private RelativeLayout mRlShare;
    private ImageView mIvShare;
    private ImageView mIvShareWx;
    private TextView mTvShareCount;

    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.bottom_note_detail, this, true);

        mRcrlDefault = (RCRelativeLayout) findViewById(R.id.rcrl_default);
        mLlAgree = (LinearLayout) findViewById(R.id.ll_agree);
        mLlAgainst = (LinearLayout) findViewById(R.id.ll_against);
        mTvDefaultAgreeCount = (TextView) findViewById(R.id.tv_default_agree_count);
        mRcrlAgree = (RCRelativeLayout) findViewById(R.id.rcrl_agree);
        mTvAgreeCount = (TextView) findViewById(R.id.tv_agree_count);
        mRcrlAgainst = (RCRelativeLayout) findViewById(R.id.rcrl_against);
        mTvAgainstCount = (TextView) findViewById(R.id.tv_against_count);
        mRlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mRlShare = (RelativeLayout) findViewById(R.id.rl_share);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShareWx = (ImageView) findViewById(R.id.iv_share_wx);
        mTvShareCount = (TextView) findViewById(R.id.tv_share_count);

        // The agree and against panels are hidden at construction and stay hidden until setData
        // selects one from the note's state.
        VisibleUtils.setGONE(mRcrlAgree, mRcrlAgainst);

        // Agree and against can each be triggered from two views: mLlAgree and mRcrlAgree both
        // call onClickAgree, and likewise for against, so the callback fires whichever panel is on
        // screen.
        mLlAgree.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickAgree();
                }
            }
        });
        mLlAgainst.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickAgainst();
                }
            }
        });
        mRcrlAgree.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickAgree();
                }
            }
        });
        mRcrlAgainst.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickAgainst();
                }
            }
        });
        mRlComment.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickComment();
                }
            }
        });
        mRlShare.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickShare();
                }
            }
        });
    }

    /**
     * The note must be non-null. Each call rewrites all counters and re-selects the panel, so it
     * can be called again after a vote changes the note.
     */
    public void setData(NoteBean noteBean) {
        int commentCount = noteBean.getCommentsCount();
        int shareCount = noteBean.getSharesCount();
        // Comment and share counts show as digits when positive; otherwise each shows a fixed word
        // label, for example 4 gives "4" and 0 gives the label.
        String commentCountText = commentCount > 0 ? ("" + commentCount) : "评论";
        String shareCountText = shareCount > 0 ? ("" + shareCount) : "分享";
        mTvCommentCount.setText(commentCountText);
        mTvShareCount.setText(shareCountText);

        // Likes use a different scheme: a fixed prefix and a space, with the number appended only
        // when positive. For example, 7 gives the prefix, a space and "7", while 0 leaves the
        // prefix and a trailing space.
        int likeCount = noteBean.getLikesCount();
        String likeCountText = "";
        if (likeCount > 0) {
            likeCountText = ("" + likeCount);
        }
        mTvDefaultAgreeCount.setText("赞 " + likeCountText);
        // The same like text goes to both the default panel and the agree panel, so whichever one
        // is visible shows the current count.
        mTvAgreeCount.setText("赞 " + likeCountText);

        // The oppose count follows the same prefix rule and appears only on the against panel; the
        // default panel shows no oppose number.
        int opposesCount = noteBean.getOpposesCount();
        String opposeCountText = "";
        if (opposesCount > 0) {
            opposeCountText = ("" + opposesCount);
        }
        mTvAgainstCount.setText("踩 " + opposeCountText);

        // Hiding all three first stops a state change from leaving two panels visible. isLiked is
        // tested before isOpposeState, so a note reporting both shows the agree panel.
        VisibleUtils.setGONE(mRcrlDefault, mRcrlAgree, mRcrlAgainst);
        if (noteBean.isLiked()) {
            VisibleUtils.setVISIBLE(mRcrlAgree);
        } else if (noteBean.isOpposeState()) {
            VisibleUtils.setVISIBLE(mRcrlAgainst);
        } else {
            VisibleUtils.setVISIBLE(mRcrlDefault);
        }
    }

    /**
     * Stores the tap receiver; passing null turns every tap into a no-op.
     */
    public void setOnBottomNoteDetailViewListener(OnBottomNoteDetailViewListener listener) {
        mListener = listener;
    }

    public interface OnBottomNoteDetailViewListener {
        void onClickAgree();

        void onClickAgainst();

        void onClickComment();

        void onClickShare();
    }
}
