/*
 * Shows emoji picker data as sections. Header items show their title in R.layout.section_emoji,
 * and other items show the emoji's unicode text in R.layout.item_emoji. Every emoji cell's
 * container is forced to the width passed to the constructor.
 */
package com.renvemex.education.common.View.Comment.WriteComment;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.education.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class EmojiSectionAdapter extends BaseSectionQuickAdapter<EmojiSectionItem,BaseViewHolder> {

    private int mWidth;

    public EmojiSectionAdapter(int width){
        // Starts with no data; items are supplied later through the adapter's data methods.
        super(R.layout.item_emoji,R.layout.section_emoji,null);
        mWidth = width;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, EmojiSectionItem item) {
        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiSectionItem item) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        EmojiconTextView textView = helper.getView(R.id.etv_emoji);

        textView.setText(item.t.getUnicode());
        ViewGroup.LayoutParams layoutParams = ll_container.getLayoutParams();
        layoutParams.width = mWidth;
        ll_container.setLayoutParams(layoutParams);
    }

}
