/*
 * Binds each category bean to a row of the item_discovery_kind layout, showing its name and
 * loading its cover with no placeholder; taps are handled by whoever owns the adapter.
 */
package com.renvemex.education.module.Discovery.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvemex.education.R;
import com.renvemex.education.module.Discovery.model.DiscoveryKindBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DiscoveryKindAdapter extends BaseQuickAdapter<DiscoveryKindBean, BaseViewHolder> {
    public DiscoveryKindAdapter() {
        super(R.layout.item_discovery_kind);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryKindBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);

        tvTitle.setText(item.getName());
        // getCover() is dereferenced directly, so every bean passed in needs a non-null cover.
        ImageLoader.imageNoPlaceholder(ivCover, item.getCover().getWxApp());
    }
}
