/* Stand-in for BannerViewPager 2.x (com.zhpan.bannerview.BannerViewPager): a ViewPager banner whose pages come from a ViewHolder, with an indicator, looping, auto play and page clicks. */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout {
    // 循环时页数放大的倍数
    private static final int LOOP_TIMES = 500;
    // 指示器样式与位置（同原库取值）
    private static final int STYLE_DASH = 2;
    private static final int GRAVITY_START = 2;
    private static final int GRAVITY_END = 4;

    private final ViewPager mViewPager;
    private final IndicatorView mIndicator;
    private List<T> mList = new ArrayList<>();
    private HolderCreator<VH> mHolderCreator;
    private OnPageClickListener mOnPageClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private int mIndicatorVisibility = VISIBLE;
    private int mIndicatorGravity;
    private int mInterval = 3000;
    private boolean mCanLoop = true;
    private boolean mAutoPlay = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The task keeps advancing pages while the user is touching the banner, unlike the library,
     * which stops auto play on touch down and restarts it on release.
     */
    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && mList.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new IndicatorView(context);
        addView(mIndicator);
        setIndicatorMargin(0, 0, 0, BannerUtils.dp2px(10));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.mCurrent = toRealPosition(position);
                mIndicator.invalidate();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        mIndicatorVisibility = visibility;
        mIndicator.setVisibility(mList.size() > 1 ? visibility : GONE);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        mIndicator.mNormalColor = normalColor;
        mIndicator.mCheckedColor = checkedColor;
        mIndicator.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        setIndicatorMargin(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        mIndicator.mStyle = style;
        mIndicator.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGap(int gap) {
        mIndicator.mGap = gap;
        mIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        mIndicator.mHeight = height;
        mIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorWidth(int normalWidth, int checkedWidth) {
        mIndicator.mNormalWidth = normalWidth;
        mIndicator.mCheckedWidth = checkedWidth;
        mIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(mIndicatorGravity == GRAVITY_START ? ALIGN_PARENT_START : mIndicatorGravity == GRAVITY_END ? ALIGN_PARENT_END : CENTER_HORIZONTAL);
        lp.setMargins(left, top, right, bottom);
        mIndicator.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        mHolderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public void create(List<T> list) {
        mList = list == null ? new ArrayList<>() : list;
        mHandler.removeCallbacks(mPlayTask);
        mViewPager.setAdapter(new BannerAdapter());
        if (isLooping()) {
            // 从中间开始，两边都能滑动
            mViewPager.setCurrentItem(LOOP_TIMES / 2 * mList.size(), false);
        }
        mIndicator.mCurrent = 0;
        mIndicator.requestLayout();
        setIndicatorVisibility(mIndicatorVisibility);
        if (mAutoPlay) {
            mHandler.postDelayed(mPlayTask, mInterval);
        }
    }

    public int getCurrentItem() {
        return toRealPosition(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - getCurrentItem() + item);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Auto play is only removed here and nothing restarts it when the view is attached again,
        // unlike the library, which resumes the loop in onAttachedToWindow.
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }

    private boolean isLooping() {
        return mCanLoop && mList.size() > 1;
    }

    private int toRealPosition(int position) {
        return mList.isEmpty() ? 0 : position % mList.size();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? mList.size() * LOOP_TIMES : mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            VH holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container, getContext(), 0);
            holder.onBind(getContext(), mList.get(realPosition), realPosition, mList.size());
            if (mOnPageClickListener != null) {
                view.setOnClickListener(v -> mOnPageClickListener.onPageClick(realPosition));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 页面指示器：当前页用选中宽度和颜色绘制
     */
    private class IndicatorView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int mCurrent;
        int mStyle;
        int mNormalColor = 0x8CFFFFFF;
        int mCheckedColor = 0xFFFFFFFF;
        int mNormalWidth = BannerUtils.dp2px(8);
        int mCheckedWidth = BannerUtils.dp2px(8);
        int mHeight = BannerUtils.dp2px(8);
        int mGap = BannerUtils.dp2px(8);

        IndicatorView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = mList.size();
            int width = count == 0 ? 0 : (count - 1) * (mNormalWidth + mGap) + mCheckedWidth;
            setMeasuredDimension(width, mHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = mStyle == STYLE_DASH ? 0 : mHeight / 2f;
            float x = 0;
            for (int i = 0; i < mList.size(); i++) {
                int width = i == mCurrent ? mCheckedWidth : mNormalWidth;
                mPaint.setColor(i == mCurrent ? mCheckedColor : mNormalColor);
                canvas.drawRoundRect(x, 0, x + width, mHeight, radius, radius, mPaint);
                x += width + mGap;
            }
        }
    }
}
