/*
 * Header for a rank list detail with the same layout, fields and like-tap forwarding as
 * RankBookHeaderView, plus a three-stop linear gradient painted over the title text. setData
 * overwrites every view it fills, so it can be called again to refresh. The like icon changes only
 * through such a call, because the tap itself is just forwarded to OnRankHeaderViewListener.
 */
package com.renvemex.education.module.Discovery.view.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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

public class RankHeaderView extends LinearLayout {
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

    public RankHeaderView(Context context) {
        this(context, null);
    }

    public RankHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Read at tap time; without a listener the tap does nothing.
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
        // Posted so it runs after the title has been laid out with its new text; before layout the
        // measured width and height can be zero, which would give the gradient no extent.
        mTvTitle.post(() -> {
            int[] colors = new int[]{
                    Color.parseColor("#D6A967"),
                    Color.parseColor("#F5E5C1"),
                    Color.parseColor("#C9A765")
            };
            // Stops at 0, 0.8 and 1.0 blend the first two colours across most of the text and the
            // last two across the final fifth.
            float[] positions = new float[]{ 0.0f, 0.8f, 1.0f};
            // The gradient runs diagonally from the title's top-left corner to its measured
            // bottom-right corner, and CLAMP repeats the edge colours beyond that box. Its size is
            // fixed when it is created, so it follows a change in the title's size only on the
            // next setData.
            LinearGradient mShader = new LinearGradient(0.0f, 0.0f, mTvTitle.getMeasuredWidth(), mTvTitle.getMeasuredHeight(), colors, positions, Shader.TileMode.CLAMP);
            mTvTitle.getPaint().setShader(mShader);
            // Setting a shader on the paint does not redraw the view by itself, so invalidate
            // makes the title draw again with it.
            mTvTitle.invalidate();
        });
        int likeDrawableId = bean.isLiked() ? R.drawable.ic_like_rank_selected : R.drawable.ic_like_rank_unselect;
        mIvLike.setImageDrawable(ResUtils.getDrawable(likeDrawableId));
        ImageLoader.imageNoPlaceholder(mIvCover, bean.getCoverUrl());
        mTvItemCount.setText("共 " + bean.getEduItemsCount() + "个内容");
        // A zero count clears the text rather than leaving the previous call's value.
        if (bean.getCollectsCount() != 0) {
            mTvCollectCount.setText(bean.getCollectsCount() + "人收藏");
        } else {
            mTvCollectCount.setText("");
        }
        String dateUpdate = TimerUtils.getStringFromUTCString("yyyy-MM-dd", bean.getUserUpdatedAt());
        mTvDateUpdate.setText(dateUpdate + "更新");

        // An empty or null introduction hides both the text and the divider line with it.
        if (!TextUtils.isEmpty(bean.getIntroduction())) {
            mTvIntroduction.setText(bean.getIntroduction());
            VisibleUtils.setVISIBLE(mLine, mTvIntroduction);
        } else {
            VisibleUtils.setGONE(mLine, mTvIntroduction);
        }
    }

    public void setOnRankHeaderViewListener(OnRankHeaderViewListener l) {
        this.mListener = l;
    }

    public interface OnRankHeaderViewListener {
        void onClickLike();
    }
}
