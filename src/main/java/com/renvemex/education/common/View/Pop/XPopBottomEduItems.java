package com.renvemex.education.common.View.Pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemSearchAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * Bottom sheet listing education items. Tapping an item opens its page through PageFunction.
 */
public class XPopBottomEduItems extends BottomPopupView {

    private RecyclerView mRv;

    private EduItemSearchAdapter mAdapter;

    private List<EduItemBean> mEduItems;


    public XPopBottomEduItems(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRv = findViewById(R.id.rv);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mAdapter = new EduItemSearchAdapter();
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnContentAdapterListener(new EduItemSearchAdapter.OnContentAdapterListener() {
            @Override
            public void onClickEduItem(EduItemBean eduItem) {
                PageFunction.startEduItem(eduItem);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }

    /**
     * This may run before onCreate has found the list. The data is kept and applied again in
     * onShow.
     */
    public void setData(List<EduItemBean> eduItems) {
        mEduItems = eduItems;
        showData();
    }

    /**
     * Does nothing until mRv exists. The footer check stops repeated calls from stacking a second
     * white 30dp footer under the list.
     */
    private void showData() {
        if (mRv != null) {
            mAdapter.setNewData(mEduItems);

            if (mAdapter.getFooterLayoutCount() == 0) {
                View footerView = new LinearLayout(getContext());
                footerView.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
                footerView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) DisplayInfoUtils.getInstance().dp2px(30)));
                mAdapter.setFooterView(footerView);
            }
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        showData();
    }

    @Override
    protected void onDismiss() {
    }

    /**
     * The height grows with the item count. For example, three items give 3 × dp_128 plus dp_80.
     * With no data set yet it returns 0.
     */
    @Override
    protected int getPopupHeight() {
        if (mEduItems != null) {
            int size = mEduItems.size();
            return (int) (size * ResUtils.getDimens(R.dimen.dp_128) + ResUtils.getDimens(R.dimen.dp_80));
        }
        return 0;
    }

    /**
     * Caps the sheet at 70% of the screen height, e.g. 1400 px on a 2000 px screen.
     */
    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.7F);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpop_bottom_eduitems;
    }
}
