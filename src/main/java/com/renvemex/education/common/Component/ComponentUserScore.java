/*
 * Shows a note author's avatar, nickname and date, plus a star score row that appears only when
 * the note's user score is positive. The three setters fill the same views from a NoteBean, and
 * setData4Topic100 first recolors the three text views.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.util.ImageLoader;
import com.gcssloop.widget.RCImageView;

public class ComponentUserScore extends LinearLayout {

    private RCImageView mRcivAvatar;
    private TextView mTvNickname;
    private TextView mTvDate;
    private LinearLayout mLlScore;
    private CustomStarView mCsvScore;
    private TextView mTvScoreTag;

    public ComponentUserScore(Context context) {
        this(context, null);
    }

    public ComponentUserScore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentUserScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_user_score, this, true);
        mRcivAvatar = (RCImageView) view.findViewById(R.id.rciv_avatar);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mLlScore = (LinearLayout) view.findViewById(R.id.ll_score);
        mTvScoreTag = (TextView) view.findViewById(R.id.tv_score_tag);
        mCsvScore = (CustomStarView) view.findViewById(R.id.csv_star);
    }


    /**
     * setData4NoteDetail and setData4NoteAdapter run the same steps; a score of 0 or less hides
     * the whole score row, tag text included, not just the stars.
     */
    public void setData4NoteDetail(NoteBean data) {
        ImageLoader.userIcon(mRcivAvatar, data.getAvatarCover());
        mTvNickname.setText(data.getNickname());
        mTvDate.setText(data.getDateStr());

        if (data.getUserScore() > 0) {
            VisibleUtils.setVISIBLE(mLlScore);
            mCsvScore.setEduStarScore(data.getUserScore());
        } else {
            VisibleUtils.setGONE(mLlScore);
        }
    }

    public void setData4NoteAdapter(NoteBean data) {
        ImageLoader.userIcon(mRcivAvatar, data.getAvatarCover());
        mTvNickname.setText(data.getNickname());
        mTvDate.setText(data.getDateStr());

        if (data.getUserScore() > 0) {
            VisibleUtils.setVISIBLE(mLlScore);
            mCsvScore.setEduStarScore(data.getUserScore());
        } else {
            VisibleUtils.setGONE(mLlScore);
        }
    }

    /**
     * color goes through Color.parseColor, which accepts forms like #RRGGBB or #AARRGGBB and
     * throws IllegalArgumentException for text it cannot read. The two other setters never reset
     * these colors, so a view reused after this call keeps them.
     */
    public void setData4Topic100(NoteBean data, String color) {
        mTvNickname.setTextColor(Color.parseColor(color));
        mTvDate.setTextColor(Color.parseColor(color));
        mTvScoreTag.setTextColor(Color.parseColor(color));

        ImageLoader.userIcon(mRcivAvatar, data.getAvatarCover());
        mTvNickname.setText(data.getNickname());
        mTvDate.setText(data.getDateStr());

        if (data.getUserScore() > 0) {
            VisibleUtils.setVISIBLE(mLlScore);
            mCsvScore.setEduStarScore(data.getUserScore());
        } else {
            VisibleUtils.setGONE(mLlScore);
        }
    }
}
