/*
 * Shows a tag's notes in a two-column grid with pull-to-refresh and paged load-more. The tag id
 * arrives through the arguments that newInstance builds. initView wires the refresh, load-more and
 * retry callbacks, and each of them ends in loadData(boolean), which asks PublicPresenter for 20
 * notes per page with the shared mBasePage. Results come back to getListSuccess or getListFailed,
 * which switch the multi-state view, feed the adapter and finish the refresh. While mMetaData is
 * still null, no page has loaded yet, and that decides whether a failure replaces the screen with
 * an error view or only fails the pending load.
 */
package com.renvemex.education.module.Topic.view;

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

import java.util.Collections;
import java.util.List;

public class TagNoteFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private WaterfallNoteAdapter mAdapter;
    private SmartRefreshUtils mSmartRefreshUtils;

    /**
     * Read from the "tagId" argument. It stays null when the fragment is created without
     * arguments, and is still sent as a one-element list.
     */
    private String mTagId;

    /**
     * Paging state handed to every getTagNotes call, shared by reloads and load-more requests
     * alike.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Metadata of the last successful response. It is null until the first page succeeds, which
     * getListFailed uses to tell a first-load failure from a later one.
     */
    private MetaDataBean mMetaData;

    /**
     * Retry action for the empty and error states. It is also handed to the error view on a
     * first-load failure, so a tap restarts the full load with the loading state.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_recommend;
    }

    /**
     * Stores the tag id under "tagId", the same key initVariable reads back.
     */
    public static TagNoteFragment newInstance(String tagId) {
        TagNoteFragment fragment = new TagNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            mTagId = getArguments().getString("tagId");
        }
    }

    @Override
    protected void initView() {
        setupRecyclerView();

        // 错误时点击
        mOnClickErrorOrEmptyListener = () -> loadData();
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void setupEvents() {
    }

    @Override
    protected void loadData() {
        // Shows the loading state, then requests the first page. The private overload skips the
        // loading state, so pull-to-refresh and load-more keep the current notes visible.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void setupRecyclerView() {
        // 刷新
        mSmartRefreshUtils = SmartRefreshUtils.with(mSrl);
        mSmartRefreshUtils.setRefreshListener(() -> loadData(true));

        mAdapter = new WaterfallNoteAdapter(true);
        mAdapter.setHeaderAndEmpty(true);
        // Load-more starts once only 10 items remain below the visible ones.
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String noteId = mAdapter.getData().get(position).getId();
            PageFunction.startNoteDetailActivity(noteId);
        });


        // Two columns. The item decoration added below supplies the spacing between the waterfall
        // cells.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mAdapter);

        mRv.addItemDecoration(new WaterfallNoteAdapter.GridNoteSpaceItemDecoration());
    }

    private void loadData(boolean isReload) {
        // Requests 20 notes per page for this one tag. The response metadata's isReload flag, not
        // the argument here, tells getListSuccess whether to replace or append.
        PublicPresenter.getTagNotes(presenter, Collections.singletonList(mTagId), isReload, mBasePage, 20, new PublicListener.OnListNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> data, MetaDataBean metaData) {
                getListSuccess(data, metaData);
            }

            @Override
            public void listNotesFailed(boolean showErrorToast, String errorMessage) {
                getListFailed(showErrorToast, errorMessage);
            }
        });
    }

    private void getListSuccess(List<NoteBean> data, MetaDataBean metaData) {
        mMetaData = metaData;

        // A reload replaces the list and turns load-more back on, since an earlier last page may
        // have ended it. It then picks the empty or content state. A later page is only appended.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(data);
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(data)) {
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            mAdapter.addData(data);
        }

        // On the last page, load-more is ended and a transparent custom footer is added. Otherwise
        // load-more completes and any footer is removed, so an end footer left from an earlier
        // pass disappears after a refresh.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            footerView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
        // Runs for both reloads and appended pages, so a pull-to-refresh indicator always stops on
        // success.
        mSmartRefreshUtils.success();
    }

    private void getListFailed(boolean showErrorToast, String errorMessage) {
        // Before any page has loaded, the whole screen switches to an error or network-error view
        // that retries through the shared listener. After that, the shown notes stay, only the
        // pending load-more and refresh are failed, and a toast appears if requested.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, showErrorToast, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            mSmartRefreshUtils.fail();
            if (showErrorToast) {
                ToastUtils.showSystemShortMessage(errorMessage);
            }
        }
    }
}
