/*
 * Shows a two-choice sort popup, heat or creation time, forwards a tap on either row to an
 * optional listener, and colors the chosen row through setData.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;

public class CommentOrderPopView extends LinearLayout {

    private LinearLayout mLlHeat;
    private LinearLayout mLlCreateAt;
    private TextView mTvHeat;
    private TextView mTvCreateAt;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private CommentOrderPopViewListener mListener;

    public interface CommentOrderPopViewListener {
        void onClickHeat();
        void onClickCreateAt();
    }

    public CommentOrderPopView(Context context) {
        this(context, null);
    }

    public CommentOrderPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentOrderPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pop_comment_order, this, true);

        mLlHeat = findViewById(R.id.ll_choose_heat);
        mLlCreateAt = findViewById(R.id.ll_choose_createat);
        mTvHeat = findViewById(R.id.tv_choose_heat);
        mTvCreateAt = findViewById(R.id.tv_choose_createat);

        // A whole row, not just its label, takes the tap, and each row maps to one listener
        // method.
        mLlHeat.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) mListener.onClickHeat();
            }
        });

        mLlCreateAt.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) mListener.onClickCreateAt();
            }
        });
    }

    /**
     * Both labels are reset to the unselected color first, so after any call exactly one of them
     * shows the selected color.
     */
    public void setData(boolean isHeat) {
        mTvHeat.setTextColor(ResUtils.getColor(R.color.comment_order_unselect));
        mTvCreateAt.setTextColor(ResUtils.getColor(R.color.comment_order_unselect));

        if (isHeat) {
            mTvHeat.setTextColor(ResUtils.getColor(R.color.comment_order_selected));
        } else {
            mTvCreateAt.setTextColor(ResUtils.getColor(R.color.comment_order_selected));
        }
    }

    public void setCommentOrderPopViewListener(CommentOrderPopViewListener listener) {
        this.mListener = listener;
    }
}
