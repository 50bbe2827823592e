/*
 * Shows the detail page for one education item whose id arrives as the "id" intent extra, usually
 * set by start(). initView wires every section's views and listeners once; loadData switches to
 * the loading state and calls reload(), which fetches the item detail and the first page of
 * related articles. A successful detail load stores the item in mEduItem, and setData fans it out
 * to the bottom bar, banner, title and score, ranking, my-rating, introduction and related-item
 * sections. Rating taps either open a note screen or create or edit a note directly. EventBus
 * subscribers for note, user, like and share events reload the page or patch mEduItem in place.
 */
package com.renvemex.education.module.EduItem.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.JzvdStd;

import com.renvemex.basic.ui.CustomStarView;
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
import com.renvemex.education.common.Component.ComponentImageVideosView;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.Bottom.BottomEduItemDetailView;
import com.renvemex.education.common.View.FoldTextView;
import com.renvemex.education.common.View.Note.NoteListEduItemDetailView;
import com.renvemex.education.common.View.Note.NoteListView;
import com.renvemex.education.common.View.Pop.XPopBottomRichText;
import com.renvemex.education.common.View.Pop.XPopGradeSuccessView;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.enums.ShareTypeEnum;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.event.NoteCreateEvent;
import com.renvemex.education.event.ShareEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.adapter.ArticleAdapter;
import com.renvemex.education.module.Article.view.other.ArticleDetailTagsView;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.model.NoteCreateSuccessBean;
import com.renvemex.education.module.Discovery.view.RankActivity;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemRankAdapter;
import com.renvemex.education.module.EduItem.view.adapter.EduItemSearchAdapter;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ShareUtils;
import com.renvemex.education.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.kennyc.view.MultiStateView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.common.ActionBarSuper;

