/*
 * Shows an EduItemBean in a row and reports taps on the whole row to an optional listener. The
 * static convert and layout id are shared with ArticleComponentMultiItemAdapter, which passes its
 * own listener for type 2 rows. This adapter passes the one stored through
 * setOnACEduItemAdapterListener.
 */
package com.renvemex.education.module.Article.view.component;

import android.view.View;
import android.widget.LinearLayout;

import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Component.ComponentEduItem;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ACEduItemAdapter extends BaseQuickAdapter<EduItemBean, BaseViewHolder> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnACEduItemAdapterListener mListener;



    public ACEduItemAdapter() {
        super(ACEduItemAdapterId());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final EduItemBean item) {
        // The listener is read at bind time and captured by the row's click handler. Rows bound
        // before setOnACEduItemAdapterListener keep a null listener until they are bound again.
        ACEduItemConvert(holder, item, mListener);
    }

    public static void ACEduItemConvert(final BaseViewHolder holder, final EduItemBean item, final OnACEduItemAdapterListener listener) {
        LinearLayout ll_container = holder.getView(R.id.ll_container);
        ComponentEduItem component_content = holder.getView(R.id.component_content);
        component_content.setData(item);
        // The click target is the whole container, so a tap anywhere in the row reports the item.
        ll_container.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (listener != null) {
                    listener.onClickEduItem(item);
                }
            }
        });
    }

    /*
        Listener
     */
    public interface OnACEduItemAdapterListener {
        void onClickEduItem(EduItemBean item);
    }

    public void setOnACEduItemAdapterListener(OnACEduItemAdapterListener listener) {
        this.mListener = listener;
    }

    public static int ACEduItemAdapterId() {
        return R.layout.item_article_component_eduitem;
    }
}
