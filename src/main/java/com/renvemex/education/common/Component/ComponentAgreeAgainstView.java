/*
 * A like (赞) and dislike (踩) widget with three panels, of which setData shows exactly one. The
 * default panel offers both actions, and the other two show the liked or disliked state. Taps on
 * any panel only go to the optional listener, and the view never changes its own state on a click.
 * To show a new state, the caller must call setData again with updated data. setTopic100Style
 * recolours all three panels with white text, red backgrounds and alternate icons.
 */
package com.renvemex.education.common.Component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Community.model.NoteBean;
import com.gcssloop.widget.RCRelativeLayout;

/**
 * 赞踩
 */
public class ComponentAgreeAgainstView extends LinearLayout {
    /**
     * This may be null, in which case taps are ignored.
     */
    private OnComponentAgreeAgainstListener mListener;

    // 默认-- start
    private RCRelativeLayout mRcrlDefault;
    private LinearLayout mLlDefault;
    private LinearLayout mLlDefaultAgree;
    private LinearLayout mLlDefaultAgainst;
    private TextView mTvDefaultAgreeCount;
    private ImageView mIvDefaultAgree;
    private ImageView mIvDefaultAgainst;

    /**
     * A divider that setTopic100Style recolours white.
     */
    private View mLine;

    // 默认-- end 赞--start
    private RCRelativeLayout mRcrlAgree;
    private LinearLayout mLlAgree;
    private TextView mTvAgreeCount;
    private ImageView mIvAgree;
    // 赞-- end 踩--start
    private RCRelativeLayout mRcrlAgainst;
    private LinearLayout mLlAgainst;
    private TextView mTvAgainstCount;
    private ImageView mIvAgainst;
    // 踩-- end


    public ComponentAgreeAgainstView(Context context) {
        this(context, null);
    }

    public ComponentAgreeAgainstView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentAgreeAgainstView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.component_agree_against, this, true);

        mRcrlDefault = findViewById(R.id.rcrl_default);
        mLlDefault = findViewById(R.id.ll_default);
        mLlDefaultAgree = findViewById(R.id.ll_default_agree);
        mLlDefaultAgainst = findViewById(R.id.ll_default_against);
        mTvDefaultAgreeCount = findViewById(R.id.tv_default_agree_count);
        mIvDefaultAgree = findViewById(R.id.iv_default_agree);
        mIvDefaultAgainst = findViewById(R.id.iv_default_against);

        mLine = findViewById(R.id.v_line);

        mRcrlAgree = findViewById(R.id.rcrl_agree);
        mLlAgree = findViewById(R.id.ll_agree);
        mTvAgreeCount = findViewById(R.id.tv_agree_count);
        mIvAgree = findViewById(R.id.iv_agree);

        mRcrlAgainst = findViewById(R.id.rcrl_against);
        mLlAgainst = findViewById(R.id.ll_againet);
        mTvAgainstCount = findViewById(R.id.tv_against_count);
        mIvAgainst = findViewById(R.id.iv_against);

        // The liked and disliked panels stay hidden until setData picks one, so the default panel
        // is what first appears.
        VisibleUtils.setGONE(mRcrlAgree, mRcrlAgainst);

        // event
        mLlDefaultAgree.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickAgree();
                }
            }
        });
        mLlDefaultAgainst.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickAgainst();
                }
            }
        });
        // Tapping the liked panel reports onClickAgree again, and tapping the disliked panel
        // reports onClickAgainst.
        mRcrlAgree.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickAgree();
                }
            }
        });
        mRcrlAgainst.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickAgainst();
                }
            }
        });
    }

    public void setData(NoteBean topic) {
        int likesCount = topic.getLikesCount();
        String likesCountStr = "";
        // A count of zero or less shows no number, so 0 gives "赞 " and 12 gives "赞 12".
        if (likesCount > 0) {
            likesCountStr += likesCount;
        }
        mTvDefaultAgreeCount.setText("赞 " + likesCountStr);
        // The liked panel shows the same like count as the default panel.
        mTvAgreeCount.setText("赞 " + likesCountStr);

        int opposesCount = topic.getOpposesCount();
        String opposesCountStr = "";
        if (opposesCount >0) {
            opposesCountStr += opposesCount;
        }
        // The dislike count appears only on the disliked panel, because the default panel has no
        // view for it.
        mTvAgainstCount.setText("踩 " + opposesCountStr);

        // All panels are hidden first, then one is shown. If a note is both liked and opposed, the
        // liked panel wins.
        VisibleUtils.setGONE(mRcrlDefault, mRcrlAgree, mRcrlAgainst);
        if (topic.isLiked()) {
            VisibleUtils.setVISIBLE(mRcrlAgree);
        } else if (topic.isOpposeState()){
            VisibleUtils.setVISIBLE(mRcrlAgainst);
        } else {
            VisibleUtils.setVISIBLE(mRcrlDefault);
        }
    }

    public void setTopic100Style() {
        // The colour string is ARGB, so the alpha byte 0x33 makes the light grey about 20% opaque.
        mLlDefault.setBackgroundColor(Color.parseColor("#33F4F5F7"));
        mTvDefaultAgreeCount.setTextColor(Color.WHITE);
        mIvDefaultAgree.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_indicator_agree_style_topic100));
        mIvDefaultAgainst.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_indicator_against_style_topic100));


        mLine.setBackgroundColor(Color.WHITE);

        // The liked and disliked panels share the same red background, so only their icons tell
        // them apart.
        mLlAgree.setBackgroundColor(ResUtils.getColor(R.color.bg_main_red));
        mTvAgreeCount.setTextColor(Color.WHITE);
        mIvAgree.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_indicator_agree_style_topic100));

        mLlAgainst.setBackgroundColor(ResUtils.getColor(R.color.bg_main_red));
        mTvAgainstCount.setTextColor(Color.WHITE);
        mIvAgainst.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_indicator_against_style_topic100));
    }

    /**
     * Passing null stops clicks from being forwarded.
     */
    public void setOnComponentAgreeAgainstListener(OnComponentAgreeAgainstListener listener) {
        mListener = listener;
    }

    /**
     * These callbacks fire on taps in whichever panel is currently visible.
     */
    public interface OnComponentAgreeAgainstListener {
        void onClickAgree();
        void onClickAgainst();
    }
}
