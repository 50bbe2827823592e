/*
 * Bottom action bar for a book detail screen, filled from an EduItemBean. It inflates
 * bottom_eduitem_detail, keeps references to the comment, like and share areas and their labels,
 * and forwards each tap to the registered OnBottomEduItemDetailViewListener. setData writes the
 * notes, likes and shares counts and the liked icon. The listener is looked up at tap time, so it
 * can be registered before or after setData.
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

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.EduItem.model.EduItemBean;

public class BottomBookDetailView extends LinearLayout {

    public BottomBookDetailView(Context context) {
        this(context, null);
    }

    public BottomBookDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once for code-built and XML-inflated
     * instances alike.
     */
    public BottomBookDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Receiver for all three tap callbacks; it stays null until set, and a later set replaces it.
     */
    private OnBottomEduItemDetailViewListener mListener;
    private RelativeLayout mRlComment;
    private TextView mTvCommentCount;
    private RelativeLayout mRlLike;
    private ImageView mIvLike;
    private TextView mTvLikeCount;
    private RelativeLayout mRlShare;
    private TextView mTvShareCount;

    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.bottom_eduitem_detail, this, true);

        mRlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mRlLike = (RelativeLayout) findViewById(R.id.rl_like);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        mRlShare = (RelativeLayout) findViewById(R.id.rl_share);
        mTvShareCount = (TextView) findViewById(R.id.tv_share_count);

        // Handlers read mListener when tapped, so taps arriving before a listener is registered
        // are ignored rather than queued.
        mRlComment.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickComment();
                }
            }
        });
        mRlLike.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickLike();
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
     * Sets all three counters and the icon on every call, so each call fully replaces what an
     * earlier bean showed; eduItemBean must be non-null.
     */
    public void setData(EduItemBean eduItemBean) {
        int notesCount = eduItemBean.getNotesCount();
        int likesCount = eduItemBean.getLikesCount();
        int sharesCount = eduItemBean.getSharesCount();
        // The comment slot shows the notes count. Zero or a negative count falls back to a fixed
        // word label: for example, 3 notes gives "3", and 0 notes gives the label.
        String commentCountText = notesCount > 0 ? ("" + notesCount) : "写笔记";
        String likeCountText = likesCount > 0 ? ("" + likesCount) : "喜欢";
        String shareCountText = sharesCount > 0 ? ("" + sharesCount) : "分享";

        mTvCommentCount.setText(commentCountText);
        mTvLikeCount.setText(likeCountText);
        mTvShareCount.setText(shareCountText);

        // Only isLiked chooses between the selected and unselected drawables; likesCount never
        // affects the icon.
        int likeImgResId = eduItemBean.isLiked() ? R.drawable.ic_eduitem_like_select : R.drawable.ic_eduitem_like_unselect;
        mIvLike.setImageDrawable(ResUtils.getDrawable(likeImgResId));
    }

    public void setOnBottomEduItemDetailViewListener(OnBottomEduItemDetailViewListener listener) {
        mListener = listener;
    }

    public interface OnBottomEduItemDetailViewListener {
        void onClickComment();

        void onClickLike();

        void onClickShare();
    }
}
