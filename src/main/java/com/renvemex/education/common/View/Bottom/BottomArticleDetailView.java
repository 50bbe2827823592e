/*
 * Bottom action bar for an article detail screen: it inflates a fixed layout, keeps references to
 * its input box and its comment, like and share areas, and forwards taps on each to one registered
 * OnBottomArticleDetailListener. setArticleData pushes an ArticleBean's like state and counts into
 * the bar. The handlers read the listener only at tap time, so it may be set before or after the
 * data, and taps before it is set are dropped.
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
import com.renvemex.education.module.Article.model.ArticleBean;
import com.gcssloop.widget.RCRelativeLayout;

public class BottomArticleDetailView extends LinearLayout {

    public BottomArticleDetailView(Context context) {
        this(context, null);
    }

    public BottomArticleDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one-argument and two-argument constructors both chain here, so initView runs once
     * whether the view is built in code or inflated from XML.
     */
    public BottomArticleDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Single receiver for all four tap callbacks; it stays null until the setter is called, and a
     * later call replaces the earlier receiver.
     */
    private OnBottomArticleDetailListener mListener;
    private RCRelativeLayout mRcrlEt;
    private TextView mTvPlaceholder;
    private RelativeLayout mRlComment;
    private TextView mTvCommentCount;
    private RelativeLayout mRlLike;
    private TextView mTvLikeCount;
    private ImageView mIvLike;
    private RelativeLayout mRlShare;
    private ImageView mIvShare;
    private TextView mTvShareCount;

    private void initView(Context context, AttributeSet attributeSet) {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.bottom_article_detail, this, true);

        mRcrlEt = (RCRelativeLayout) findViewById(R.id.rcrl_et);
        mTvPlaceholder = (TextView) findViewById(R.id.tv_placeholder);

        mRlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);

        mRlLike = (RelativeLayout) findViewById(R.id.rl_like);
        mTvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        mIvLike = (ImageView) findViewById(R.id.iv_like);

        mRlShare = (RelativeLayout) findViewById(R.id.rl_share);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mTvShareCount = (TextView) findViewById(R.id.tv_share_count);

        // Each handler checks mListener at tap time, not at wiring time, so registering the
        // listener later still takes effect.
        mRcrlEt.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickEditText();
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
     * Refreshes the like icon and the three counters from articleBean, which must be non-null
     * because it is dereferenced at once; nothing observes the bean, so call this again after it
     * changes.
     */
    public void setArticleData(ArticleBean articleBean) {

        if (articleBean.isLiked()) {
            mIvLike.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_eduitem_like_select));
        } else {
            mIvLike.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_eduitem_like_unselect));
        }

        ArticleBean.StatisticsBean statistics = articleBean.getStatistics();
        // With null statistics the three counter texts keep what they showed before, so a reused
        // bar can still display an earlier article's numbers.
        if (statistics != null) {
            int commentsCount = statistics.getCommentsCount();
            int likesCount = statistics.getLikesCount();
            int sharesCount = statistics.getSharesCount();
            // Positive counts show as digits; zero or a negative count shows a fixed word label
            // instead. For example, 12 comments gives "12", while 0 gives the comment label.
            String commentCountText = commentsCount > 0 ? ("" + commentsCount) : "评论";
            String likeCountText = likesCount > 0 ? ("" + likesCount) : "点赞";
            String shareCountText = sharesCount > 0 ? ("" + sharesCount) : "分享";

            mTvCommentCount.setText(commentCountText);
            mTvLikeCount.setText(likeCountText);
            mTvShareCount.setText(shareCountText);
        }
    }

    /**
     * Stores the tap receiver; passing null makes every tap a no-op.
     */
    public void setOnBottomArticleDetailListener(OnBottomArticleDetailListener listener) {
        mListener = listener;
    }

    public interface OnBottomArticleDetailListener {
        void onClickEditText();

        void onClickComment();

        void onClickLike();

        void onClickShare();
    }
}
