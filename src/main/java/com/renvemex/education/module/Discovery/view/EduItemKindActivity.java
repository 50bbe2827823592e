/*
 * Lists edu items for one tag in pages of 10, with pull-to-refresh and scroll-triggered load-more.
 * The tag id and name arrive as intent extras written by start(). loadData(boolean) requests a
 * page with the same BasePage each time, and the reload flag in the response picks between
 * replacing and appending. getListSuccess and getListFailed share mMetaData: while it is null no
 * page has loaded, so a failure replaces the screen with an error view; after that, failures are
 * reported inline on the list.
 */
package com.renvemex.education.module.Discovery.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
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
import com.renvemex.education.module.EduItem.view.adapter.EduItemKindAdapter;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.SmartRefreshUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import per.goweii.actionbarex.common.ActionBarSuper;

public class EduItemKindActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;

    private SimpleListener mOnClickErrorOrEmptyListener;
    private EduItemKindAdapter mAdapter;
    private SmartRefreshUtils mSmartRefreshUtils;

    /**
     * The same BasePage instance goes to every request, reload or load-more, instead of a new one
     * per call.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Null until the first successful response; getListFailed uses it to tell a failed first load
     * from a later failure.
     */
    private MetaDataBean mMetaData;

    private String mTagId;
    private String mTagName;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        Intent intent = getIntent();
        // Both tag fields stay null when the activity is started without extras.
        if (intent != null && intent.getExtras() != null) {
            mTagId = getIntent().getExtras().getString("tagId");
            mTagName = getIntent().getExtras().getString("tagName");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);
        mAbs.getTitleTextView().setText(mTagName);
        setupRecyclerView();
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        // The no-argument form serves the first load and the retry path: it shows the loading
        // state, then asks for a fresh list.
        loadData(true);
    }

    private void loadData(boolean isReload) {
        // 10 is the page size; isReload true asks for the list from the start, false for the next
        // page.
        PublicPresenter.getTagEduItems(presenter, mTagId, isReload, mBasePage, 10, new PublicListener.OnListEduItemsListener() {
            @Override
            public void listContentsSuccess(List<EduItemBean> list, MetaDataBean metaData) {
                getListSuccess(list, metaData);
            }

            @Override
            public void listContentsFailed(boolean isNetworkError, String msg) {
                getListFailed(isNetworkError, msg);
            }
        });
    }

    private void getListSuccess(List<EduItemBean> items, MetaDataBean metaData) {
        mMetaData = metaData;
        // Replace or append is decided by the reload flag in the response's metadata, not by the
        // argument the request was made with.
        if (metaData.isReload()) {
            mAdapter.setNewData(items);
            mAdapter.setEnableLoadMore(true);
            // An empty first page shows the empty view, whose tap reruns loadData; a non-empty one
            // gets a white header built with 5 as its size argument, added only while the header
            // count is zero, so refreshes do not add more.
            if (ArrayAndListUtils.isListEmpty(items)) {
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
                View headerView = PublicFunction.getHeaderView(getContext(), R.color.bg_white, 5);
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    mAdapter.setHeaderView(headerView);
                }
            }
        } else {
            mAdapter.addData(items);
        }

        // On the last page, load-more is ended and the end footer is added once; otherwise
        // load-more is reset for the next page, and any footer left from an earlier end is
        // removed, for example when a refresh brings back more pages.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            if (mAdapter.getFooterLayoutCount() == 0) {
                CustomBmyFooterView customBmyFooterView = new CustomBmyFooterView(getContext());
                mAdapter.setFooterView(customBmyFooterView);
            }
            mSrl.setEnableFooterFollowWhenNoMoreData(true);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }

        // Reports success to the refresh helper in both the replace and the append case.
        mSmartRefreshUtils.success();
    }

    private void getListFailed(boolean isNetworkError, String msg) {
        // With no page loaded yet, the whole screen becomes an error view, network or general as
        // isNetworkError says, and a tap on it reruns loadData.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isNetworkError, false, mOnClickErrorOrEmptyListener);
        } else {
            // Once content exists, the list is kept: the load-more and refresh helpers are told of
            // the failure, and only network errors show the message as a toast.
            mAdapter.loadMoreFail();

            mSmartRefreshUtils.fail();

            if (isNetworkError) {
                ToastUtils.showSystemShortMessage(msg);
            }
        }
    }

    private void setupRecyclerView() {
        mSmartRefreshUtils = SmartRefreshUtils.with(mSrl);
        // Pull-to-refresh reloads from the start through loadData(true), without switching the
        // state view to loading.
        mSmartRefreshUtils.setPureScrollMode();
        mSmartRefreshUtils.setRefreshListener(() -> loadData(true));

        mAdapter = new EduItemKindAdapter();
        // The pre-load number and the page size are both 10, and load-more requests go through
        // loadData(false).
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnContentAdapterListener(PageFunction::startEduItem);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_eduitem_kind;
    }

    /**
     * The extras are written under the keys that initVariable reads back, so the two must stay in
     * step.
     */
    public static void start(Context context, String tagId, String tagName) {
        Intent intent = new Intent(context, EduItemKindActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        context.startActivity(intent);
    }
}