public class EduItemDetailActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    /**
     * Stores the id under the same "id" key that initVariable reads back.
     */
    public static void start(Context context, String eduItemId) {
        Intent intent = new Intent(context, EduItemDetailActivity.class);
        intent.putExtra("id", eduItemId);

        context.startActivity(intent);
    }

    // 参数
    private String mId;

    // 数据
    private EduItemBean mEduItem;
    /**
     * Metadata of the last successful detail load. It stays null until the first success, so
     * loadDetail's failure branch uses it to decide whether to replace the page with an error
     * view.
     */
    private MetaDataBean mMetaData;

    private ArticleAdapter mArticleAdapter;
    /**
     * Paging state handed to every article request. reload asks for a fresh first page, and the
     * "more" row asks for the next page.
     */
    private BasePage mArticlesBasePage = new BasePage();
    /**
     * Metadata of the last successful article load. Null means no article page has loaded yet,
     * which getArticlesFailed checks to choose between hiding the section and showing a toast.
     */
    private MetaDataBean mArticlesMetaData;

    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.nsv_detail)
    NestedScrollView mNsvScrollView;
    @BindView(R.id.rcrl_banner)
    RCRelativeLayout mRcrlBanner;
    @BindView(R.id.component_imagevideos)
    ComponentImageVideosView mComponentImageVideos;

    @BindView(R.id.bottom_eduitem)
    BottomEduItemDetailView mBottomView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tags)
    ArticleDetailTagsView mTagsView;

    @BindView(R.id.ll_score)
    LinearLayout mLlScore;
    @BindView(R.id.ll_score_has)
    LinearLayout mLLScoreHas;
    @BindView(R.id.ll_score_no)
    LinearLayout mLLScoreNo;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_score_count)
    TextView mTvScoreCount;

    @BindView(R.id.rl_rank)
    RelativeLayout mRlRank;
    /**
     * Built once in setupRankView and refilled by setRankData on every detail load.
     */
    private EduItemRankAdapter mRankAdapter;
    @BindView(R.id.rv_rank)
    RecyclerView mRvRank;

    // 我的评分星级
    @BindView(R.id.ll_star)
    LinearLayout mLlStar;
    @BindView(R.id.tv_star_title)
    TextView mTvStarTitle;
    @BindView(R.id.csv_star)
    CustomStarView mCsvStar;
    @BindView(R.id.iv_star_indicator)
    ImageView mIvStarIndicator;

    @BindView(R.id.ll_introduction)
    LinearLayout mLlIntroduction;
    @BindView(R.id.ftv_introduction)
    FoldTextView mFtvIntroduction;

    @BindView(R.id.ll_eduitems)
    LinearLayout mLlEduItems;
    /**
     * Attached to its list in setupEduItemView but never given data, because setEduItemData only
     * hides the section.
     */
    private EduItemSearchAdapter mEduItemAdapter;
    @BindView(R.id.rv_eduitems)
    RecyclerView mRvEduItems;

    @BindView(R.id.ll_articles)
    LinearLayout mLlArticles;
    @BindView(R.id.rv_articles)
    RecyclerView mRvArticles;
    @BindView(R.id.ll_articles_more)
    LinearLayout mLlArticlesMore;

    @BindView(R.id.ll_notes)
    LinearLayout mLlNotes;
    @BindView(R.id.noteListEduItemDetailView)
    NoteListEduItemDetailView mNoteListEduItemDetailView;

    // listener
    private SimpleListener mOnClickErrorOrEmptyListener;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    /**
     * Starts in dark status-bar mode to match the transparent action bar at scroll position 0.
     * updateNavigation switches modes as the page scrolls.
     */
    @Override
    public void updateStatusBar() {
        super.updateStatusBar();

        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // Guards against a missing intent or extras. In that case mId stays null and is still
        // passed to the detail and article requests.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mId = getIntent().getExtras().getString("id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eduitem_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Listeners are wired here once, before loadData runs. The setup order matters for the scroll
     * view, which receives a NestedScrollView listener in setupNavigation and a separate platform
     * View listener in setupNoteListView.
     */
    @Override
    protected void initView() {
        setupNavigation();
        setupBottomView();
        setupBannerView();
        setupTopView();
        setupRankView();
        setupStarView();
        setupIntroductionView();
        setupEduItemView();
        setupArticleView();
        setupNoteListView();
        // Tapping the empty or error state reruns loadData, which shows the loading state again
        // before reloading.
        setOnClickErrorOrEmptyListener(() -> loadData());
    }

    @Override
    protected void setupEvents() {

    }

    /**
     * Shows the loading view only for the first load or a retry. reload() on its own leaves the
     * current content visible while it refreshes.
     */
    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);

        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The note list view keeps its own EventBus registration, separate from the activity's, so
        // it is released here explicitly.
        if (mNoteListEduItemDetailView != null) {
            mNoteListEduItemDetailView.unregisterEventBus();
        }

        // Releases any video player started from the banner so playback does not outlive the page.
        JzvdStd.releaseAllVideos();
    }

    /**
     * Keeps the listener in a field so the failure callback in loadDetail can attach the same
     * retry action to the error view it shows.
     */
    private void setOnClickErrorOrEmptyListener(SimpleListener listener) {
        mOnClickErrorOrEmptyListener = listener;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    // 处理点击评分按钮
    private void onClickScore() {
        // Picks a destination from the user's existing grade and comment on this item. The four
        // checks are tested in order and each returns, so at most one screen opens. Nothing
        // happens before the detail has loaded.
        if (mEduItem == null) {
            return;
        }

        if (mEduItem.isGradeAndComment()) { // 两者都存在就跳去笔记详情
            PageFunction.startNoteDetailActivity(mEduItem.getNoteId());
            return;
        }

        if (mEduItem.isNoneOfGradeAndComment()) { // 两者都没有就创建
            PageFunction.startNoteCreate(mEduItem);
            return;
        }

        if (mEduItem.isOnlyGrade()) { // 只有打分就编辑
            PageFunction.startNoteEdit(mEduItem.getNoteId());
            return;
        }

        if (mEduItem.isOnlyComment()) { // 只有评价就跳去笔记详情
            PageFunction.startNoteDetailActivity(mEduItem.getNoteId());
            return;
        }
    }

    // 重新加载
    private void reload() {
        // Detail and articles are requested independently, so either can succeed while the other
        // fails.
        loadDetail();
        loadArticles(true);
    }

    // 加载产品详情
    private void loadDetail() {
        // The success callback stores the metadata before calling setData, so later failures keep
        // the loaded content on screen.
        PublicListener.OnEduItemDetailListener listener = new PublicListener.OnEduItemDetailListener() {
            @Override
            public void detailOfEduItemSuccess(EduItemBean eduItem, MetaDataBean metaData) {
                MultiStateUtils.toContent(mMsv);

                mMetaData = metaData;
                setData(eduItem);
            }

            @Override
            public void detailOfEduItemFailed(boolean hasStatusCode, String message) {
                // A failed refresh after an earlier success is silent, and the page keeps showing
                // the stale item.
                if (mMetaData == null) { // 上次没加载成功, 这次就显示错误页面
                    PublicFunction.showErrorOrErrorNetView(mMsv, hasStatusCode, false, mOnClickErrorOrEmptyListener);
                }
            }
        };

        PublicPresenter.getEduItemDetail(presenter, mId, listener);
    }

    // 加载相关文章
    private void loadArticles(boolean isReload) {
        // isReload is forwarded together with the shared paging object. The response metadata
        // reports back whether it was a reload, and getArticlesSuccess uses that to replace or
        // append.
        PublicPresenter.getEduItemArticles(presenter, mId, isReload, mArticlesBasePage, 3, new PublicListener.OnListArticlesListener() {
            @Override
            public void listArticlesSuccess(List<ArticleBean> articles, MetaDataBean metaData) {
                getArticlesSuccess(articles, metaData);
            }

            @Override
            public void listArticlesFailed(boolean hasStatusCode, String message) {
                getArticlesFailed(hasStatusCode, message);
            }
        });
    }

    /**
     * Every set*Data method called here reads mEduItem, so it must be assigned first. setData runs
     * again on each successful reload and overwrites every section.
     */
    private void setData(EduItemBean data) {
        this.mEduItem = data;

        // The action-bar title gets the item name now, but it only becomes visible once
        // updateNavigation passes the scroll threshold.
        mAbs.getTitleTextView().setText(mEduItem.getNameStr());

        updateBottomView();
        setBannerData();
        setTopData();
        setRankData();

        setStarData();

        setIntroductionData();
        setEduItemData();
    }

    // region 底部评价
    private void setupBottomView() {
        // Both the comment button here and the my-rating row route through onClickScore, so they
        // open the same screens.
        mBottomView.setOnBottomEduItemDetailViewListener(new BottomEduItemDetailView.OnBottomEduItemDetailViewListener() {
            @Override
            public void onClickComment() {
                onClickScore();
            }

            @Override
            public void onClickLike() {
                // Sends the current liked state together with the id. This dereferences mEduItem,
                // so it assumes the detail has already loaded.
                PublicPresenter.like(presenter, mId, mEduItem.isLiked(), LikeType.EduItem);
            }

            @Override
            public void onClickShare() {
                ShareUtils.shareEduItem(mEduItem);
            }
        });
    }

    private void updateBottomView() {
        if (mEduItem != null) {
            mBottomView.setData(mEduItem);
        }
    }
    // endregion

    // region 轮播图
    private void setupBannerView() {
        // 设置高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRcrlBanner.getLayoutParams();
        // The banner keeps a 750:478 ratio to the screen width. For example, a 1080 px wide screen
        // gives 1080 × 478 / 750 = 688.3, which truncates to 688 px.
        params.height = (int) (DisplayInfoUtils.getInstance().getWidthPixels() * 478f / 750f);
        mRcrlBanner.setLayoutParams(params);

        mComponentImageVideos.setSetting(false, false);
        mComponentImageVideos.setOnComponentImageVideosListener(new ComponentImageVideosView.OnComponentImageVideosListener() {
            @Override
            public void onThumbPictureClick(int position, ImageView shareImageView, List<String> thumbImages) {
                PublicFunction.showPics(position, shareImageView, thumbImages);
            }
        });
    }

    private void setBannerData() {
        // Passes the whole item, from which the component builds its image and video list.
        mComponentImageVideos.setData(mEduItem);
    }
    // endregion

    // region 产品基础信息
    private void setupTopView() {
        // A tag tap opens the tag page using the tag's id.
        mTagsView.setOnArticleDetailTagsViewListener(new ArticleDetailTagsView.OnArticleDetailTagsViewListener() {
            @Override
            public void onClickTag(ArticleBean.TagBean tag) {
                PageFunction.startTagActivity(tag.getId());
            }
        });
    }

    private void setTopData() {
        mTvTitle.setText(mEduItem.getNameStr());
        mTagsView.setData(mEduItem.getTags());

        // 隐藏根据字段来
        if (mEduItem.isHiddenScore4EduItemDetail()) {
            // 评分
            VisibleUtils.setINVISIBLE(mLlScore);
        } else {
            // Both score layouts are hidden first so that exactly one of them ends up visible.
            // When the section is hidden, INVISIBLE is used instead of GONE, so the row still
            // takes up its space.
            VisibleUtils.setVISIBLE(mLlScore);
            // 先都隐藏两个布局
            VisibleUtils.setGONE(mLLScoreHas, mLLScoreNo);

            // 评分
            if (mEduItem.getScore() > 0) {
                // Any positive score shows the value and the count of graders, for example
                // "12人评分". A score of 0 or below shows the no-score layout instead.
                VisibleUtils.setVISIBLE(mLLScoreHas);

                mTvScore.setText(mEduItem.getScoreStr());
                // 评分个数
                mTvScoreCount.setText(mEduItem.getGradeUsersCount() + "人评分");
            } else {
                VisibleUtils.setVISIBLE(mLLScoreNo);
            }
        }
    }
    // endregion

    // region 排行榜
    private void setupRankView() {
        // Load-more is disabled because the whole ranking list comes from the item detail in a
        // single response.
        mRankAdapter = new EduItemRankAdapter();
        mRankAdapter.setEnableLoadMore(false);
        mRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is read from mEduItem's list by position, which matches because
                // setRankData passes that same list to the adapter.
                EduItemBean.EduItemRankingBean bean = mEduItem.getEduRankingLists().get(position);
                // If the previous screen is already a RankActivity, this page finishes and the
                // user returns there instead of stacking another ranking screen. The tapped
                // ranking's id is only used when a new screen is started.
                if (BmyApp.isPreviousActivitySame(RankActivity.class)) {
                    BmyApp.finishCurrentActivity();
                } else {
                    PageFunction.startRankActivity(bean.getId());
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvRank.setLayoutManager(layoutManager);
        mRvRank.setAdapter(mRankAdapter);
    }

    private void setRankData() {
        // An empty or missing ranking list hides the whole ranking section.
        if (ArrayAndListUtils.isListNotEmpty(mEduItem.getEduRankingLists())) {
            VisibleUtils.setVISIBLE(mRlRank);

            mRankAdapter.setNewData(mEduItem.getEduRankingLists());
        } else {
            VisibleUtils.setGONE(mRlRank);
        }
    }
    // endregion

    // region 我的评分
    private void setupStarView() {
        // A tap on the row outside the stars follows the same routing as the bottom comment
        // button.
        mLlStar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickScore();
            }
        });

        // A tap on the star view itself only opens the note, and only when the user has both
        // graded and commented.
        mCsvStar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                if (mEduItem != null && mEduItem.isGradeAndComment()) { // 已评分点评
                    PageFunction.startNoteDetailActivity(mEduItem.getNoteId());
                }
            }
        });

        mCsvStar.setCustomStarViewListener(new CustomStarView.CustomStarViewListener() {
            @Override
            public void onClickStarView(float index) {
                // The star view reports stars and the API takes a score twice that size. For
                // example, 3.5 stars becomes a score of 7.0 and 5 stars becomes 10.0.
                float gradeScore = 2 * index; // 星级转换成分数

                if (mEduItem != null) {
                    if (mEduItem.isGradeAndComment()) { // 已评分点评
                        PageFunction.startNoteDetailActivity(mEduItem.getNoteId());
                    } else {
                        setOrUpdateScore(gradeScore);
                    }
                }
            }
        });
    }

    /**
     * Saves a grade-only change through the note APIs. Both success paths end in
     * setOrUpdateScoreSuccess with the note id: a new note's id comes from the create response,
     * and an existing note's id comes from mEduItem.
     */
    private void setOrUpdateScore(final float gradeScore) {
        PublicListener.OnNoteCreateOrEditListener listener = new PublicListener.OnNoteCreateOrEditListener() {
            @Override
            public void noteCreateSuccess(NoteCreateSuccessBean data) {
                setOrUpdateScoreSuccess(data.getId());
            }

            @Override
            public void noteEditSuccess() {
                setOrUpdateScoreSuccess(mEduItem.getNoteId());
            }

            @Override
            public void noteCreateOrEditFailed(boolean hasStatusCode, String message) {
                // Only failures that carry a server status code show their message as a toast.
                // Other failures just reset the stars.
                if (hasStatusCode) {
                    ToastUtils.showSystemShortMessage(message);
                }
                // 恢复为已保存的评分
                mCsvStar.setEduStarScore(mEduItem.getUserGrade());
            }
        };

        // 根据不同的条件调用不同的函数
        if (mEduItem.isOnlyGrade() || mEduItem.isOnlyComment()) { // 已有笔记->编辑
            // An existing note is edited with only the grade set. The null arguments leave the
            // other note fields out of the request.
            PublicPresenter.editNote(presenter, mEduItem.getNoteId(), null, gradeScore, null, null, listener);
        } else { // 都没有, 走创建笔记接口(已评分点评的已经在前面拦截了)
            PublicPresenter.createNote(presenter, mEduItem.getId(), null, null, gradeScore, null, null, listener);
        }
    }

    // 评分成功的回调
    private void setOrUpdateScoreSuccess(String noteId) {
        // The note-changed event carries this item's id, so other screens showing the same item
        // can refresh.
        NoteCreateEvent.postCreateNoteEvent(noteId, mId);

        XPopGradeSuccessView view = new XPopGradeSuccessView(this);
        view.setOnXPopGradeSuccessViewListener(new XPopGradeSuccessView.OnXPopGradeSuccessViewListener() {
            @Override
            public void onClickGo() {
                PageFunction.startNoteEdit(noteId);
            }
        });

        // 重新加载一遍
        reload();

        // The success popup opens right after reload is requested, without waiting for the new
        // data. Its "go" action opens the editor for the saved note.
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .autoOpenSoftInput(false)
                .asCustom(view)
                .show();
    }

    private void setStarData() {
        // 根据字段来
        if (mEduItem.isHiddenScore4EduItemDetail()) {
            // 整个给它隐藏了
            VisibleUtils.setGONE(mLlStar);
        } else {
            // The star section is GONE when hidden, unlike the score row in setTopData, which
            // keeps its space.
            VisibleUtils.setVISIBLE(mLlStar);

            String starTitle;
            if (mEduItem.isGradeAndComment()) { // 已评分点评
                starTitle = mEduItem.getUserGradeAt() + "已点评 去查看";
                // With both a grade and a comment the stars are set as an indicator, and taps on
                // them are routed to the note detail by the listeners in setupStarView. The other
                // branches do not call setIsIndicator.
                mCsvStar.setIsIndicator(true);
                // 更新数据
                mCsvStar.setEduStarScore(mEduItem.getUserGrade());
            } else if (mEduItem.isOnlyGrade()) { // 只有打分
                starTitle = mEduItem.getUserGradeAt() + "评分 补充点评";
                // 更新数据
                mCsvStar.setEduStarScore(mEduItem.getUserGrade());
            } else { // 只有评论 || 都没有
                starTitle = "点击星星评分吧";
            }

            mTvStarTitle.setText(starTitle);
        }
    }
    // endregion

    // region 产品简介
    private void setupIntroductionView() {
        // Taps on the folded text are passed on to onClickIntroduction.
        mFtvIntroduction.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickIntroduction();
            }
        });
    }

    /**
     * The introduction section is shown only when the summary is non-empty. The full rich text is
     * loaded separately when it is opened.
     */
    private void setIntroductionData() {
        if (!TextUtils.isEmpty(mEduItem.getIntroductionSummary())) {
            String nameStr = mEduItem.getIntroductionSummary();
            mFtvIntroduction.setText(nameStr);
            VisibleUtils.setVISIBLE(mLlIntroduction);
        } else {
            VisibleUtils.setGONE(mLlIntroduction);
        }
    }

    /**
     * The rich-text popup is built with the item name and the full introduction on every tap.
     */
    private void onClickIntroduction() {
        XPopBottomRichText xPopBottomRichText = new XPopBottomRichText(this);
        xPopBottomRichText.setData(mEduItem.getNameStr(), mEduItem.getIntroductionRichText());

        // The popup opens only when the summary is long enough to be folded. A short summary is
        // already fully visible, so the tap does nothing.
        if (mFtvIntroduction.isOverMaxLine()) {
            new XPopup.Builder(getContext())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(xPopBottomRichText)
                    .show();
        }
    }
    // endregion

    // region 相关产品
    private void setupEduItemView() {
        // The adapter is attached but its item click handler is empty.
        mEduItemAdapter = new EduItemSearchAdapter();
        mEduItemAdapter.setEnableLoadMore(false);
        mEduItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvEduItems.setLayoutManager(layoutManager);
        mRvEduItems.setAdapter(mEduItemAdapter);
    }

    private void setEduItemData() {
        // Called on every detail load, so this section is always hidden whatever the item
        // contains.
        VisibleUtils.setGONE(mLlEduItems);
    }
    // endregion

    // region 该产品文章
    private void setupArticleView() {
        // Article taps go through the adapter's own listener to the article detail page.
        mArticleAdapter = new ArticleAdapter(true);
        mArticleAdapter.setEnableLoadMore(false);
        mArticleAdapter.setOnArticleAdapterListener(new ArticleAdapter.OnArticleAdapterListener() {
            @Override
            public void onClickItem(ArticleBean item) {
                PageFunction.startArticleDetail(item);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvArticles.setLayoutManager(layoutManager);
        mRvArticles.setAdapter(mArticleAdapter);

        mLlArticlesMore.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                // Each tap requests the next page, which getArticlesSuccess appends to the list.
                loadArticles(false);
            }
        });
    }

    private void getArticlesSuccess(List<ArticleBean> list, MetaDataBean metaData) {
        this.mArticlesMetaData = metaData;
        // A reload replaces the list. If it comes back empty, the whole article section is hidden,
        // including the "more" row.
        if (mArticlesMetaData.isReload()) {
            if (ArrayAndListUtils.isListNotEmpty(list)) {
                VisibleUtils.setVISIBLE(mLlArticles);
                VisibleUtils.setVISIBLE(mLlArticlesMore);
                mArticleAdapter.setNewData(list);
            } else {
                VisibleUtils.setGONE(mLlArticles);
            }
        } else {
            mArticleAdapter.addData(list);
        }

        // Once the server reports no more pages, the "more" row is hidden. It only comes back on a
        // reload that returns articles.
        if (mArticlesMetaData.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlArticlesMore);
        }
    }

    /**
     * If no article page has loaded yet, the section is hidden on failure. After a successful
     * load, the existing list stays and only server errors are reported.
     */
    private void getArticlesFailed(boolean hasStatusCode, String message) {
        if (mArticlesMetaData == null) { // 没加载成功过才处理
            // 有错误就隐藏这个模块
            VisibleUtils.setGONE(mLlArticles);
        } else if (hasStatusCode) { // 有错误code则显示Toast
            ToastUtils.showSystemShortMessage(message);
        }
    }
    // endregion

    // region Note
    private void setupNoteListView() {
        // The note list reports its total count, and only that count is mirrored into the item
        // shown in the bottom bar.
        mNoteListEduItemDetailView.setNoteListListener(new NoteListView.OnNoteListViewListener() {
            @Override
            public void updateAllCount(int allCount) {
                // Counts that arrive before the detail has loaded are dropped. The next setData
                // then shows the server's count.
                if (mEduItem != null) {
                    mEduItem.setNotesCount(allCount);
                    updateBottomView();
                }
            }

            @Override
            public void updateCurrentNotes(List<NoteBean> notes) {

            }

            @Override
            public void loadMoreSuccess() {

            }
        });
        // The note list loads on its own for this item id, independently of reload().
        mNoteListEduItemDetailView.show(mId, true, presenter);

        // 笔记列表底部快到可视范围时就加载更多
        mNsvScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 笔记列表底部距可视区域底部不超过50dp时, 让笔记列表加载更多
                boolean isBottom = mLlNotes.getBottom() - (scrollY + mNsvScrollView.getMeasuredHeight()) <= (int) ResUtils.getDimens(R.dimen.dp_50);
                // Loads more when the notes block's bottom is within 50dp below the viewport's
                // bottom. For example, with a notes bottom at 3000, scrollY of 1200 and a viewport
                // height of 1780, the gap is 20 px, which is within 50dp on any density, so the
                // next page is requested.
                if (isBottom) {
                    mNoteListEduItemDetailView.hiddenLoadMoreButton();
                    mNoteListEduItemDetailView.loadMoreIfNeeded();
                }
            }
        });
    }
    // endregion

    // region Navigation
    private void setupNavigation() {
        // 滑动时更改渐变色
        mNsvScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Recomputes the bar's style on every scroll event, not only when the threshold is
                // crossed.
                updateNavigation(scrollY);
            }
        });
    }

    private void updateNavigation(int scrollY) {
        // 渐变临界点
        final int gradientY = (int) ResUtils.getDimens(R.dimen.dp_150);
        // 更改渐变色区域
        if (mAbs != null) {
            // Above 150dp of scroll the bar is transparent, with a white back icon, a hidden title
            // and a dark status bar. From 150dp on it switches to a white background, black text
            // and icon, a visible title and a light status bar.
            if (gradientY > scrollY) {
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
    // endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteCreateEvent(NoteCreateEvent event) {
        // Each subscriber returns early once the activity is destroyed, because events can still
        // be delivered while it is being torn down.
        if (isDestroyed()) {
            return;
        }

        // Only note changes for this item's id trigger a reload. Events for other items are
        // ignored.
        if (TextUtils.equals(event.getEduItemId(), mId)) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDestroyed()) {
            return;
        }

        // Any user-info change reloads this page, because the user's own grade and note state come
        // from the detail response.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        if (isDestroyed()) {
            return;
        }

        if (mEduItem == null) {
            return;
        }

        // The event returns the updated item, which replaces mEduItem. Only the bottom bar is
        // redrawn afterwards.
        mEduItem = event.updateEduItem(mEduItem);
        updateBottomView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        if (isDestroyed()) {
            return;
        }

        if (event.getShareType() != ShareTypeEnum.EduItem) {
            return;
        }

        // Wraps the single item in a list for the event's list-based update and takes the one
        // result back.
        mEduItem = event.updateEduItemBeans(Collections.singletonList(mEduItem)).get(0);
        updateBottomView();
    }
}
