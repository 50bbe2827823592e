/*
 * Shows the notes found for a search key in a two-column grid, with pull-to-refresh and load-more
 * paging. The key comes from the fragment arguments in initVariable, and updateSearchKey can
 * replace it for later requests. Each request goes through PublicPresenter.getSearchNote with the
 * shared mBasePage, a page size of 20 and an isRefresh flag. Its answer lands in getListSuccess or
 * getListFailed. The metadata of the last successful page decides whether results replace or
 * extend the list, whether paging has ended, and whether a failure shows a full-page error or only
 * a failed load-more.
 */
package com.renvemex.education.module.Community.view;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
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
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.WaterfallNoteAdapter;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.SmartRefreshUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class SearchNoteFragment extends BaseFragment<BasePresenter> implements BaseInterface {
    @BindView(R.id.msv) MultiStateView mMsv;
    @BindView(R.id.srl) SmartRefreshLayout mSrl;
    @BindView(R.id.rv) RecyclerView mRv;

    /**
     * Passed unchanged into every search request together with isRefresh.
     */
    private BasePage mBasePage = new BasePage();
    private SmartRefreshUtils mSmartRefreshUtils;
    private WaterfallNoteAdapter mAdapter;
    /**
     * Stays null until the first successful page, which getListFailed uses to tell "never loaded"
     * from a later failure.
     */
    private MetaDataBean mMetaData;
    private SimpleListener mOnClickErrorOrEmptyListener;

    private String mKey;

    /**
     * Only "key" is stored in the arguments; initVariable reads it back once the fragment is
     * created.
     */
    public static SearchNoteFragment newInstance(String key) {
        SearchNoteFragment fragment = new SearchNoteFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_recommend;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            int type = getArguments().getInt("type");
            mKey = getArguments().getString("key");
        }
    }

    @Override
    protected void initView() {
        setupRecyclerView();

        // Points at the no-argument loadData, so tapping the error or empty view shows the loading
        // state and then refreshes.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    @Override
    protected void setupEvents() {

    }

    /**
     * Also writes the key into the arguments so that initVariable restores the newest key if the
     * fragment is rebuilt. No request is made here, so the caller must reload.
     */
    public void updateSearchKey(String key){
        mKey = key;
        if(getArguments() != null) {
            getArguments().putString("key", mKey);
        }
    }

    private void setupRecyclerView() {
        mSmartRefreshUtils = SmartRefreshUtils.with(mSrl);
        // A pull refresh calls loadData(true) directly, so the current list stays visible instead
        // of switching to the loading view.
        mSmartRefreshUtils.setRefreshListener(() -> loadData(true));

        mAdapter = new WaterfallNoteAdapter(true);
        mAdapter.setHeaderAndEmpty(true);
        // Load-more starts when the list is scrolled to within 10 items of its end.
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        // Opens the detail screen with the id of the note at the tapped position in the adapter's
        // data.
        mAdapter.setOnItemClickListener((adapter, view, position) -> PageFunction.startNoteDetailActivity(mAdapter.getData().get(position).getId()));

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(new WaterfallNoteAdapter.GridNoteSpaceItemDecoration());
    }

    private void loadData(boolean isRefresh) {
        // Both pull refresh and load-more go through here; isRefresh chooses between the first
        // page and the next one.
        PublicPresenter.getSearchNote(presenter, mKey, isRefresh, mBasePage, 20, new PublicListener.OnListRecommendNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> list, MetaDataBean metaData, HashMap<String, ?> param) {
                getListSuccess(list, metaData);
            }
            @Override
            public void listNotesFailed(boolean isRefresh, String errorStr) {
                getListFailed(isRefresh, errorStr);
            }
        });
    }

    private void getListSuccess(List<NoteBean> list, MetaDataBean metaData) {
        mMetaData = metaData;
        // A reload replaces the data and turns load-more back on after an earlier end; an empty
        // reload shows the empty view.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(list)) {
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        }
        else {
            mAdapter.addData(list);
        }

        // On the last page, true hides the adapter's own end view and a transparent custom footer
        // is shown instead. Otherwise any such footer is removed so it does not linger after a
        // refresh.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            footerView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            mAdapter.setFooterView(footerView);
        }
        else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }

        // Ends the pull-to-refresh animation if one is running.
        mSmartRefreshUtils.success();
    }

    private void getListFailed(boolean isRefresh, String errorStr) {
        // With no page loaded yet, the whole screen switches to an error view whose tap reloads.
        // Once data exists, the list is kept, load-more and refresh are marked failed, and a toast
        // appears only for a failed refresh.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isRefresh, false, mOnClickErrorOrEmptyListener);
        }
        else {
            mAdapter.loadMoreFail();
            mSmartRefreshUtils.fail();
            if (isRefresh) {
                ToastUtils.showSystemShortMessage(errorStr);
            }
        }
    }
}
