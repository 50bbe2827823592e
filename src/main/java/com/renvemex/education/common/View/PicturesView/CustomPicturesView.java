/*
 * Shows up to nine rounded thumbnails in a grid and reports taps on them. The constructor builds
 * all nine image views once, hidden. set stores the thumbnail and full-size URL lists, loads a
 * thumbnail into each of the first N views, hides the rest and records the shown views by index.
 * onMeasure picks the column count from the type and count, sizes square cells and stores each
 * child's left and top in its layout params; onLayout places the children from those values. A tap
 * passes its fixed index, the shown views and the URL list to the Callback.
 */
package com.renvemex.education.common.View.PicturesView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.LogUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.common.View.CustomLayoutParams;
import com.renvemex.education.util.ImageLoader;
import com.gcssloop.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomPicturesView extends FrameLayout {

    public static final int MAX_DISPLAY_COUNT = 9;
    private int childWidth = 0;
    private int childHeight = 0;

    /**
     * Gaps in pixels, both 4dp rounded to nearest; at density 2 that is 8.5, truncated to 8.
     */
    private final int mVSpace;
    private final int mHSpace;

    private final List<RCImageView> mAllRCImageViews = new ArrayList<>();
    /**
     * Views currently showing a thumbnail, keyed by grid index 0..N-1; refilled on each set call
     * and passed as-is to the callback.
     */
    private final SparseArray<ImageView> mVisibleImageViews = new SparseArray<>();

    private List<String> mUrlList;
    private List<String> mThumbDataList;
    private CustomPicturesViewTypeEnum mType;
    private Callback mCallback;

    public interface Callback {
        void onThumbPictureClick(int index, SparseArray<ImageView> imageViews, List<String> mUrlList);
    }

    public CustomPicturesView(Context context) {
        this(context, null);
    }

    public CustomPicturesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPicturesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mVSpace = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, metrics) + 0.5f);
        mHSpace = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, metrics) + 0.5f);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        for (int i = 0; i < MAX_DISPLAY_COUNT; ++i) {
            final int index = i;
            RCImageView rcImageView = new RCImageView(context);
            rcImageView.setRadius(8);
            // RelativeLayout params fail checkLayoutParams, so addView swaps them through
            // generateLayoutParams(p) for a CustomLayoutParams, which onMeasure and onLayout cast
            // to.
            rcImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rcImageView.setVisibility(GONE);
            rcImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rcImageView.setOnClickListener(new OnClickListener2() {
                @Override
                public void onClick2(View v) {
                    // index is captured per view at creation, so a tap always reports its grid
                    // slot.
                    CustomPicturesView.this.onClick2(rcImageView, index);
                }
            });
            addView(rcImageView);
            mAllRCImageViews.add(rcImageView);
        }
    }

    public void set(List<String> thumbDataList, List<String> urlList) {
        set(thumbDataList, urlList, CustomPicturesViewTypeEnum.TypeNine);
    }

    public void set(List<String> thumbDataList, List<String> urlList, CustomPicturesViewTypeEnum mType) {
        this.mType = mType;
        this.mThumbDataList = thumbDataList;
        this.mUrlList = urlList;

        // A null or empty thumbnail list hides the whole view and leaves the previous images in
        // the child views.
        if (mThumbDataList == null || mThumbDataList.size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Every thumbnail needs a matching full-size URL; more URLs than thumbnails is allowed.
        if (mThumbDataList.size() > mUrlList.size()) {
            throw new IllegalArgumentException("dataList.size(" + mUrlList.size() + ") > thumbDataList.size(" + mThumbDataList.size() + ")");
        }

        mVisibleImageViews.clear();
        for (int index = 0; index < MAX_DISPLAY_COUNT; ++index) {
            RCImageView rcImageView = mAllRCImageViews.get(index);
            if (index < mThumbDataList.size()) {
                mVisibleImageViews.put(index, rcImageView);
                ImageLoader.imageSmall(rcImageView, mThumbDataList.get(index));
                rcImageView.setVisibility(VISIBLE);
            } else {
                rcImageView.setVisibility(GONE);
            }
        }

        // Cell positions depend on the new count, so a new measure pass is needed.
        requestLayout();
        invalidate();

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width comes straight from the spec whatever its mode; the height is computed below.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = mThumbDataList == null ? 0 : mThumbDataList.size();

        int colCount = 3;
        int rowCount = 3;

        // For these two types one picture gets a single full-width column and four pictures form a
        // 2x2 grid; every other case uses three columns.
        if (mType == CustomPicturesViewTypeEnum.TypeWechat || mType == CustomPicturesViewTypeEnum.TypeBmy) {
            if (count == 1) {
                colCount = 1;
            } else if (count == 4) {
                colCount = 2;
            }
        }

        // Rows are the count divided by three rounded up, capped at three; four pictures in the
        // 2x2 case also give two rows.
        if (count > 6) {
            rowCount = 3;
        } else if (count > 3) {
            rowCount = 2;
        } else if (count > 0) {
            rowCount = 1;
        } else {
            rowCount = 0;
        }

        // Cells share the width left after the gaps between columns, e.g. width 300, gap 8, three
        // columns: (300 - 16) / 3 = 94.
        childWidth = (int) ((width * 1.0F - mVSpace * (colCount - 1)) / colCount);
        // TypeBmy: a single picture takes half the width, otherwise always a third
        if (mType == CustomPicturesViewTypeEnum.TypeBmy) {
            if (count == 1) {
                childWidth = (int) ((width * 1.0F - mVSpace) / 2);
            } else {
                childWidth = (int) ((width * 1.0F - mVSpace * 2) / 3);
            }
        }
        childHeight = childWidth;

        final int childCount = getChildCount();
        // Children fill left to right, wrapping every colCount cells; with three columns child 4
        // sits at column 1, row 1, so left = 94 + 8 = 102 and top = 102. The loop stops at the URL
        // list size.
        for (int i = 0; i < childCount; ++i) {
            if (ArrayAndListUtils.isListEmpty(mUrlList) || i == mUrlList.size()) {
                break;
            }
            final View child = getChildAt(i);
            final CustomLayoutParams lp = (CustomLayoutParams) child.getLayoutParams();
            lp.left = (i % colCount) * (childWidth + mHSpace);
            lp.top = (i / colCount) * (childHeight + mVSpace);
        }

        // E.g. five pictures in three columns take two rows: 94 * 2 + 8 = 196.
        final int measuredHeight = childHeight * rowCount + mVSpace * (rowCount - 1);
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            // Children at or past the URL list size are not laid out.
            if (ArrayAndListUtils.isListEmpty(mUrlList) || i == mUrlList.size()) {
                return;
            }
            final View child = getChildAt(i);
            final CustomLayoutParams lp = (CustomLayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.left + childWidth, lp.top + childHeight);
        }
    }

    private void onClick2(ImageView iv, int index) {
        // Taps are dropped while no callback is set.
        if (mCallback != null) {
            LogUtils.e("===================onClick2", index);
            mCallback.onThumbPictureClick(index, mVisibleImageViews, mUrlList);
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CustomLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any FrameLayout params are accepted unchanged; anything else goes through
        // generateLayoutParams(p) above.
        return p instanceof FrameLayout.LayoutParams;
    }
}
