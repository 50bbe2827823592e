/*
 * Bottom action button with an optional left icon and a text label, configured from the
 * CustomBottomBtn styleable. A background drawable, when given, wins over the background colour.
 * Both are kept in fields so that setEnable(true) can restore them after setEnable(false) has
 * painted the disabled colour. Taps on the outer container reach the listener only while the
 * button is enabled and a listener is set.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

public class CustomBottomBtn extends LinearLayout {
    /**
     * Starts true and is read by the click handler, so a disabled button swallows taps instead of
     * reporting them.
     */
    private boolean mEnable = true;
    private int mBgColor;
    private Drawable mBgDrawable;

    private LinearLayout mLlAction;
    private ImageView mIvLeft;
    private TextView mTvRight;
    private CustomBottomBtnListener mListener;

    public CustomBottomBtn(Context context) {
        this(context, null);
    }

    public CustomBottomBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBottomBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_bottom_btn, this, true);

        LinearLayout llContainer = findViewById(R.id.ll_container);
        mLlAction = findViewById(R.id.ll_action);
        mIvLeft = findViewById(R.id.iv_left);
        mTvRight = findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBottomBtn);
        // Defaults are a white background, black text, a shown icon and the camera drawable as the
        // icon. A missing description gives null, which the TextView shows as empty text.
        mBgColor = typedArray.getColor(0, ResUtils.getColor(R.color.bg_white));
        mBgDrawable = typedArray.getDrawable(1);
        int color = typedArray.getColor(5, ResUtils.getColor(R.color.text_black));
        boolean showIcon = typedArray.getBoolean(3, true);
        int iconId = typedArray.getResourceId(4, R.drawable.ic_user_info_camera);
        String desc = typedArray.getString(2);
        if(mBgDrawable != null) {
            mLlAction.setBackground(mBgDrawable);
        } else {
            mLlAction.setBackgroundColor(mBgColor);
        }

        mIvLeft.setImageResource(iconId);
        mIvLeft.setVisibility(VisibleUtils.getVisibleOrGone(showIcon));
        mTvRight.setText(desc);
        mTvRight.setTextColor(color);

        // The listener sits on the outer container, not on the action area, so a tap anywhere in
        // the container counts.
        llContainer.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if(mListener != null && mEnable) {
                    mListener.onClickView();
                }
            }
        });

        typedArray.recycle();
    }

    public void setDesc(String desc) {
        mTvRight.setText(desc);
    }

    /**
     * Changes only the action area's background and the tap gate; the icon, text and text colour
     * stay as they are.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
        if(enable) {
            if(mBgDrawable != null) {
                mLlAction.setBackground(mBgDrawable);
            } else {
                mLlAction.setBackgroundColor(mBgColor);
            }
        } else {
            mLlAction.setBackgroundColor(ResUtils.getColor(R.color.bg_action_disable));
        }
    }

    public void setCustomBottomBtnListener(CustomBottomBtnListener listener) {
        mListener = listener;
    }

    public interface CustomBottomBtnListener {
        void onClickView();
    }
}
