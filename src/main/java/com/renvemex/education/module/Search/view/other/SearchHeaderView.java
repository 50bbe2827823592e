/*
 * A header for the search screen that inflates header_search into itself and shows two tap-able
 * word lists, records and hots, each as wrapping flexbox rows. Both sections start set gone and
 * only appear once showRecords or showHots is called. Taps on the trash icon and on any list item
 * all go to the one mListener field, so a caller sets the listener and then feeds data; taps made
 * while no listener is set are dropped.
 */
package com.renvemex.education.module.Search.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Search.view.adapter.RecordOrHotAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class SearchHeaderView extends LinearLayout {

    private LinearLayout mLlRecords;
    private ImageView mIvTrash;
    private RecyclerView mRvRecords;
    private LinearLayout mLlHots;
    private RecyclerView mRvHots;

    private RecordOrHotAdapter mRecordAdapter;
    private RecordOrHotAdapter mHotAdapter;

    /**
     * Read at click time rather than when a list is shown, so a listener set after showRecords or
     * showHots still receives those taps.
     */
    private OnSearchHeaderViewListener mListener;

    public void setOnSearchHeaderViewListener(OnSearchHeaderViewListener listener) {
        mListener = listener;
    }

    public SearchHeaderView(Context context) {
        this(context, null);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this with attachToRoot true makes the layout a child of this view, which is why
        // the findViewById calls below can find its parts.
        LayoutInflater.from(context).inflate(R.layout.header_search, this, true);

        mLlRecords = findViewById(R.id.ll_records);
        mIvTrash = findViewById(R.id.iv_trash);
        mRvRecords = findViewById(R.id.rv_records);
        mLlHots = findViewById(R.id.ll_hots);
        mRvHots = findViewById(R.id.rv_hots);

        VisibleUtils.setGONE(mLlRecords, mLlHots);

        mIvTrash.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mListener != null) {
                    mListener.onClickTrash();
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager, replacing the old ones. The click
     * callback indexes the records list passed here, so a tap at position 2 sends records.get(2);
     * the list must keep matching what is shown. An empty list still makes the section visible.
     */
    public void showRecords(List<String> records) {
        VisibleUtils.setVISIBLE(mLlRecords);

        mRecordAdapter = new RecordOrHotAdapter(false);
        mRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mListener != null) {
                    mListener.onClickSearch(records.get(position));
                }
            }
        });

        // Flexbox rows place items side by side and wrap to a new line when the row is full.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());

        mRvRecords.setLayoutManager(layoutManager);
        mRvRecords.setAdapter(mRecordAdapter);
        mRecordAdapter.setNewData(records);
    }

    /**
     * Only changes visibility; the adapter and its data stay until the next showRecords.
     */
    public void hideRecords() {
        VisibleUtils.setGONE(mLlRecords);
    }

    public void showHots(List<String> hots) {
        VisibleUtils.setVISIBLE(mLlHots);

        // Same flow as showRecords; the only difference is that the adapter is built with true
        // instead of false.
        mHotAdapter = new RecordOrHotAdapter(true);
        mHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mListener != null) {
                    mListener.onClickSearch(hots.get(position));
                }
            }
        });

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());

        mRvHots.setLayoutManager(layoutManager);
        mRvHots.setAdapter(mHotAdapter);
        mHotAdapter.setNewData(hots);

    }

    public interface OnSearchHeaderViewListener {
        void onClickTrash();
        void onClickSearch(String searchName);
    }
}
