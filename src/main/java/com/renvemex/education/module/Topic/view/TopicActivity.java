/*
 * Shows one topic's page: the topic id read from the launching intent drives a detail request, and
 * a successful detail fills the header, tab strip and title and then starts four section requests
 * (articles, notes, edu items, products). Notes are queried by the tags stored from the detail, so
 * they can only be requested after it succeeds. Each section has its own BasePage and adapter; its
 * success handler replaces or appends rows according to MetaDataBean.isReload and shows or hides
 * its "more" row by isLoadMoreEnd. Tapping a tab collapses the app bar and scrolls to that
 * section. The app bar offset switches the action bar between an expanded and a collapsed style.
 */
package com.renvemex.education.module.Topic.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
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
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.adapter.ArticleAdapter;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.WaterfallNoteAdapter;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemSearchAdapter;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.renvemex.education.module.Topic.model.TopicBean;
import com.renvemex.education.module.Topic.view.adapter.ProductAdapter;
import com.renvemex.education.module.Topic.view.other.TopicHeaderView;
import com.renvemex.education.module.Topic.view.other.TopicTapsView;
import com.renvemex.education.util.MultiStateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.kennyc.view.MultiStateView;

import java.util.List;

import per.goweii.actionbarex.common.ActionBarSuper;

/**
 * BasePresenter is only used as the handle passed into PublicPresenter's static request methods;
 * all results come back through the anonymous listeners below.
 */
