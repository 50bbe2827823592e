/*
 * Inflates header_home into this LinearLayout and shows a horizontally scrolling list of banner
 * cards in its RecyclerView. The card width is computed once from the screen width when the view
 * is built. Banner clicks travel from HomeBannerAdapter up through this view to the listener set
 * by setOnHomeHeaderViewListener. setData replaces the banner list, and setRecyclerViewTop moves
 * the list down by a top margin.
 */
package com.renvemex.education.module.Home.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Bean.BannerBean;
import com.renvemex.education.module.Home.view.adapter.HomeBannerAdapter;

import java.util.List;

public class HomeHeaderView extends LinearLayout {
    /**
     * Read when a banner is clicked, so it can be set after construction; while null, clicks are
     * dropped.
     */
    private OnHomeHeaderViewListener mListener;

    private RecyclerView mRv;
    private HomeBannerAdapter mAdapter;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot true adds the inflated views as children of this layout, so findViewById
        // must come after this call.
        LayoutInflater.from(context).inflate(R.layout.header_home, this, true);
        mRv = findViewById(R.id.rv);
        // Creates mAdapter, so it must run before any setData call.
        setupRecyclerView();
    }

    public void setData(List<BannerBean> list) {
        // Replaces the whole banner list with the given one.
        mAdapter.setNewData(list);
    }

    public void setRecyclerViewTop(int top) {
        // The cast requires the rv's parent in header_home to be a RelativeLayout; any other
        // parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRv.getLayoutParams();
        layoutParams.topMargin = top;
        mRv.setLayoutParams(layoutParams);
    }

    // ============================================================================================
    // RecyclerView
    // ============================================================================================
    private void setupRecyclerView() {
        // The width is the screen width minus 15 dp and 80 dp, divided by a ratio of 1, which
        // leaves it unchanged. For example, on a 1080 px screen at 3 px per dp: 1080 - 45 - 240 =
        // 795 px per card, which leaves space to the right of each card.
        float RESERVED_HORIZONTAL_MARGIN = 15;
        float WIDTH_RIGHT_PEEK_SHOW = 80;
        float WIDTH_V_H_RATIO = 1;
        int width = (int) ((DisplayInfoUtils.getInstance().getWidthPixels() -
                DisplayInfoUtils.getInstance().dp2px(RESERVED_HORIZONTAL_MARGIN) -
                DisplayInfoUtils.getInstance().dp2px(WIDTH_RIGHT_PEEK_SHOW)) / WIDTH_V_H_RATIO);

        mAdapter = new HomeBannerAdapter(width);
        // Forwards each banner click upward, reading mListener at click time.
        mAdapter.setOnHomeBannerAdapterListener(new HomeBannerAdapter.OnHomeBannerAdapterListener() {
            @Override
            public void onClickItem(BannerBean item) {
                if (mListener != null) {
                    mListener.onClickItem(item);
                }
            }
        });
        // reverseLayout is false, so items run left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }

    // ============================================================================================
    // Listener
    // ============================================================================================
    public interface OnHomeHeaderViewListener {
        void onClickItem(BannerBean item);
    }

    public void setOnHomeHeaderViewListener(OnHomeHeaderViewListener listener) {
        this.mListener = listener;
    }
}
