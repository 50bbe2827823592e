/*
 * Shows a paged, endlessly scrolling list of education items for one tag, whose id comes from the
 * arguments set by newInstance. loadData resets state and requests the first page with reload
 * true. The adapter's load-more callback requests later pages with reload false through the same
 * BasePage. Results either replace or extend the adapter and switch the end-of-list footer.
 * Failures go to the full error view or to the adapter's load-more failure, depending on whether
 * any page has succeeded yet.
 */
package com.renvemex.education.module.Topic.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemSearchAdapter;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;

import java.util.List;

public class TagEduItemFragment extends BaseFragment<BasePresenter> implements BaseInterface {
    /**
     * Stores the tag id under "tagId", which initVariable reads back from the arguments.
     */
    public static TagEduItemFragment newInstance(String tagId) {
        TagEduItemFragment fragment = new TagEduItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Null until the first success, and again whenever loadData() starts a full reload.
     * getListFailed uses it to tell a failed first load from a failed load-more.
     */
    private MetaDataBean mMetaData;

    private String mTagId;

    private EduItemSearchAdapter mAdapter;
    private SimpleListener mOnClickErrorOrEmptyListener;
    private BasePage mBasePage = new BasePage();

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            // With no arguments, mTagId stays null and is sent as-is to the request.
            mTagId = getArguments().getString("tagId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_fling;
    }

    @Override
    protected void initView() {
        setupRecyclerView();

        mOnClickErrorOrEmptyListener = () -> {
            loadData();
        };
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        // Clearing the metadata makes a failure during this reload show the full error view
        // instead of a load-more failure.
        mMetaData = null;
        loadData(true);
    }

    private void loadData(boolean reload) {
        // The shared mBasePage keeps the paging position between the first load and each load-more
        // call.
        PublicPresenter.getTagEduItems(presenter, mTagId, reload, mBasePage, 20, new PublicListener.OnListEduItemsListener() {
            @Override
            public void listContentsSuccess(List<EduItemBean> list, MetaDataBean metaDataBean) {
                getListSuccess(list, metaDataBean);
            }

            @Override
            public void listContentsFailed(boolean isNetError, String msg) {
                getListFailed(isNetError, msg);
            }
        });
    }

    private void getListSuccess(List<EduItemBean> list, MetaDataBean metaDataBean) {
        // Stored before the branches, so any later failure is treated as a load-more failure.
        mMetaData = metaDataBean;

        if (metaDataBean.isReload()) {
            mAdapter.setNewData(list);
            // Load-more is turned back on at each reload, because an earlier end of the list may
            // have stopped it.
            mAdapter.setEnableLoadMore(true);

            if (ArrayAndListUtils.isListEmpty(list)) {
                MultiStateUtils.toEmpty(mMsv);

            } else {
                MultiStateUtils.toContent(mMsv);

                View view = PublicFunction.getHeaderView(getContext(), R.color.bg_white, 5);
                // The header view is built on each reload but attached only when none is present,
                // so the list keeps a single header.
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    mAdapter.setHeaderView(view);
                }
            }
        } else {
            mAdapter.addData(list);
        }

        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            // At the last page, the end footer is added once. Otherwise all footers are removed,
            // so a reload that has more pages drops an old end footer.
            mAdapter.loadMoreEnd(true);
            if (mAdapter.getFooterLayoutCount() == 0) {
                View footerView = new CustomBmyFooterView(getContext());
                mAdapter.setFooterView(footerView);
            }
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean isNetError, String msg) {
        // For example, if the first page fails, the error view appears with retry. If page 3
        // fails, the adapter shows its load-more failure, and a toast appears only for network
        // errors.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isNetError, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            if (isNetError) {
                ToastUtils.showSystemShortMessage(msg);
            }
        }
    }

    private void setupRecyclerView() {
        mAdapter = new EduItemSearchAdapter();
        // Load-more starts 10 items before the end of the list rather than at the very bottom.
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> {
            loadData(false);
        }, mRv);
        mAdapter.setOnContentAdapterListener(PageFunction::startEduItem);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }
}
