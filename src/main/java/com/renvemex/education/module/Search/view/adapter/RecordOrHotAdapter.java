/*
 * Renders search-history or hot-search strings as rows with a name label and an optional hot icon.
 */
package com.renvemex.education.module.Search.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecordOrHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecordOrHotAdapter(boolean showHots) {
        super(R.layout.item_records_hots);
        mShowHots = showHots;
    }

    /**
     * The false initializer runs before the constructor body, so the value passed to the
     * constructor is the one kept.
     */
    private boolean mShowHots = false;

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        ImageView hotIcon = helper.getView(R.id.iv_hots);
        TextView name = helper.getView(R.id.tv_name);

        // The icon shows only for hot searches at adapter positions 0, 1 and 2, so the top three
        // hot terms are marked.
        hotIcon.setVisibility(VisibleUtils.getVisibleOrGone(position <= 2 && mShowHots));
        name.setText(item);
    }
}
