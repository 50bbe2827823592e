/*
 * Shows one page of search results for a single result kind (articles, education items or users),
 * with a loading, empty, error or content state, pull-to-refresh and paged loading. newInstance
 * packs the key and the kind into the arguments, and initVariable reads them back. initView wires
 * the list and the retry handler, then loadData shows the loading state and asks PublicPresenter
 * for the first page. Every response ends in getListSuccess or getListFailed, which share
 * mBasePage and mMetaData to decide whether to replace or append rows and whether more pages
 * remain. A follow event swaps in an updated user list.
 */
package com.renvemex.education.module.Search.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.ActionFunction;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Search.model.SearchMultiItem;
import com.renvemex.education.module.Search.model.SearchType;
import com.renvemex.education.module.Search.view.adapter.SearchMultiItemAdapter;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.SmartRefreshUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends BaseFragment<BasePresenter> implements BaseInterface {
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private String mKey;
    private SearchType mSearchType;

    /**
     * Stores the enum ordinal rather than the enum, so initVariable indexes SearchType.values()
     * with it. Reordering the SearchType constants changes which kind a saved argument maps to.
     */
    public static SearchResultFragment newInstance(String key, SearchType type) {
        SearchResultFragment fragment = new SearchResultFragment();

        Bundle arguments = new Bundle();
        arguments.putString("key", key);
        arguments.putInt("type", type.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration lets onFollowEvent receive FollowEvent posts.
        return true;
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            int typeIndex = getArguments().getInt("type");
            // If "type" is missing, getInt returns 0 and so selects the first SearchType constant.
            mSearchType = SearchType.values()[typeIndex];
            mKey = getArguments().getString("key");
        }
    }

    @Override
    protected void initView() {
        setupRecyclerView();
        // Retry taps on the empty or error state go to the no-argument loadData, so the loading
        // state is shown again before a fresh first-page request.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    /**
     * Writes the key to both the field and the arguments so a recreated fragment reads the new
     * key. It makes no request, so the caller must trigger a load for the list to change.
     */
    void updateSearchKey(String key) {
        mKey = key;

        if (getArguments() != null) {
            getArguments().putString("key", key);
        }
    }

    // Private
    private void loadData(boolean isReload) {
        // Each branch passes the shared mBasePage so paging carries across reload and load-more
        // calls. Every callback feeds the same success or failure handler with only one list
        // non-null. A SearchType other than these three makes no request at all.
        if (mSearchType == SearchType.ARTICLE) {
            PublicPresenter.getSearchArticles(presenter, mKey, isReload, mBasePage,
                    false, new PublicListener.OnListArticlesListener() {
                        @Override
                        public void listArticlesSuccess(List<ArticleBean> list, MetaDataBean metaData) {
                            getListSuccess(list, null, null, metaData);
                        }

                        @Override
                        public void listArticlesFailed(boolean isReload, String msg) {
                            getListFailed(isReload, msg);
                        }
                    });
        } else if (mSearchType == SearchType.CONTENT) {
            PublicPresenter.getSearchEduItems(presenter, mKey, isReload, mBasePage,
                    false, new PublicListener.OnListEduItemsListener() {
                        @Override
                        public void listContentsSuccess(List<EduItemBean> list, MetaDataBean metaData) {
                            getListSuccess(null, list, null, metaData);
                        }

                        @Override
                        public void listContentsFailed(boolean isReload, String msg) {
                            getListFailed(isReload, msg);
                        }
                    });
        } else if (mSearchType == SearchType.USER) {
            PublicPresenter.getSearchUsers(presenter, mKey, isReload, mBasePage,
                    10, new PublicListener.OnSearchUsersListener() {
                        @Override
                        public void searchUserSuccess(List<UserBean> list, MetaDataBean metaData) {
                            getListSuccess(null, null, list, metaData);
                        }

                        @Override
                        public void searchUserFailed(boolean isReload, String msg) {
                            getListFailed(isReload, msg);
                        }
                    });
        }
    }

    private SmartRefreshUtils mSmartRefreshUtils;
    private SearchMultiItemAdapter mAdapter;

    /**
     * Paging state handed to every search request this fragment makes.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Metadata of the last successful response. It stays null until the first success, and
     * getListFailed uses that to tell a failed first load from a failed later one.
     */
    private MetaDataBean mMetaData;

    private SimpleListener mOnClickErrorOrEmptyListener;

    /**
     * Only the first non-null list, in the order articles, contents, users, is wrapped into rows;
     * if all three are null the rows are empty.
     */
    private void getListSuccess(List<ArticleBean> articles, List<EduItemBean> contents, List<UserBean> users, MetaDataBean metaData) {
        mMetaData = metaData;

        List<SearchMultiItem> available = new ArrayList<>();

        if (articles != null) {
            available = getMultiItemsFromArticles(articles);
        } else if (contents != null) {
            available = getMultiItemsFromContents(contents);
        } else if (users != null) {
            available = getMultiItemsFromUsers(users);
        }

        // On a reload the rows replace the adapter data and the page switches to empty or content
        // depending on whether any rows came back; a later page only appends. Load-more is
        // re-enabled here because onFollowEvent may have switched it off.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(available);

            // others
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(available)) {
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            mAdapter.addData(available);
        }
        // On the last page, load-more ends, the custom footer is shown and the refresh footer
        // follows the content. Otherwise the load-more spinner completes and any end footer left
        // from an earlier result is removed, for example after a new search whose first page is
        // not the last.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);

            CustomBmyFooterView customBmyFooterView = new CustomBmyFooterView(getContext());
            mAdapter.setFooterView(customBmyFooterView);
            mSrl.setEnableFooterFollowWhenNoMoreData(true);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }

        // Ends any pull-to-refresh still in progress.
        mSmartRefreshUtils.success();

    }

    /**
     * Before any success, the whole page switches to an error or network-error view with the retry
     * handler. Once content exists, the list stays visible and only the load-more and refresh
     * indicators report the failure. A toast is added only when the failed call was a reload.
     */
    private void getListFailed(boolean isReload, String msg) {
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();

            mSmartRefreshUtils.fail();

            if (isReload) {
                ToastUtils.showSystemShortMessage(msg);
            }
        }
    }

    /**
     * Must run before any load, because both response handlers use mSmartRefreshUtils and
     * mAdapter. Pull-to-refresh reloads the first page, and scrolling to within 10 rows of the end
     * requests the next page. Row clicks open pages through PageFunction, and follow taps go to
     * ActionFunction.follow.
     */
    private void setupRecyclerView() {
        mSmartRefreshUtils = SmartRefreshUtils.with(mSrl);
        mSmartRefreshUtils.setPureScrollMode();
        mSmartRefreshUtils.setRefreshListener(() -> loadData(true));

        mAdapter = new SearchMultiItemAdapter();
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnSearchMultiItemListener(new SearchMultiItemAdapter.OnSearchMultiItemListener() {
            @Override
            public void onClickUser(UserBean bean) {
                PageFunction.startUserHomepage(bean.getId());
            }

            @Override
            public void onClickUserFollow(UserBean bean) {
                ActionFunction.follow(presenter, bean);
            }

            @Override
            public void onClickArticle(ArticleBean bean) {
                PageFunction.startArticleDetail(bean);
            }

            @Override
            public void onClickContent(EduItemBean bean) {
                PageFunction.startEduItem(bean);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Keeps the input order. The SearchMultiItem constructor overload is chosen by the bean type,
     * as it is in the two helpers below.
     */
    private List<SearchMultiItem> getMultiItemsFromArticles(List<ArticleBean> articles) {
        List<SearchMultiItem> itemList = new ArrayList<>();
        for (ArticleBean b : articles) {
            SearchMultiItem item = new SearchMultiItem(b);
            itemList.add(item);
        }
        return itemList;
    }

    private List<SearchMultiItem> getMultiItemsFromContents(List<EduItemBean> contents) {
        List<SearchMultiItem> itemList = new ArrayList<>();
        for (EduItemBean b : contents) {
            SearchMultiItem item = new SearchMultiItem(b);
            itemList.add(item);
        }
        return itemList;
    }

    private List<SearchMultiItem> getMultiItemsFromUsers(List<UserBean> users) {
        List<SearchMultiItem> itemList = new ArrayList<>();
        for (UserBean b : users) {
            SearchMultiItem item = new SearchMultiItem(b);
            itemList.add(item);
        }
        return itemList;
    }

    // Event相应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // Ignores events that arrive after the fragment has been detached.
        if (isDetached()) return;

        // Only user rows carry follow state, so only user results react. The event receives the
        // current rows, and the list it returns replaces them. Load-more is then switched off if
        // the last page was already reached, so the reset list does not request more pages.
        if (mSearchType == SearchType.USER) {
            List<SearchMultiItem> data = event.updateSearchUsers(mAdapter.getData());
            mAdapter.setNewData(data);

            if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
                mAdapter.setEnableLoadMore(false);
            }
        }
    }
}
