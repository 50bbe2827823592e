/*
 * Footer made of an inflated container that holds a logo image. The constructor reads the top
 * margin, bottom margin and background colour from the CustomBmyFooterView styleable, falling back
 * to dimension and colour resources. It applies the margins to the logo and the colour to the
 * inner container, and setMargin and setBackgroundColor change the same two things later.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;

public class CustomBmyFooterView extends RelativeLayout {
    private RelativeLayout mRlContainer;
    private ImageView mImgView;

    public CustomBmyFooterView(Context context) {
        this(context, null);
    }

    public CustomBmyFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBmyFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_footer, this, true);
        mRlContainer = findViewById(R.id.rl_container);
        mImgView = findViewById(R.id.iv_footer_logo);
        // Styleable entries are read by raw index: 2 feeds the top margin, 1 the bottom margin and
        // 0 the background colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBmyFooterView);
        float marginTop = typedArray.getDimension(2, ResUtils.getDimens(R.dimen.custom_footer_margin_top));
        float marginBottom = typedArray.getDimension(1, ResUtils.getDimens(R.dimen.custom_footer_margin_bottom));
        int backgroundColor = typedArray.getColor(0, ResUtils.getColor(R.color.bg_white));
        typedArray.recycle();

        LayoutParams lp = (LayoutParams) mImgView.getLayoutParams();
        // Dimensions come back as float pixels and the cast truncates them, so 12.8 becomes 12.
        lp.setMargins(0, (int)marginTop, 0, (int)marginBottom);
        mImgView.setLayoutParams(lp);
        mRlContainer.setBackgroundColor(backgroundColor);
    }

    /**
     * Overridden to paint the inner container instead of this outer layout.
     */
    @Override
    public void setBackgroundColor(int color) {
        mRlContainer.setBackgroundColor(color);
    }

    /**
     * Arguments are pixels, and the left and right margins are reset to 0.
     */
    public void setMargin(int top, int bottom) {
        LayoutParams lp = (LayoutParams) mImgView.getLayoutParams();
        lp.setMargins(0, top, 0, bottom);
        mImgView.setLayoutParams(lp);
    }
}
