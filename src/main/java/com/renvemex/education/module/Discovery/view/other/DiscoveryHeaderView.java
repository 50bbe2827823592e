/*
 * Header that shows category entries in a four-column grid and reports a tapped category through
 * OnDiscoveryHeaderListener. The constructors inflate header_discovery into this view and wire the
 * RecyclerView to a DiscoveryKindAdapter once. setData replaces the adapter's whole list. The
 * listener can be set at any time because it is read only when a tap happens.
 */
package com.renvemex.education.module.Discovery.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.education.R;
import com.renvemex.education.module.Discovery.model.DiscoveryKindBean;
import com.renvemex.education.module.Discovery.view.adapter.DiscoveryKindAdapter;

import java.util.List;

public class DiscoveryHeaderView extends LinearLayout {
    private RecyclerView mRv;

    private DiscoveryKindAdapter mAdapter;

    private OnDiscoveryHeaderListener mListener;

    public DiscoveryHeaderView(Context context) {
        this(context, null);
    }

    public DiscoveryHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoveryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.header_discovery, this, true);
        mRv = findViewById(R.id.rv);

        mAdapter = new DiscoveryKindAdapter();
        // Load-more is off, so the grid shows exactly the list given to setData with no paging
        // footer.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mListener != null) {
                // The bean is looked up in the adapter's current data by the tapped position, so
                // it comes from the list of the latest setData call.
                mListener.onClickKind(mAdapter.getData().get(position));
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRv.setLayoutManager(gridLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    public void setData(List<DiscoveryKindBean> discoveryKindBeans) {
        mAdapter.setNewData(discoveryKindBeans);
    }

    public void setOnDiscoveryHeaderListener(OnDiscoveryHeaderListener l) {
        this.mListener = l;
    }

    public interface OnDiscoveryHeaderListener {
        void onClickKind(DiscoveryKindBean kindBean);
    }
}
