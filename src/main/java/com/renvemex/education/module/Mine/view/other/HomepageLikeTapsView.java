/*
 * Shows a horizontal RecyclerView of like-tap items through HomepageLikeTapAdapter and forwards a
 * tapped item to the registered OnHomepageLikeTapsViewListener. setData replaces the adapter's
 * list, and item clicks look up the bean by position in that current list.
 */
package com.renvemex.education.module.Mine.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.education.R;
import com.renvemex.education.module.Mine.model.HomepageLikeTapBean;
import com.renvemex.education.module.Mine.view.adapter.HomepageLikeTapAdapter;

import java.util.List;

public class HomepageLikeTapsView extends LinearLayout {
    private RecyclerView mRv;
    private HomepageLikeTapAdapter mAdapter;

    private OnHomepageLikeTapsViewListener mListener;

    public interface OnHomepageLikeTapsViewListener {
        void onClickOne(HomepageLikeTapBean bean);
    }

    public HomepageLikeTapsView(Context context) {
        this(context, null);
    }

    public HomepageLikeTapsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageLikeTapsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_homepage_like_taps, this, true);

        mRv = findViewById(R.id.rv);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mAdapter = new HomepageLikeTapAdapter();
        // position indexes the adapter's current data, so the bean handed on is the one displayed
        // at the tapped row. mListener is read at click time, so it has to be set before the first
        // tap.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            HomepageLikeTapBean tap = mAdapter.getData().get(position);
            mListener.onClickOne(tap);
        });

        // The horizontal LinearLayoutManager lays the taps out in one scrolling row, not reversed.
        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRv.setAdapter(mAdapter);
    }

    /**
     * Replaces the whole list the adapter shows rather than appending to it.
     */
    public void setData(List<HomepageLikeTapBean> data) {
        mAdapter.setNewData(data);
    }

    public void setOnHomepageLikeTapsViewListener(OnHomepageLikeTapsViewListener listener) {
        mListener = listener;
    }
}
