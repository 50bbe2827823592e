package com.renvemex.education.common.View.Pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.View.CustomSeparatorView;
import com.renvemex.education.module.Article.view.adapter.RecommendUserPopAdapter;
import com.renvemex.education.module.User.model.UserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Centered dialog for picking recommended users. Confirming hands back the ids of the selected
 * users.
 */
public class XPopRecommendUsersView extends CenterPopupView {

    private TextView mTvSure;

    private RecommendUserPopAdapter mAdapter;
    private RecyclerView mRv;

    private OnXPopRecommendUsersViewListener mListener;

    public interface OnXPopRecommendUsersViewListener {
        void onClickSure(List<String> userIds);
    }

    public XPopRecommendUsersView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRv = findViewById(R.id.rv);
        mTvSure = findViewById(R.id.tv_sure);

        setupRecyclerView();

        mTvSure.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Ids are collected in list order. The listener is skipped when nothing is
                // selected, but the dialog is dismissed in every case.
                if (null != mListener) {
                    List<String> result = new ArrayList<>();
                    List<UserBean> userBeans = mAdapter.getData();
                    for (UserBean bean : userBeans) {
                        if (bean.isSelected()) {
                            result.add(bean.getId());
                        }
                    }

                    if (result.size() > 0) {
                        mListener.onClickSure(result);
                    }
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * Screen height minus a top offset (dp_35 plus getNavBottom) and a bottom allowance (dp_38
     * plus the navigation bar height). For example, 2000 − 150 − 200 gives 1650 px.
     */
    @Override
    protected int getMaxHeight() {
        DisplayInfoUtils displayInfoUtils = DisplayInfoUtils.getInstance();
        int y = (int) ResUtils.getDimens(R.dimen.dp_35) + PublicFunction.getNavBottom();
        int height = (int) ResUtils.getDimens(R.dimen.dp_38) + displayInfoUtils.getNavigationBarHeight(BmyApp.getCurrentActivity());
        return displayInfoUtils.getHeightPixels() - y - height;
    }

    @Override
    protected int getMaxWidth() {
        int margin = (int) ResUtils.getDimens(R.dimen.dp_20);
        return DisplayInfoUtils.getInstance().getWidthPixels() - margin * 2;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpop_recommend_users;
    }

    /**
     * mAdapter is created in onCreate, so call this only after the popup has been created. The
     * footer check keeps a single transparent dp_20 spacer under the list across repeated calls.
     */
    public void setData(List<UserBean> userBeans) {
        mAdapter.setNewData(userBeans);
        if (mAdapter.getFooterLayoutCount() == 0) {
            CustomSeparatorView footerView = new CustomSeparatorView(getContext());
            footerView.setBackgroundColor(Color.TRANSPARENT);
            footerView.setHeight((int) ResUtils.getDimens(R.dimen.dp_20));
            mAdapter.setFooterView(footerView);
        }
    }

    public void setupRecyclerView() {
        mAdapter = new RecommendUserPopAdapter();
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickItem(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Flips the tapped user's selection in place, then refreshes the whole list and recounts. This
     * keeps the confirm label showing the current number of selected users.
     */
    private void onClickItem(int position) {
        List<UserBean> userBeans = mAdapter.getData();
        boolean selected = userBeans.get(position).isSelected();
        userBeans.get(position).setSelected(!selected);
        mAdapter.setNewData(userBeans);

        int seleteCount = 0;
        for (UserBean bean : userBeans) {
            if (bean.isSelected()) {
                seleteCount++;
            }
        }
        String count = "（已选" + seleteCount + "个) 确认";
        mTvSure.setText(count);
    }

    public void setOnXPopRecommendUsersViewListener(OnXPopRecommendUsersViewListener listener) {
        mListener = listener;
    }
}
