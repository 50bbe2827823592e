/*
 * Binds a text label into the item_topic_more row and calls SimpleListener.onResult when the row
 * is tapped. The static binder and layout-id method let TopicMultiItemAdapter reuse this row for
 * its two "more" item types, each with its own label and callback.
 */
package com.renvemex.education.module.Topic.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopicMoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private SimpleListener mListener;

    public TopicMoreAdapter(SimpleListener listener) {
        super(TopicMoreAdapterId());
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TopicMoreConvert(helper, item, mListener);
    }

    /**
     * The label comes from the caller rather than the data item, so one layout can serve different
     * prompts. A null listener makes the row inert.
     */
    public static void TopicMoreConvert(BaseViewHolder helper, String item, SimpleListener onClickListener) {
        LinearLayout llMore = helper.getView(R.id.ll_more);
        TextView tvMore = helper.getView(R.id.tv_more);

        tvMore.setText(item);

        llMore.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (onClickListener != null) {
                    onClickListener.onResult();
                }
            }
        });
    }

    public static int TopicMoreAdapterId() {
        return R.layout.item_topic_more;
    }
}
