/*
 * Shows each EduItemBean as one row of the item_eduitem_kind layout. A ComponentEduItem in the row
 * is filled with the bean, and a tap on the row container is passed to the listener together with
 * that bean. The binding code and the layout id are also public static methods, so they can be
 * called with any holder and listener. When no listener is set, taps do nothing.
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

public class EduItemKindAdapter extends BaseQuickAdapter<EduItemBean, BaseViewHolder> {
    /**
     * Read each time a row is bound and captured by that row's click handler, so setting it later
     * only affects rows bound afterwards.
     */
    private OnContentAdapterListener mListener;

    public EduItemKindAdapter() {
        super(ContentKindAdapterId());
    }

    @Override
    protected void convert(BaseViewHolder helper, EduItemBean item) {
        ContentKindConvert(helper, item, this.mListener);
    }

    /**
     * Replaces the container's click listener on every bind, so a recycled row always reports the
     * bean it currently shows.
     */
    public static void ContentKindConvert(BaseViewHolder helper, final EduItemBean item, OnContentAdapterListener listener) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        ComponentEduItem componentContent = helper.getView(R.id.component_content);
        componentContent.setData(item);
        ll_container.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (listener != null) {
                    listener.onClickContent(item);
                }
            }
        });
    }

    public void setOnContentAdapterListener(OnContentAdapterListener onContentAdapterListener) {
        this.mListener = onContentAdapterListener;
    }

    /**
     * The same id is passed to the superclass constructor, so it is the layout this adapter
     * inflates.
     */
    public static int ContentKindAdapterId() {
        return R.layout.item_eduitem_kind;
    }

    public interface OnContentAdapterListener {
        void onClickContent(EduItemBean contentItem);
    }
}
