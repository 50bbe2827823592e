/*
 * Shows each EduItemBean as one row of the item_eduitem_search layout. A ComponentEduItem in the
 * row is filled with the bean, and a tap on the row container is passed to onClickEduItem together
 * with that bean. The binding code and the layout id are also public static methods, so they can
 * be called with any holder and listener. When no listener is set, taps do nothing.
 */
package com.renvemex.education.module.EduItem.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Component.ComponentEduItem;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EduItemSearchAdapter extends BaseQuickAdapter<EduItemBean, BaseViewHolder> {
    /**
     * Captured by each row's click handler when the row is bound, so a listener set or replaced
     * later only reaches rows bound after that.
     */
    private OnContentAdapterListener mListener;

    public EduItemSearchAdapter() {
        super(EduItemSearchAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, EduItemBean item) {
        EduItemSearchConvert(helper, item, this.mListener);
    }

    /**
     * Sets a new click listener on every bind, so a recycled row always reports the bean it now
     * displays.
     */
    public static void EduItemSearchConvert(BaseViewHolder helper, final EduItemBean item, OnContentAdapterListener listener) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        ComponentEduItem componentContent = helper.getView(R.id.component_content);
        componentContent.setData(item);
        ll_container.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (listener != null) {
                    listener.onClickEduItem(item);
                }
            }
        });
    }

    public void setOnContentAdapterListener(OnContentAdapterListener onContentAdapterListener) {
        this.mListener = onContentAdapterListener;
    }

    /**
     * Passed to the superclass constructor, so it names the layout this adapter inflates.
     */
    public static int EduItemSearchAdapterId() {
        return R.layout.item_eduitem_search;
    }

    public interface OnContentAdapterListener {
        void onClickEduItem(EduItemBean eduItemBean);
    }
}
