/*
 * Shows a discovery screen: a list of rankings under a header of kinds, filled by two independent
 * requests and wrapped in one multi-state view. initView wires the search box and builds the
 * adapter with its header. loadData fires both requests, and each callback fills its own part of
 * the list and moves the state view. The header view and the adapter are created once in
 * setRecyclerView and shared by both callbacks, so that setup has to happen before any response
 * arrives. Taps on a kind, a ranking or the search box each open another page through
 * PageFunction.
 */
package com.renvemex.education.module.Discovery.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.LogUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomSearchView;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Discovery.model.DiscoveryKindBean;
import com.renvemex.education.module.Discovery.model.DiscoveryRankBean;
import com.renvemex.education.module.Discovery.view.adapter.DiscoveryRankAdapter;
import com.renvemex.education.module.Discovery.view.other.DiscoveryHeaderView;
import com.renvemex.education.util.MultiStateUtils;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import per.goweii.actionbarex.ActionBarEx;

public class DiscoveryFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private SimpleListener mOnClickErrorOrEmptyListener;
    private DiscoveryRankAdapter mAdapter;
    private DiscoveryHeaderView mHeaderView;
    private CustomSearchView mSearchView;

    /**
     * Attaches an empty argument Bundle; nothing in this fragment reads arguments, so all its
     * content comes from the two loads.
     */
    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        // The search box sits inside the action bar's layout, so it is looked up through the bar;
        // setupEvents attaches its click listener and needs this field set first.
        mSearchView = (CustomSearchView) mAbe.getView(R.id.customSearchView);

        // Both the error view and the empty view retry by rerunning all of loadData, which resets
        // to loading and issues both requests again.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);

        setRecyclerView();
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        //设置状态栏亮色模式，状态栏字体颜色为深色
        StatusBarUtil.setStatusBarLightMode(getActivity());
    }

    @Override
    protected void loadData() {
        // The two requests run independently and either success switches to content, unless the
        // rankings request has already failed. A failed kinds call still leaves the rankings
        // showing; only a rankings failure shows the error view.
        MultiStateUtils.toLoading(mMsv);
        loadKinds();
        loadRankings();
    }

    @Override
    protected void setupEvents() {
        mSearchView.setOnCustomSearchViewClickViewListener(PageFunction::startSearchActivity);
    }

    private void loadKinds() {
        // Passes a fresh BasePage, true for reload and 100 as the size argument on every call, so
        // no paging state is kept between loads.
        PublicPresenter.getDiscoveryKinds(presenter, true, new BasePage(), 100, new PublicListener.OnListDiscoveryKindsListener() {
            @Override
            public void listDiscoveryKindsSuccess(List<DiscoveryKindBean> list, MetaDataBean metaData) {
                // This check keeps a kinds success from hiding the error view that an earlier
                // rankings failure already showed.
                if (mMsv.getViewState() != MultiStateView.ViewState.ERROR) {
                    MultiStateUtils.toContent(mMsv);
                }
                mHeaderView.setData(list);
            }

            @Override
            public void listDiscoveryKindsFailed(boolean isNetworkError, String msg) {
                // A kinds failure is only logged, and the state view is left as the rankings
                // request sets it.
                LogUtils.e("===================发现-分类-error：", msg);
            }
        });
    }

    private void loadRankings() {
        PublicPresenter.getDiscoveryRankings(presenter, true, new BasePage(), 100, new PublicListener.OnListDiscoveryRankingsListener() {
            @Override
            public void listDiscoveryRankingsSuccess(List<DiscoveryRankBean> list, MetaDataBean metaData) {
                // Unlike the kinds callback, this switches to content without checking the current
                // state.
                MultiStateUtils.toContent(mMsv);
                List<DiscoveryRankBean> temp = new ArrayList<>();
                // Entries whose isBook() is true are dropped; for example, three rankings with one
                // book among them leave two in the adapter.
                for (DiscoveryRankBean discoveryRankBean : list) {
                    if (!discoveryRankBean.isBook()) {
                        temp.add(discoveryRankBean);
                    }
                }
                mAdapter.setNewData(temp);
                // The 20dp white spacer footer is added only while no footer exists, so a retry
                // after an earlier success does not stack a second one.
                if(mAdapter.getFooterLayoutCount() == 0) {
                    LinearLayout footerView = new LinearLayout(getContext());
                    footerView.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
                    footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DisplayInfoUtils.getInstance().dp2px(20)));
                    mAdapter.setFooterView(footerView);
                }
            }

            @Override
            public void listDiscoveryRankingsFailed(boolean isNetworkError, String msg) {
                // Any rankings failure, network or not, shows the error view, and a tap on it
                // reruns loadData.
                MultiStateUtils.toError(mMsv);
            }
        });
    }

    private void setRecyclerView() {
        mHeaderView = new DiscoveryHeaderView(getContext());
        mHeaderView.setOnDiscoveryHeaderListener(discoveryKindBean -> PageFunction.startEduItemKindActivity(discoveryKindBean.getId(), discoveryKindBean.getName()));
        mAdapter = new DiscoveryRankAdapter();
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setHeaderView(mHeaderView);
        // Load-more is off, so the list is filled only by the single request in loadRankings.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnDiscoveryRankAdapterListener(discoveryRankBean -> PageFunction.startRankActivity(discoveryRankBean.getId()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }
}
