/*
 * Lists ranking entries as single text lines, built by concatenating title, "第", order and "名".
 * For example, title "Math" with order 3 gives "Math第3名".
 */
package com.renvemex.education.module.EduItem.view.adapter;

import android.widget.TextView;

import com.renvemex.education.R;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EduItemRankAdapter extends BaseQuickAdapter<EduItemBean.EduItemRankingBean, BaseViewHolder> {
    public EduItemRankAdapter() {
        super(R.layout.item_eduitem_rank);
    }

    /**
     * The getters' values are concatenated as they are, so a null title or order shows as "null"
     * in the text.
     */
    @Override
    protected void convert(BaseViewHolder helper, EduItemBean.EduItemRankingBean item) {
        ((TextView) helper.getView(R.id.tv_desc))
                .setText(item.getTitle() + "第" + item.getOrder() + "名");
    }
}
