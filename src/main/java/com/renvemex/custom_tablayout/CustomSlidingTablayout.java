/*
 * Tab strip that follows a ViewPager. setViewPager builds one TextView per title inside a
 * horizontal LinearLayout and registers this view as the pager's page-change listener. Scroll
 * callbacks store the page index and the fractional offset toward the next page. onDraw uses those
 * two values to slide an indicator bar between tab centers, and scrollToCurrentTab uses them to
 * keep that spot centered on screen. A page selection restyles text color and weight, and a tab
 * click sets the pager's current item. No tabs exist until setViewPager has run.
 */
package com.renvemex.custom_tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 联动的滑动标签栏：标签文字 + 底部指示器
 */
public class CustomSlidingTablayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    // 文字加粗模式：不加粗 / 选中加粗 / 全部加粗
    public static final int TEXT_BOLD_NONE = 0;
    /**
     * setTextBold accepts any int. Values outside 0 to 2 make no tab bold.
     */
    public static final int TEXT_BOLD_WHEN_SELECT = 1;
    public static final int TEXT_BOLD_BOTH = 2;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    /**
     * Page index reported by the pager. During a drag it is the page on the left, not yet the
     * selected one.
     */
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the way from mCurrentTab toward the next tab, as the pager reports
     * it.
     */
    private float mCurrentPositionOffset;
    private int mTextBold = TEXT_BOLD_NONE;

    private final int mTabPadding;
    private final int mIndicatorWidth;
    private final int mIndicatorHeight;
    private int mTextSelectColor = Color.parseColor("#222222");
    private int mTextUnselectColor = Color.parseColor("#999999");

    public CustomSlidingTablayout(Context context) {
        this(context, null);
    }

    public CustomSlidingTablayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to at least this view's width when the tabs together are
        // narrower.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // dp values are converted with the display density. At density 3 this gives 36 px of
        // padding and a 48 by 9 px indicator.
        float density = getResources().getDisplayMetrics().density;
        mTabPadding = (int) (12 * density);
        mIndicatorWidth = (int) (16 * density);
        mIndicatorHeight = (int) (3 * density);
        mIndicatorPaint.setColor(Color.parseColor("#FF633D"));
        mTabsContainer = new LinearLayout(context);
        // The container is the only child, since a HorizontalScrollView holds one direct child.
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定 ViewPager，按 titles 生成标签；ViewPager 需已设置 adapter
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        mViewPager = vp;
        // Removing the listener first keeps a repeat call on the same pager from registering it
        // twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);

        // Old tabs are dropped, so the container always matches the latest titles.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // Copied into a final local so each click lambda captures its own index.
            final int position = i;
            tab.setOnClickListener(v -> {
                // Clicking the tab that is already current does nothing.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The initial selection follows the pager. A pager already on page 2 gets the third tab
        // styled as selected.
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabStyles();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * @param textBold 0 不加粗，1 选中加粗，2 全部加粗
     */
    public void setTextBold(int textBold) {
        mTextBold = textBold;
        updateTabStyles();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the indicator and scroll position follow a drag. Text styles wait for
        // onPageSelected.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        // Resetting the offset makes the indicator rest under the selected tab, even if a scroll
        // callback left a partial fraction.
        mCurrentPositionOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // The cast holds because setViewPager adds only TextViews to the container.
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean isSelect = i == mCurrentTab;
            tab.setTextColor(isSelect ? mTextSelectColor : mTextUnselectColor);
            // With TEXT_BOLD_WHEN_SELECT only the selected tab is bold. With TEXT_BOLD_BOTH every
            // tab is bold.
            boolean isBold = mTextBold == TEXT_BOLD_BOTH || (mTextBold == TEXT_BOLD_WHEN_SELECT && isSelect);
            tab.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    // 当前标签尽量滚到中间
    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // Returns early when there is no tab at that index or the view is not laid out yet (width
        // 0). onLayout retries once sizes exist.
        if (tab == null || getWidth() == 0) {
            return;
        }
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        // Example: a tab with left 300 and width 100, offset 0.5 (50 px), in a 1080 px wide view
        // gives 350 - 490 = -140. HorizontalScrollView clamps that to 0.
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // On the last tab there is no next view, so the indicator stays at that tab's center.
        if (next != null && mCurrentPositionOffset > 0) {
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            // Example: a current center of 150, a next center of 270 and an offset of 0.25 give
            // 150 + 120 * 0.25 = 180.
            center += (nextCenter - center) * mCurrentPositionOffset;
        }
        // The bar sits on the bottom edge, inside the bottom padding.
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - mIndicatorWidth / 2f, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2f, bottom, mIndicatorPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions and this view's width are only final after layout, so the centering scroll
        // is redone here.
        scrollToCurrentTab();
    }
}
