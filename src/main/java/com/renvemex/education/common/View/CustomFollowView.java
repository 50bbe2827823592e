/*
 * Follow button built on a rounded layout. The constructor inflates an inner rounded container
 * holding a text view, and it may override the container's width, height and corner from the
 * CustomFollowView styleable. setIsFollowed and setIsFollowed4Special switch the text view between
 * a followed look and an unfollowed look. The two methods differ only in the unfollowed background
 * and text colour.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.gcssloop.widget.RCRelativeLayout;

public class CustomFollowView extends RCRelativeLayout {

    private RCRelativeLayout mContainer;
    private TextView mTvFollow;

    public CustomFollowView(Context context) {
        this(context, null);
    }

    public CustomFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_follow, this, true);
        mContainer = findViewById(R.id.container);
        mTvFollow = findViewById(R.id.tv_follow);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFollowView);
        // Unset dimensions default to 0 and fractional pixels are truncated, so 40.6 becomes 40.
        // Index 2 feeds the width, 1 the height and 0 the corner.
        int width = (int)typedArray.getDimension(2, 0);
        int height = (int)typedArray.getDimension(1, 0);
        int corner = (int)typedArray.getDimension(0, 0);
        typedArray.recycle();

        updateWidthIfNeeded(width);
        updateHeightIfNeeded(height);
        updateCornerIfNeeded(corner);
    }

    /**
     * Only a positive width replaces the layout width, so 0 keeps the inflated layout's own width.
     */
    private void updateWidthIfNeeded(int width) {
        if(width > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            lp.width = width;
            mContainer.setLayoutParams(lp);
        }
    }

    /**
     * Same rule as for the width: 0 or less leaves the height that came from the layout.
     */
    private void updateHeightIfNeeded(int height) {
        if(height > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }
    }

    /**
     * A positive value is passed to the container's setRadius; 0 keeps its existing setting.
     */
    private void updateCornerIfNeeded(int corner) {
        if(corner > 0) {
            mContainer.setRadius(corner);
        }
    }

    /**
     * Chooses the background, text colour and label together from the one flag, so each call sets
     * all three to match.
     */
    public void setIsFollowed(boolean isFollowed) {
        int bgId = isFollowed ? R.drawable.btn_followed : R.drawable.btn_un_follow;
        int colorId = isFollowed ? R.color.custom_followed_text_color : R.color.custom_un_follow_text_color;
        String text = isFollowed ? "已关注" : "关注";
        mTvFollow.setBackground(ResUtils.getDrawable(bgId));
        mTvFollow.setTextColor(ResUtils.getColor(colorId));
        mTvFollow.setText(text);
    }

    /**
     * The followed state looks the same as in setIsFollowed; the unfollowed state uses its own
     * background and the main red text colour.
     */
    public void setIsFollowed4Special(boolean isFollowed) {
        int bgId = isFollowed ? R.drawable.btn_followed : R.drawable.btn_un_follow_special;
        int colorId = isFollowed ? R.color.custom_followed_text_color : R.color.text_main_red;
        String text = isFollowed ? "已关注" : "关注";
        mTvFollow.setBackground(ResUtils.getDrawable(bgId));
        mTvFollow.setTextColor(ResUtils.getColor(colorId));
        mTvFollow.setText(text);
    }
}
