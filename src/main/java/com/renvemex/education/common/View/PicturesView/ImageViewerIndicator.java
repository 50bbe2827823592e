/*
 * Overlay for the image viewer that shows a "current/total" page counter. provideView inflates the
 * overlay layout and keeps its text view; onPageSelected then writes the one-based position over
 * the total given to the constructor. onRelease makes the counter fully transparent, and the other
 * callbacks are empty.
 */
package com.renvemex.education.common.View.PicturesView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.LogUtils;
import com.renvemex.education.R;
import com.github.iielse.imageviewer.core.OverlayCustomizer;
import com.github.iielse.imageviewer.core.ViewerCallback;

public class ImageViewerIndicator extends ConstraintLayout implements OverlayCustomizer, ViewerCallback {

    private Context mContext;
    private TextView mTvIndicator;
    /**
     * Total photo count shown after the slash; fixed at construction.
     */
    private int mLength;

    public ImageViewerIndicator(Context context, int length) {
        this(context, null, length);
    }

    public ImageViewerIndicator(Context context, AttributeSet attrs, int length) {
        this(context, attrs, 0, length);
    }

    public ImageViewerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int length) {
        super(context, attrs, defStyleAttr);
        mLength = length;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
    }

    @Override
    public View provideView(ViewGroup parent) {
        // Inflated with the parent's layout params but not attached to it, so the returned view is
        // added by the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_imageviewer_indicator, parent, false);
        mTvIndicator = view.findViewById(R.id.indicator);
        return view;
    }

    @Override
    public void onInit(RecyclerView.ViewHolder cur) {

    }

    @Override
    public void onPageSelected(int pos, RecyclerView.ViewHolder cur) {
        // Pages are zero-based, so the first of five reads "1/5".
        String text = (pos + 1) + "/" + mLength;
        LogUtils.e("===================", text);
        // The text view exists only after provideView has run.
        if (mTvIndicator != null) {
            mTvIndicator.setText(text);
        }
    }

    @Override
    public void onPageScrolled(int pos, float offset, int offsetPx) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDrag(RecyclerView.ViewHolder cur, View rv, float offsetRatio) {

    }

    @Override
    public void onRelease(RecyclerView.ViewHolder cur, View rv) {
        if (mTvIndicator != null) {
            // Hides the counter once a drag is released; nothing in this class sets the alpha
            // back.
            mTvIndicator.setAlpha(0F);
        }
    }

    @Override
    public void onRestore(RecyclerView.ViewHolder cur, View rv, float offsetRatio) {

    }
}
