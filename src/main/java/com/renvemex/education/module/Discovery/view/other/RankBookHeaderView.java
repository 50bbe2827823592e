/*
 * Header for a rank list detail: it inflates header_rank, keeps references to its child views and
 * fills them from a RankListResponseBean in setData. A tap on the like area is only forwarded to
 * OnRankHeaderViewListener; the like icon changes only when setData is called again with a bean
 * whose liked flag has changed. Every view setData touches is overwritten on each call, so calling
 * it again with fresh data refreshes the whole header.
 */
package com.renvemex.education.module.Discovery.view.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.TimerUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Discovery.model.RankListResponseBean;
import com.renvemex.education.util.ImageLoader;

public class RankBookHeaderView extends LinearLayout {
    private RelativeLayout mRlContainer;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvItemCount;
    private TextView mTvCollectCount;
    private LinearLayout mLlLike;
    private ImageView mIvLike;
    private TextView mTvDateUpdate;
    private View mLine;
    private TextView mTvIntroduction;

    private OnRankHeaderViewListener mListener;

    public RankBookHeaderView(Context context) {
        this(context, null);
    }

    public RankBookHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankBookHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.header_rank, this, true);
        mRlContainer = findViewById(R.id.rl_container);
        mIvCover = findViewById(R.id.iv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mTvItemCount = findViewById(R.id.tv_item_count);
        mTvCollectCount = findViewById(R.id.tv_collect_count);
        mLlLike = findViewById(R.id.ll_like);
        mIvLike = findViewById(R.id.iv_like);
        mTvDateUpdate = findViewById(R.id.tv_date_update);
        mLine = findViewById(R.id.line);
        mTvIntroduction = findViewById(R.id.tv_introduction);

        // The listener is read at tap time, so it may be set before or after the view is built;
        // with none set the tap does nothing.
        mLlLike.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickLike();
                }
            }
        });
    }

    public void setData(RankListResponseBean bean) {
        mTvTitle.setText(bean.getTitle());
        int likeDrawableId = bean.isLiked() ? R.drawable.ic_like_rank_selected : R.drawable.ic_like_rank_unselect;
        mIvLike.setImageDrawable(ResUtils.getDrawable(likeDrawableId));
        ImageLoader.imageNoPlaceholder(mIvCover, bean.getCoverUrl());
        mTvItemCount.setText("共 " + bean.getEduItemsCount() + "个内容");
        // A zero collects count clears the text instead of showing zero; the clear is needed
        // because otherwise the view would keep the previous call's text.
        if (bean.getCollectsCount() != 0) {
            mTvCollectCount.setText(bean.getCollectsCount() + "人收藏");
        } else {
            mTvCollectCount.setText("");
        }
        // The update time is formatted to a year-month-day string before the update suffix is
        // appended.
        String dateUpdate = TimerUtils.getStringFromUTCString("yyyy-MM-dd", bean.getUserUpdatedAt());
        mTvDateUpdate.setText(dateUpdate + "更新");

        // The divider line is shown and hidden together with the introduction, so an empty or null
        // introduction leaves no stray line.
        if (!TextUtils.isEmpty(bean.getIntroduction())) {
            mTvIntroduction.setText(bean.getIntroduction());
            VisibleUtils.setVISIBLE(mTvIntroduction, mLine);
        } else {
            VisibleUtils.setGONE(mTvIntroduction, mLine);
        }
    }

    public void setOnRankHeaderViewListener(OnRankHeaderViewListener l) {
        this.mListener = l;
    }

    public interface OnRankHeaderViewListener {
        void onClickLike();
    }
}