public class TopicActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.msv) MultiStateView mMsv;
    @BindView(R.id.abs) ActionBarSuper mAbs;
    @BindView(R.id.scrollview) NestedScrollView mSv;
    @BindView(R.id.ll_container) LinearLayout mLlContainer;
    @BindView(R.id.header) TopicHeaderView mHeader;
    @BindView(R.id.taps) TopicTapsView mTapsView;
    // 文章
    @BindView(R.id.ll_article) LinearLayout mLlArticle;
    @BindView(R.id.rv_article) RecyclerView mRvArticle;
    @BindView(R.id.ll_more_article) LinearLayout mLlMoreArticle;
    // 笔记
    @BindView(R.id.ll_note) LinearLayout mLlNote;
    @BindView(R.id.rv_note) RecyclerView mRvNote;
    @BindView(R.id.ll_more_note) LinearLayout mLlMoreNote;
    /**
     * Edu item section: container, list and more row, filled through mContentAdapter, an
     * EduItemSearchAdapter.
     */
    @BindView(R.id.ll_content) LinearLayout mLlContent;
    @BindView(R.id.rv_content) RecyclerView mRvContent;
    @BindView(R.id.ll_more_content) LinearLayout mLlMoreContent;
    /**
     * Product section: these views show ProductBean rows through mProductAdapter.
     */
    @BindView(R.id.ll_course) LinearLayout mLlCourse;
    @BindView(R.id.rv_course) RecyclerView mRvCourse;
    @BindView(R.id.ll_more_course) LinearLayout mLlMoreCourse;

    // Data
    private String mEduTopicId;
    /**
     * Tags from the last successful topic detail. Notes are requested by these tags rather than by
     * topic id, so while this is null or empty loadNotes hides the notes tab and sends no request.
     */
    private List<String> mTags;

    /**
     * One paging object per section, each passed with its own request, so loading more in one
     * section leaves the others' paging untouched.
     */
    private BasePage mArticleBasePage = new BasePage();
    private BasePage mNoteBasePage = new BasePage();
    private BasePage mEduItemBasePage = new BasePage();
    private BasePage mProductBasePage = new BasePage();

    // Adapter
    private ArticleAdapter mArticleAdapter;
    private WaterfallNoteAdapter mNoteAdapter;
    private EduItemSearchAdapter mContentAdapter;
    private ProductAdapter mProductAdapter;

    /**
     * Retry action for the error and empty states; it runs loadData(), which shows loading again
     * and restarts from the detail request.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;

    /**
     * Stores the id under "eduTopicId", the same key initVariable reads; any other key would leave
     * mEduTopicId null.
     */
    public static void start(Context context, String eduTopicId) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("eduTopicId", eduTopicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // A launch without extras leaves mEduTopicId null, and that null is still passed to every
        // request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mEduTopicId = getIntent().getExtras().getString("eduTopicId");
        }
    }
    @Override
    protected void initView() {
        setHeaderMiniHeight();
        setupRecyclerView();
        setupNavigation();

        // Kept in a field so detailOfTopicFailed can reuse the same retry action when it builds
        // its error view.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarDarkMode(this);
        // Applies the expanded style before any offset callback arrives, so the first frame
        // matches an app bar that starts open.
        updateNavigation(true);
    }

    @Override
    protected void loadData() {
        // Loading is shown first; loadDetail then switches to content on success or to an error
        // view on failure.
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    @Override
    protected void setupEvents() {
        // Each more row asks for the next page of its own section (isReload false); its success
        // handler hides the row once isLoadMoreEnd reports the last page.
        mLlMoreArticle.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                loadArticles(false);
            }
        });
        mLlMoreNote.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                loadNotes(false);
            }
        });
        mLlMoreContent.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                loadEduItems(false);
            }
        });
        mLlMoreCourse.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                loadProducts(false);
            }
        });
    }


    // Interface
    private void tapArticleClick() {
        // Collapses the app bar with animation, then smooth-scrolls the nested scroll view to the
        // section container's top; the other three tap handlers repeat this with their own
        // containers.
        int y = mLlArticle.getTop();

        mAppBarLayout.setExpanded(false, true);
        mSv.smoothScrollTo(0, y);
    }

    private void tapNoteClick() {
        int y = mLlNote.getTop();

        mAppBarLayout.setExpanded(false, true);
        mSv.smoothScrollTo(0, y);
    }

    private void tapEduItemClick() {
        int y = mLlContent.getTop();

        mAppBarLayout.setExpanded(false, true);
        mSv.smoothScrollTo(0, y);
    }

    private void tapProductClick() {
        int y = mLlCourse.getTop();

        mAppBarLayout.setExpanded(false, true);
        mSv.smoothScrollTo(0, y);
    }


    // Load
    private void loadData(boolean isReload) {
        // Only the detail is requested here; the section lists wait for its success callback.
        loadDetail();
    }

    /**
     * Called from the detail success callback, so every successful detail load, including one
     * after a retry, requests all four sections again with the reload flag set.
     */
    private void loadList(boolean isReload) {
        loadArticles(isReload);
        loadNotes(isReload);
        loadEduItems(isReload);
        loadProducts(isReload);
    }

    private void loadDetail() {
        PublicPresenter.getTopicDetail(presenter, mEduTopicId, new PublicListener.OnTopicDetailListener() {
            @Override
            public void detailOfTopicSuccess(TopicBean topicBean) {
                MultiStateUtils.toContent(mMsv);
                // Must be stored before loadList runs below, because loadNotes reads mTags to
                // decide whether to request notes at all.
                TopicActivity.this.mTags = topicBean.getTags();
                mHeader.setData(topicBean);
                mTapsView.setData(topicBean);
                getDetailSuccess(topicBean);
                loadList(true);
            }

            @Override
            public void detailOfTopicFailed(boolean isNetError, String errorStr) {
                // A detail failure replaces the whole page with an error view chosen by
                // isNetError; clicking it retries through mOnClickErrorOrEmptyListener.
                PublicFunction.showErrorOrErrorNetView(mMsv, isNetError, false, mOnClickErrorOrEmptyListener);
            }
        });
    }

    private void loadArticles(boolean isReload) {
        // Failures are ignored here, so the article section keeps whatever it already showed and
        // the user gets no message.
        PublicPresenter.getTopicArticles(presenter, mEduTopicId, isReload, mArticleBasePage, 3, new PublicListener.OnListArticlesListener() {
            @Override
            public void listArticlesSuccess(List<ArticleBean> list, MetaDataBean metaData) {
                getArticlesSuccess(list, metaData);
            }

            @Override
            public void listArticlesFailed(boolean isNetError, String errorStr) {
            }
        });
    }

    private void loadNotes(boolean isReload) {
        // With no tags there is nothing to query notes by: the notes tab is hidden, no request is
        // sent, and the notes container keeps its current visibility.
        if (ArrayAndListUtils.isListEmpty(mTags)) {
            mTapsView.hideNote();
            return;
        }

        // Notes come from the topic's tags, not its id; failures, as in the other sections, leave
        // the section unchanged.
        PublicPresenter.getTagNotes(presenter, mTags, isReload, mNoteBasePage, 4, new PublicListener.OnListNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> list, MetaDataBean metaData) {
                getNotesSuccess(list, metaData);
            }

            @Override
            public void listNotesFailed(boolean isNetError, String errorStr) {
            }
        });
    }

    private void loadEduItems(boolean isReload) {
        PublicPresenter.getTopicEduItems(presenter, mEduTopicId, isReload, mEduItemBasePage, 3, new PublicListener.OnListEduItemsListener() {
            @Override
            public void listContentsSuccess(List<EduItemBean> list, MetaDataBean metaData) {
                getEduItemsSuccess(list, metaData);
            }

            @Override
            public void listContentsFailed(boolean isNetError, String errorStr) {
            }
        });
    }

    private void loadProducts(boolean isReload) {
        // Products are requested by the topic id with their own paging object.
        PublicPresenter.getProducts(presenter, mEduTopicId, isReload, mProductBasePage, 3, new PublicListener.OnProductsListener() {
            @Override
            public void listProductsSuccess(List<ProductBean> list, MetaDataBean metaData) {
                getProductsSuccess(list, metaData);
            }

            @Override
            public void listProductsFailed(boolean isNetError, String errorStr) {
            }
        });
    }


    // Success
    private void getDetailSuccess(TopicBean topicBean) {
        // The title lives in the action bar and stays invisible while the app bar is expanded;
        // updateNavigation shows it on collapse.
        mAbs.getTitleTextView().setText(topicBean.getName());
    }

    private void getArticlesSuccess(List<ArticleBean> list, MetaDataBean metaData) {
        // A reload replaces the rows and decides tab visibility. An empty reload hides the tab but
        // does not hide mLlArticle, which keeps its current visibility: gone from setup unless an
        // earlier reload showed it.
        if (metaData.isReload()) {
            this.mArticleAdapter.setNewData(list);

            if (ArrayAndListUtils.isListEmpty(list)) {
                mTapsView.hideArticle();
            }else {
                mTapsView.showArticle();
                VisibleUtils.setVISIBLE(mLlArticle);
            }
        } else {
            // Later pages only append; section and tab visibility stay as the last reload left
            // them.
            this.mArticleAdapter.addData(list);
        }

        // Runs after both branches, so the more row always follows the latest response, whether it
        // was a reload or a next page.
        if (metaData.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlMoreArticle);
        } else {
            VisibleUtils.setVISIBLE(mLlMoreArticle);
        }
    }

    private void getNotesSuccess(List<NoteBean> list, MetaDataBean metaData) {
        if (metaData.isReload()) {
            this.mNoteAdapter.setNewData(list);

            if (ArrayAndListUtils.isListEmpty(list)) {
                mTapsView.hideNote();
            }else {
                mTapsView.showNote();
                VisibleUtils.setVISIBLE(mLlNote);

                // The spacer is only added while the adapter has no footer, so later reloads do
                // not create another one.
                if (mNoteAdapter.getFooterLayoutCount() == 0) {
                    LinearLayout emptyView = new LinearLayout(getContext());
                    emptyView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
                    // A transparent full-width strip 15dp high, converted to pixels and truncated
                    // to int.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayInfoUtils.getInstance().dp2px(15));
                    emptyView.setLayoutParams(layoutParams);
                    this.mNoteAdapter.setFooterView(emptyView);
                }
            }
        } else {
            this.mNoteAdapter.addData(list);
        }

        if (metaData.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlMoreNote);
        } else {
            VisibleUtils.setVISIBLE(mLlMoreNote);
        }
    }

    private void getEduItemsSuccess(List<EduItemBean> list, MetaDataBean metaData) {
        if (metaData.isReload()) {
            this.mContentAdapter.setNewData(list);

            // Same pattern as articles: an empty reload hides the tab, and a non-empty one shows
            // both the tab and the section.
            if (ArrayAndListUtils.isListEmpty(list)) {
                mTapsView.hideEduItem();
            }else {
                mTapsView.showEduItem();
                VisibleUtils.setVISIBLE(mLlContent);
            }
        } else {
            this.mContentAdapter.addData(list);
        }

        if (metaData.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlMoreContent);
        } else {
            VisibleUtils.setVISIBLE(mLlMoreContent);
        }
    }

    private void getProductsSuccess(List<ProductBean> list, MetaDataBean metaData) {
        if (metaData.isReload()) {
            this.mProductAdapter.setNewData(list);

            if (ArrayAndListUtils.isListEmpty(list)) {
                mTapsView.hideProduct();
            }else {
                mTapsView.showProduct();
                VisibleUtils.setVISIBLE(mLlCourse);

                // Same one-time spacer as the notes section, 19dp high here, added after the
                // product rows.
                if (mProductAdapter.getFooterLayoutCount() == 0) {
                    LinearLayout emptyView = new LinearLayout(getContext());
                    emptyView.setBackgroundColor(ResUtils.getColor(R.color.transparent));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayInfoUtils.getInstance().dp2px(19));
                    emptyView.setLayoutParams(layoutParams);
                    this.mProductAdapter.setFooterView(emptyView);
                }
            }
        } else {
            this.mProductAdapter.addData(list);
        }

        if (metaData.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlMoreCourse);
        } else {
            VisibleUtils.setVISIBLE(mLlMoreCourse);
        }
    }


    // View
    private void setupRecyclerView() {
        // Connects the tab strip to the scroll handlers; whether each tab is visible is decided
        // later by the section success handlers.
        mTapsView.setOnTopicTapsViewListener(new TopicTapsView.OnTopicTapsViewListener() {
            @Override
            public void onClickArticle() {
                tapArticleClick();
            }

            @Override
            public void onClickNote() {
                tapNoteClick();
            }

            @Override
            public void onClickEduItem() {
                tapEduItemClick();
            }

            @Override
            public void onClickProduct() {
                tapProductClick();
            }
        });

        mArticleAdapter = new ArticleAdapter(true);
        mArticleAdapter.setOnArticleAdapterListener(PageFunction::startArticleDetail);
        LinearLayoutManager articleLayoutManager = new LinearLayoutManager(getContext());
        mRvArticle.setLayoutManager(articleLayoutManager);
        mRvArticle.setAdapter(mArticleAdapter);

        this.mNoteAdapter = new WaterfallNoteAdapter(true);
        // The note is looked up by position in the adapter's current data, so the id matches the
        // card shown after reloads and appends.
        this.mNoteAdapter.setOnItemClickListener((adapter, view, position) ->
                PageFunction.startNoteDetailActivity(TopicActivity.this.mNoteAdapter.getData().get(position).getId())
        );
        // Notes use a two-column grid; the other three sections use single-column vertical lists.
        GridLayoutManager noteLayoutManager = new GridLayoutManager(getContext(), 2);
        this.mRvNote.setLayoutManager(noteLayoutManager);
        this.mRvNote.setAdapter(this.mNoteAdapter);
        this.mRvNote.addItemDecoration(new WaterfallNoteAdapter.GridNoteSpaceItemDecoration());


        this.mContentAdapter = new EduItemSearchAdapter();
        this.mContentAdapter.setOnContentAdapterListener(PageFunction::startEduItem);
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(getContext());
        this.mRvContent.setLayoutManager(contentLayoutManager);
        this.mRvContent.setAdapter(this.mContentAdapter);


        this.mProductAdapter = new ProductAdapter(bean -> PageFunction.startProductDetailActivity(bean.getId()));
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getContext());
        this.mRvCourse.setLayoutManager(productLayoutManager);
        this.mRvCourse.setAdapter(this.mProductAdapter);

        // All four sections start hidden; a section is shown only when a reload returns a
        // non-empty list for it.
        VisibleUtils.setGONE(mLlArticle, mLlNote, mLlContent, mLlCourse);
    }

    private void setHeaderMiniHeight() {
        // A value of zero or less is ignored and the header keeps its layout's minimum; otherwise
        // the header keeps at least this height.
        int h = PublicFunction.getNavBottom();
        if (h > 0) {
            mHeader.setMinimumHeight(h);
        }
    }

    private void setupNavigation() {
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Only the two end states switch style: offset 0 is fully expanded, and an offset
            // whose magnitude reaches getTotalScrollRange is fully collapsed. In-between offsets
            // keep the current style; with a range of 300, -150 changes nothing and -300 switches
            // to collapsed.
            if (verticalOffset == 0) {
                //展开状态
                updateNavigation(true);
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
                //折叠状态
                updateNavigation(false);
            }
        });
    }

    /**
     * Expanded means a transparent bar, hidden title, white back icon and dark status bar mode;
     * collapsed means a white bar, black title and back icon, visible title and light status bar
     * mode. Both branches change the left action at index 0.
     */
    private void updateNavigation(boolean expand) {
        if (expand) {
            mAbs.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            VisibleUtils.setINVISIBLE(mAbs.getTitleTextView());
            mAbs.getLeftActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_actionbar_back_white));
            StatusBarUtil.setStatusBarDarkMode(this);
        } else {
            mAbs.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
            mAbs.getTitleTextView().setTextColor(ResUtils.getColor(R.color.text_black));
            mAbs.getLeftActionView(0).setIcon(ResUtils.getDrawable(R.drawable.ic_actionbar_back_black));
            VisibleUtils.setVISIBLE(mAbs.getTitleTextView());
            StatusBarUtil.setStatusBarLightMode(this);
        }
    }

}
