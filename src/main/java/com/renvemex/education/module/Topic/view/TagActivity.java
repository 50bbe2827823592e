/*
 * Shows one tag's page: a header with the tag name and counts, then up to three sections of
 * articles, notes and education items for that tag, each fetched on its own through
 * PublicPresenter. loadData puts the state view into loading, fetches the tag detail and the first
 * page of all three lists. Only the detail result moves the state view to content or error. Each
 * section keeps its own BasePage, so its "more" row fetches the next page with reload false, and
 * the three list calls share no state. Tabs in TopicTapsView collapse the app bar and scroll to a
 * section. An app bar offset listener shows a compact title in the action bar once the header has
 * been scrolled far enough up.
 */
package com.renvemex.education.module.Topic.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.renvemex.education.base.BmyApp;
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
import com.renvemex.education.module.Topic.model.TagDetailBean;
import com.renvemex.education.module.Topic.view.other.TopicTapsView;
import com.renvemex.education.util.MultiStateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import per.goweii.actionbarex.ActionBarEx;

public class TagActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    /**
     * Passes the tag id as the "tagId" extra, which initVariable reads back; any other key would
     * leave mTagId null.
     */
    public static void start(Context context, String tagId) {
        Intent intent = new Intent(context, TagActivity.class);
        intent.putExtra("tagId", tagId);
        context.startActivity(intent);
    }

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.taps)
    TopicTapsView mTapsView;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.tv_content_count)
    TextView mTvContentCount;
    @BindView(R.id.tv_views_count)
    TextView mTvViewsCount;
    @BindView(R.id.scrollview)
    NestedScrollView mSv;
    @BindView(R.id.ll_article)
    LinearLayout mLlArticle;
    @BindView(R.id.rv_article)
    RecyclerView mRvArticle;
    @BindView(R.id.ll_more_article)
    LinearLayout mLlMoreArticle;
    @BindView(R.id.ll_note)
    LinearLayout mLlNote;
    @BindView(R.id.rv_note)
    RecyclerView mRvNote;
    @BindView(R.id.ll_more_note)
    LinearLayout mLlMoreNote;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.ll_more_content)
    LinearLayout mLlMoreContent;

    /**
     * Last offset reported by the AppBarLayout: 0 when fully expanded and negative while
     * collapsing. It starts at 0, so the compact title starts hidden.
     */
    private int mVerticalOffset;
    /**
     * Compact title views inside the action bar. They are looked up in initView and mirror the
     * header text set in setData.
     */
    private LinearLayout mLlTag;
    private TextView mTvNavTitle;
    private TextView mTvNavContentCount;
    private TextView mTvNavViewsCount;

    private SimpleListener mOnClickErrorOrEmptyListener;

    private String mTagId;

    private ArticleAdapter mArticleAdapter;
    private WaterfallNoteAdapter mNoteAdapter;
    private EduItemSearchAdapter mContentAdapter;

    /**
     * One paging state per section, reused across reload and "more" calls so each section pages on
     * its own.
     */
    private BasePage mArticleBasePage = new BasePage();
    private BasePage mNoteBasePage = new BasePage();
    private BasePage mEduItemBasePage = new BasePage();


    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void initVariable() {
        Intent intent = getIntent();
        if (intent != null && (intent.getExtras() != null)) {
            // With no extras, mTagId stays null and is passed as-is to every request.
            mTagId = intent.getExtras().getString("tagId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }

    @Override
    protected void initView() {
        mLlTag = (LinearLayout) mAbe.getView(R.id.ll_tag);
        mTvNavTitle = (TextView) mAbe.getView(R.id.tv_nav_title);
        mTvNavContentCount = (TextView) mAbe.getView(R.id.tv_nav_content_count);
        mTvNavViewsCount = (TextView) mAbe.getView(R.id.tv_nav_views_count);
        // INVISIBLE rather than GONE, so the action bar layout keeps its space while the title is
        // hidden.
        VisibleUtils.setINVISIBLE(mLlTag);

        // The header's minimum height must be set before the offset listener runs, since it bounds
        // how far the app bar can collapse.
        setHeaderMiniHeight();

        setupRecyclerView();
        setupNavigation();

        // Retry from the empty or error state re-runs the whole load: the detail and all three
        // lists with reload true.
        mOnClickErrorOrEmptyListener = () -> {
            loadData();
        };
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        StatusBarUtil.setStatusBarLightMode(this);
        // Recomputes the compact title's visibility from the stored offset, so it stays correct
        // when the status bar is refreshed without a scroll.
        updateNavigation();
    }

    @Override
    protected void loadData() {
        // The lists are requested in parallel with the detail. Their results fill the sections
        // even while the state view still shows loading or error.
        MultiStateUtils.toLoading(mMsv);
        loadDetail();
        loadList(true);
    }

    private void loadDetail() {
        PublicPresenter.getTagDetail(presenter, mTagId, new PublicListener.OnTagDetailListener() {
            @Override
            public void detailOfTagSuccess(TagDetailBean tagDetailBean) {
                // Only the detail callback leaves the loading state. A failed list request leaves
                // its section hidden and never changes the state view.
                MultiStateUtils.toContent(mMsv);
                setData(tagDetailBean);
            }

            @Override
            public void detailOfTagFailed(boolean isNetError, String msg) {
                PublicFunction.showErrorOrErrorNetView(mMsv, isNetError, false, mOnClickErrorOrEmptyListener);
            }
        });
    }

    private void loadList(boolean reload) {
        loadArticles(reload);
        loadNotes(reload);
        loadEduItems(reload);
    }

    private void loadArticles(boolean reload) {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(mTagId);
        // The tag id is wrapped in a one-element list because this call takes several tags.
        // loadNotes does the same with Collections.singletonList.
        PublicPresenter.getTagsArticles(presenter, false, tags, reload, mArticleBasePage, 3, new PublicListener.OnListArticlesListener() {
            @Override
            public void listArticlesSuccess(List<ArticleBean> list, MetaDataBean metaDataBean) {
                getArticlesSuccess(list, metaDataBean);
            }

            @Override
            public void listArticlesFailed(boolean isNetError, String msg) {
            }
        });
    }

    private void loadNotes(boolean reload) {
        PublicPresenter.getTagNotes(presenter, Collections.singletonList(mTagId), reload, mNoteBasePage, 4, new PublicListener.OnListNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> list, MetaDataBean metaDataBean) {
                getNotesSuccess(list, metaDataBean);
            }

            @Override
            public void listNotesFailed(boolean isNetError, String msg) {
            }
        });
    }

    private void loadEduItems(boolean reload) {
        PublicPresenter.getTagEduItems(presenter, mTagId, reload, mEduItemBasePage, 3, new PublicListener.OnListEduItemsListener() {
            @Override
            public void listContentsSuccess(List<EduItemBean> list, MetaDataBean metaDataBean) {
                getEduItemsSuccess(list, metaDataBean);
            }

            @Override
            public void listContentsFailed(boolean isNetError, String msg) {
            }
        });
    }

    private void setData(TagDetailBean bean) {
        String tagName = bean.getName();
        // The count is joined with a fixed text suffix. For example, a count of 12 gives "12"
        // followed by the suffix. The same strings go to both the header and the compact title.
        String contentCount = bean.getContentsCount() + "篇内容";
        String viewCount = PublicFunction.intToWanStr(bean.getViewsCount(), "万") + "人围观";

        mTvTag.setText(tagName);
        mTvContentCount.setText(contentCount);
        mTvViewsCount.setText(viewCount);

        mTvNavTitle.setText(tagName);
        mTvNavContentCount.setText(contentCount);
        mTvNavViewsCount.setText(viewCount);
    }

    private void getArticlesSuccess(List<ArticleBean> list, MetaDataBean metaDataBean) {
        // A reload replaces the list and decides whether the section exists at all. For example,
        // an empty first page hides the article tab, and the section stays GONE from
        // setupRecyclerView. A later page only appends.
        if (metaDataBean.isReload()) {
            mArticleAdapter.setNewData(list);

            if (ArrayAndListUtils.isListEmpty(list)) {
                mTapsView.hideArticle();
            } else {
                VisibleUtils.setVISIBLE(mLlArticle);
            }
        } else {
            mArticleAdapter.addData(list);
        }

        // The "more" row shows only while the server reports more pages. Clicking it calls
        // loadArticles(false) for the next page.
        if (metaDataBean.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlMoreArticle);
        } else {
            VisibleUtils.setVISIBLE(mLlMoreArticle);
        }
    }

    private void getNotesSuccess(List<NoteBean> list, MetaDataBean metaDataBean) {
        if (metaDataBean.isReload()) {
            mNoteAdapter.setNewData(list);

            if (ArrayAndListUtils.isListEmpty(list)) {
                mTapsView.hideNote();
            } else {
                VisibleUtils.setVISIBLE(mLlNote);

                // Adds a 15 dp transparent spacer below the note grid only once. The footer-count
                // check keeps repeated reloads from stacking spacers.
                if (mNoteAdapter.getFooterLayoutCount() == 0) {
                    LinearLayout view = new LinearLayout(getContext());
                    view.setBackgroundColor(ResUtils.getColor(R.color.transparent));
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayInfoUtils.getInstance().dp2px(15)));
                    mNoteAdapter.setFooterView(view);
                }
            }
        } else {
            mNoteAdapter.addData(list);
        }

        if (metaDataBean.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlMoreNote);
        } else {
            VisibleUtils.setVISIBLE(mLlMoreNote);
        }
    }

    private void getEduItemsSuccess(List<EduItemBean> list, MetaDataBean metaDataBean) {
        if (metaDataBean.isReload()) {
            mContentAdapter.setNewData(list);

            if (ArrayAndListUtils.isListEmpty(list)) {
                mTapsView.hideEduItem();
            } else {
                VisibleUtils.setVISIBLE(mLlContent);
            }
        } else {
            mContentAdapter.addData(list);
        }

        if (metaDataBean.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlMoreContent);
        } else {
            VisibleUtils.setVISIBLE(mLlMoreContent);
        }
    }

    @Override
    protected void setupEvents() {
        // Each "more" row asks only its own section for its next page. The other sections and the
        // detail are not reloaded.
        mAbe.getView(R.id.iv_back).setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                BmyApp.finishCurrentActivity();
            }
        });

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
    }

    private void tapArticleClick() {
        // The section's top is read before collapsing the app bar, and the scroll view then moves
        // smoothly to that position.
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

    private void setupRecyclerView() {
        // Only three sections exist on this page, so the product tab is hidden and its click does
        // nothing.
        mTapsView.hideProduct();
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
            }
        });

        mArticleAdapter = new ArticleAdapter(true);
        mArticleAdapter.setOnArticleAdapterListener(PageFunction::startArticleDetail);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        mRvArticle.setLayoutManager(layoutManager1);
        mRvArticle.setAdapter(mArticleAdapter);

        mNoteAdapter = new WaterfallNoteAdapter(true);
        mNoteAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked note is looked up by adapter position in the adapter's current data, so
            // position must match getData order.
            String noteId = mNoteAdapter.getData().get(position).getId();
            PageFunction.startNoteDetailActivity(noteId);
        });
        // Notes use a two-column grid with the adapter's own spacing decoration; the other two
        // sections use single-column linear lists.
        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 2);
        mRvNote.setLayoutManager(layoutManager2);
        mRvNote.setAdapter(mNoteAdapter);
        mRvNote.addItemDecoration(new WaterfallNoteAdapter.GridNoteSpaceItemDecoration());

        mContentAdapter = new EduItemSearchAdapter();
        mContentAdapter.setOnContentAdapterListener(PageFunction::startEduItem);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
        mRvContent.setLayoutManager(layoutManager3);
        mRvContent.setAdapter(mContentAdapter);

        // All sections start hidden. Each one appears only when its first page comes back
        // non-empty.
        VisibleUtils.setGONE(mLlArticle, mLlNote, mLlContent);
    }

    private void setHeaderMiniHeight() {
        int miniHeight = PublicFunction.getNavBottom();
        // A zero or negative value leaves the header's layout default in place.
        if (miniHeight > 0) {
            mLlHeader.setMinimumHeight(miniHeight);
        }
    }

    private void setupNavigation() {
        // Every offset change is stored and applied immediately, so scrolling toggles the compact
        // title live.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            mVerticalOffset = verticalOffset;
            updateNavigation();
        });
    }

    private void updateNavigation() {
        // The threshold is the dimension dp_100 in pixels, negated. For example, if it resolves to
        // 300 px, the threshold is -300: an offset of -350 shows the compact title and -200 hides
        // it.
        int minVerticalOffset = -(int) ResUtils.getDimens(R.dimen.dp_100);
        // Does nothing while the action bar field is null.
        if (mAbe != null) {
            if (minVerticalOffset > mVerticalOffset) {
                VisibleUtils.setVISIBLE(mLlTag);
            } else {
                VisibleUtils.setINVISIBLE(mLlTag);
            }
        }
    }
}
