/*
 * Shows a paged article list in a MultiStateView that switches between the loading, empty, error
 * and content views; the page kind (follow, hot, recommend or tag) comes from the arguments
 * bundle. loadData() builds one shared list listener, and loadData(boolean) routes each request to
 * the matching PublicPresenter call. Every result returns through getListSuccess or getListFailed,
 * which merge pending ads into the page and drive the adapter's load-more state. On the follow
 * page a header of followed users supplies mAuthors, which filters the follow-articles request, so
 * articles load after the follows arrive. Follow and user-info events reload that header, and
 * logout empties it.
 */
package com.renvemex.education.module.Article.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.LogUtils;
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
import com.renvemex.education.common.View.Pop.XPopRecommendUsersView;
import com.renvemex.education.enums.HomeArticlePageEnum;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.event.LogoutEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.model.AdBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.other.ArticleHeaderView;
import com.renvemex.education.module.Home.model.HomeMultiItem;
import com.renvemex.education.module.Home.view.adapter.HomeMultiItemAdapter;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    /**
     * Stores the page kind's int value and isHome=true but no tags, so mTags stays null unless the
     * tag factory below is used.
     */
    public static ArticleFragment newInstance(HomeArticlePageEnum enumValue) {
        ArticleFragment fragment = new ArticleFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("pageEnum", enumValue.getValue());
        bundle.putBoolean("isHome", true);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Always uses ARTICLE_OTHER so the list is filtered by the given tag ids; isHome is forwarded
     * to the tag-article request.
     */
    public static ArticleFragment newInstance(ArrayList<String> tags, boolean isHome) {
        ArticleFragment fragment = new ArticleFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("pageEnum", HomeArticlePageEnum.ARTICLE_OTHER.getValue());
        bundle.putStringArrayList("tags", tags);
        bundle.putBoolean("isHome", isHome);
        fragment.setArguments(bundle);

        return fragment;
    }

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    // 需要传递的参数
    private HomeArticlePageEnum mPageEnum;
    /**
     * Read from the arguments only for ARTICLE_OTHER, so it is null on every other page kind.
     */
    private List<String> mTags;
    private boolean mIsHome;

    /**
     * Paging state handed, together with the reload flag, to every list request made by this
     * fragment.
     */
    private BasePage mBasePage = new BasePage();
    private int mPerPage = 20;
    /**
     * Null until the first success callback, which lets getListFailed tell a failed first load
     * from a later failure.
     */
    private MetaDataBean mMetaData;
    /**
     * Ids of followed users taken from the header, sent as the author filter of the
     * follow-articles request; empty when there are no follows or after logout.
     */
    private List<String> mAuthors = new ArrayList<>();

    private HomeMultiItemAdapter mAdapter;
    private SimpleListener mOnClickErrorOrEmptyListener;
    private PublicListener.OnListArticlesListener mOnListArticlesListener;

    /**
     * Ads from responses whose insert index did not fit the page they arrived with; they wait for
     * later pages and are dropped on reload.
     */
    private List<AdBean> mNeedAddAdsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Maps the stored int back to the enum, the reverse of getValue() in the factories.
            mPageEnum = HomeArticlePageEnum.valueOf(bundle.getInt("pageEnum"));
            if (mPageEnum == HomeArticlePageEnum.ARTICLE_OTHER) {
                mTags = bundle.getStringArrayList("tags");
            }
            mIsHome = bundle.getBoolean("isHome");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(getActivity());

        // setupRecyclerView reads mPageEnum to decide on the header, so it needs the value
        // initVariable has already read from the arguments.
        setupRecyclerView();
        // Error and empty clicks reuse loadData(), which shows loading again and restarts from the
        // first page.
        mOnClickErrorOrEmptyListener = ArticleFragment.this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        // Recreated on each full load; every request in loadData(boolean) and loadFollowsArticles
        // reports through this listener, including later load-more pages.
        mOnListArticlesListener = new PublicListener.OnListArticlesListener() {
            @Override
            public void listArticlesSuccess(List<ArticleBean> list, MetaDataBean metaData) {
                getListSuccess(list, metaData);
            }

            @Override
            public void listArticlesFailed(boolean reload, String errorMsg) {
                getListFailed(reload, errorMsg);
            }
        };
        loadData(true);
    }

    private void setupRecyclerView() {
        mAdapter = new HomeMultiItemAdapter();
        // Asks for the next page before the end of the list is reached; the load-more callback
        // calls loadData(false) to append.
        mAdapter.setPreLoadNumber(10);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnHomeMultiItemListener(new HomeMultiItemAdapter.OnHomeMultiItemListener() {
            @Override
            public void onClickArticle(ArticleBean article) {
                PageFunction.startArticleDetail(article);
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);

        // Only the follow page has a header of followed users.
        if (mPageEnum == HomeArticlePageEnum.ARTICLE_FOLLOW) {
            setupHeader();
        }
    }


    private ArticleHeaderView mHeader;
    private XPopRecommendUsersView mPopRecommendUsersView;

    /**
     * The header is built here but not attached; loadFollows adds it once the login state or the
     * follow list is known.
     */
    private void setupHeader() {
        mPopRecommendUsersView = new XPopRecommendUsersView(getContext());
        mPopRecommendUsersView.setOnXPopRecommendUsersViewListener(new XPopRecommendUsersView.OnXPopRecommendUsersViewListener() {
            @Override
            public void onClickSure(List<String> ids) {
                PublicPresenter.followUsers(presenter, ids);
            }
        });
        ArticleHeaderView headerView = new ArticleHeaderView(getContext());
        mHeader = headerView;
        mHeader.setOnArticleHeaderViewListener(new ArticleHeaderView.OnArticleHeaderViewListener() {
            @Override
            public void onClickAvatar(UserBean user) {
                PageFunction.startUserHomepage(user.getId());
            }

            @Override
            public void onClickDelete(UserBean user) {
                PublicPresenter.unFollowWithoutAsk(presenter, user.getId(), false);
            }

            @Override
            public void onClickAdd() {
                // isDestroyOnDismiss(false) keeps this one popup instance reusable, and
                // loadRecommendUsers refills it each time it opens.
                new XPopup.Builder(getContext())
                        .isDestroyOnDismiss(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .autoOpenSoftInput(false)
                        .asCustom(mPopRecommendUsersView)
                        .show();
                loadRecommendUsers();
            }
        });

        // Keeps the header visible together with the adapter's empty view, so the follow row still
        // shows when no articles exist.
        mAdapter.setHeaderAndEmpty(true);
        mHeader.setData(new ArrayList<>());
    }

    /**
     * Only on the follow page with a header: shows the users, rebuilds mAuthors from their
     * non-empty ids, then reloads follow articles from the first page. Example: ids "a", "" and
     * "b" give mAuthors ["a", "b"].
     */
    private void updateHeader(List<UserBean> users) {
        if (mPageEnum == HomeArticlePageEnum.ARTICLE_FOLLOW) {
            if (mHeader != null) {
                mHeader.setData(users);

                mAuthors.clear();
                if (ArrayAndListUtils.isListNotEmpty(users)) {
                    for (UserBean user : users) {
                        if (!TextUtils.isEmpty(user.getId())) {
                            mAuthors.add(user.getId());
                        }
                    }
                }
                loadFollowsArticles(true);
            }
        }
    }


    private void loadRecommendUsers() {
        // Always requests the first page of 20 with a fresh BasePage, apart from the list's
        // paging; a failure is only logged.
        PublicPresenter.getRecommendUsers(presenter, true, new BasePage(), 20, new PublicListener.OnRecommendUsersListener() {
            @Override
            public void recommendUsersSuccess(List<UserBean> users, MetaDataBean metaData) {
                mPopRecommendUsersView.setData(users);
            }

            @Override
            public void recommendUsersFailed(boolean reload, String errorMsg) {
                LogUtils.e("recommendUsersFailed===================", errorMsg);
            }
        });
    }


    /**
     * 加载关注
     */
    private void loadFollows() {
        // Logged out: show an empty header; the header-count check keeps repeated calls from
        // events from adding it twice.
        if (!LoginUtils.getInstance().isLogined()) {
            mHeader.setData(new ArrayList<>());
            if (mAdapter.getHeaderLayoutCount() == 0) {
                mAdapter.addHeaderView(mHeader);
            }
        } else {
            // On success updateHeader also starts loadFollowsArticles(true), so the article reload
            // waits for the follow list; a failure goes through the same path as a failed article
            // load.
            PublicListener.OnFollowOrFansListener listener = new PublicListener.OnFollowOrFansListener() {
                @Override
                public void followOrFansSuccess(List<UserBean> users, MetaDataBean metaData) {
                    updateHeader(users);
                    if (mAdapter.getHeaderLayoutCount() == 0) {
                        mAdapter.addHeaderView(mHeader);
                    }
                }

                @Override
                public void followOrFansFailed(boolean reload, String errorMsg) {
                    getListFailed(reload, errorMsg);
                }
            };
            String userId = UserInfoUtils.getInstance().getUserId();
            PublicPresenter.getFollowOrFans(presenter, userId, true, true, new BasePage(), 20, listener);
        }

    }


    /**
     * Follow page trace: logged in with reload fetches follows first and articles come later
     * through updateHeader; logged out with reload shows the empty header and loads articles with
     * the current mAuthors; reload=false only fetches the next follow-article page.
     */
    private void loadData(boolean reload) {
        if (mPageEnum == HomeArticlePageEnum.ARTICLE_FOLLOW) {
            boolean loginState = LoginUtils.getInstance().isLogined();
            if (reload && loginState) {
                loadFollows();
            } else {
                if (reload) {
                    loadFollows();
                }
                loadFollowsArticles(reload);
            }
        } else if (mPageEnum == HomeArticlePageEnum.ARTICLE_HOT) {
            // 热门
            PublicPresenter.getHomeHotArticles(presenter, reload, mBasePage, mPerPage, mOnListArticlesListener);
        } else if (mPageEnum == HomeArticlePageEnum.ARTICLE_RECOMMEND) {
            // 推荐
            PublicPresenter.getHomeRecommendArticles(presenter, reload, mBasePage, mPerPage, mOnListArticlesListener);
        } else if (mPageEnum == HomeArticlePageEnum.ARTICLE_OTHER) {
            // 根据tag加载
            PublicPresenter.getTagsArticles(presenter, mIsHome, mTags, reload, mBasePage, mPerPage, mOnListArticlesListener);
        }
    }

    private void loadFollowsArticles(boolean reload) {
        PublicPresenter.getHomeFollowArticles(presenter, mIsHome, mAuthors, reload, mBasePage, mPerPage, mOnListArticlesListener);
    }


    /**
     * The ads' insert indexes count only within this new page, not the whole adapter. Example: a
     * page of 20 with an ad at index 5 places it at 5; an ad at index 25 stays pending and is
     * checked against the next page's size.
     */
    private void getListSuccess(List<ArticleBean> list, MetaDataBean metaData) {
        mMetaData = metaData;
        List<HomeMultiItem> results = new ArrayList<>();
        if (list != null) {
            results = getMultiItemsFromArticles(list);
        }
        // A reload discards ads still pending from earlier pages, so they cannot land in the fresh
        // first page.
        if (mMetaData.isReload()) {
            mNeedAddAdsList.clear();
        }
        if (mMetaData.hasAds()) {
            mNeedAddAdsList.addAll(mMetaData.getAds());
        }

        if (mMetaData.isReload()) {
            // 加入广告
            addAdsIfNeeded(results);

            mAdapter.setNewData(results);
            // Reload turns load-more back on so paging starts again after a previous last page.
            mAdapter.setEnableLoadMore(true);
            if (ArrayAndListUtils.isListEmpty(results)) {
                // 空数据
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            // 加入广告
            addAdsIfNeeded(results);
            mAdapter.addData(results);
        }

        // Last page: end load-more and add one custom footer, the count check preventing
        // duplicates; otherwise complete the load and remove the footer, so it appears only at the
        // end.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            if (mAdapter.getFooterLayoutCount() == 0) {
                CustomBmyFooterView view = new CustomBmyFooterView(getContext());
                mAdapter.setFooterView(view);
            }
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean reload, String errorMsg) {
        // mMetaData is null only until the first successful page, so the full error view appears
        // only when nothing has loaded. After that the content, or the empty view, shows again, and
        // only a failed reload shows a toast.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, reload, false, mOnClickErrorOrEmptyListener);
        } else {
            mAdapter.loadMoreFail();
            if (ArrayAndListUtils.isListEmpty(mAdapter.getData())) {
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
            if (reload) {
                ToastUtils.showSystemShortMessage(errorMsg);
            }
        }
    }

    /**
     * 加入广告
     */
    private void addAdsIfNeeded(List<HomeMultiItem> results) {
        // Ads are placed in list order and each insertion shifts later items, so later indexes
        // count earlier ads. Example: 20 results, ads at 3 and 20; the first makes the size 21, so
        // 21 > 20 lets the second go in at 20, while alone it would wait because the index must be
        // below the size.
        if (!ArrayAndListUtils.isListEmpty(mNeedAddAdsList)) {
            Iterator<AdBean> it = mNeedAddAdsList.iterator();
            while (it.hasNext()) {
                AdBean ad = it.next();
                int insertIndex = ad.getInsertIndex();
                if (results.size() > insertIndex) {
                    HomeMultiItem item = new HomeMultiItem(ad);
                    results.add(insertIndex, item);
                    // Removing through the iterator keeps the loop valid and marks the ad as
                    // placed.
                    it.remove();
                }
            }
        }
    }

    /**
     * Wraps each article in its own list item, in the same order.
     */
    private List<HomeMultiItem> getMultiItemsFromArticles(List<ArticleBean> articles) {
        List<HomeMultiItem> results = new ArrayList<>();
        for (ArticleBean article : articles) {
            HomeMultiItem item = new HomeMultiItem(article);
            results.add(item);
        }
        return results;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // Fragment 已分离则不再接收
        if (isDetached()) {
            return;
        }

        // mHeader is created only by setupHeader on the follow page, so other pages ignore this
        // event.
        if (mHeader != null) {
            if (mPageEnum == HomeArticlePageEnum.ARTICLE_FOLLOW) {
                loadFollows();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Fragment 已分离则不再接收
        if (isDetached()) {
            return;
        }

        // Clears the header and mAuthors and reloads follow articles without an author filter; on
        // other pages updateHeader does nothing.
        updateHeader(new ArrayList<>());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        // Fragment 已分离则不再接收
        if (isDetached()) {
            return;
        }

        // 只有关注页才有头部
        if (mHeader != null && mPageEnum == HomeArticlePageEnum.ARTICLE_FOLLOW) {
            loadFollows();
        }
    }
}
