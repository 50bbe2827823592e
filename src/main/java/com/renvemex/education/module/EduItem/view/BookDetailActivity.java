/*
 * Shows one book's detail page. It reads the id from the intent, then starts the detail and
 * related-articles requests back to back and handles each reply on its own. mEduItem is the state
 * every block reads: setData stores it first and then fills the cover, score, ranking, my-rating
 * and summary blocks in turn, so those setters assume it is non-null. Rating taps create or edit a
 * note, then post a NoteCreateEvent and reload. Event-bus subscribers for notes, user info, likes
 * and shares keep the page in step with other screens. One scroll listener fades the navigation
 * bar and also pages the embedded note list.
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

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.CustomStarView;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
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
import com.renvemex.education.common.View.Bottom.BottomBookDetailView;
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
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.model.NoteCreateSuccessBean;
import com.renvemex.education.module.Discovery.view.RankBookActivity;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemRankAdapter;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ShareUtils;
import com.renvemex.education.util.ToastUtils;
import com.kennyc.view.MultiStateView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Book variant of EduItemDetailActivity (edu items with category 10). It loads the same detail,
 * articles and notes, shows the book's cover, author, press and summary, and uses the book bottom
 * bar and book share.
 */
public class BookDetailActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    /**
     * The extra key "id" must match the one read in initVariable.
     */
    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("id", bookId);

        // The id travels only as the "id" extra. When it is missing, mId stays null and is passed
        // as-is to every request below.
        context.startActivity(intent);
    }

    // 参数
    private String mId;

    // 数据
    private EduItemBean mEduItem;
    /**
     * Set only on a successful detail load; a later failed reload keeps the old content.
     */
    private MetaDataBean mMetaData;

    private ArticleAdapter mArticleAdapter;
    /**
     * One paging object is reused by every getEduItemArticles call, both the reload calls and the
     * more-button calls, together with the isReload flag.
     */
    private BasePage mArticlesBasePage = new BasePage();
    /**
     * Metadata of the last successful articles page. It stays null until the first page arrives,
     * and getArticlesFailed uses that to choose between hiding the block and showing a toast.
     */
    private MetaDataBean mArticlesMetaData;

    @BindView(R.id.rl_nav)
    RelativeLayout mRlNav;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_nav_title)
    TextView mTvNavTitle;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.nsv_detail)
    NestedScrollView mNsvScrollView;
    @BindView(R.id.bottom_book)
    BottomBookDetailView mBottomView;

    @BindView(R.id.criv_cover)
    CustomRatioImageView mCrivCover;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_press)
    TextView mTvPress;

    /**
     * Score block. mLLScoreHas and mLLScoreNo are alternatives inside it, and setTopData shows at
     * most one of them.
     */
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
     * Built in setupRankView, which initView runs before any data arrives. setRankData depends on
     * that order.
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

    // 摘要
    @BindView(R.id.ll_introduction)
    LinearLayout mLlIntroduction;
    @BindView(R.id.ftv_introduction)
    FoldTextView mFtvIntroduction;

    @BindView(R.id.ll_articles)
    LinearLayout mLlArticles;
    @BindView(R.id.rv_articles)
    RecyclerView mRvArticles;
    /**
     * The "more" row for articles. It is shown with a non-empty first page and hidden once the
     * last page has arrived.
     */
    @BindView(R.id.ll_articles_more)
    LinearLayout mLlArticlesMore;

    /**
     * Its bottom edge is compared with the visible area in setupNavigation to decide when the note
     * list should page.
     */
    @BindView(R.id.ll_notes)
    LinearLayout mLlNotes;
    @BindView(R.id.noteListEduItemDetailView)
    NoteListEduItemDetailView mNoteListEduItemDetailView;

    // listener
    private SimpleListener mOnClickErrorOrEmptyListener;

    /**
     * A plain BasePresenter is enough here. Each request goes through a static PublicPresenter
     * helper that is handed this presenter.
     */
    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    public void updateStatusBar() {
        // Matches the transparent navigation shown at scroll position zero.
        super.updateStatusBar();

        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // Without an intent or extras the id is simply left unset; nothing else is read from the
        // intent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mId = getIntent().getExtras().getString("id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The views and adapters are set up before any data is loaded, because setData and the article
     * callbacks write straight into them.
     */
    @Override
    protected void initView() {
        setupNavigation();
        setupBottomView();
        setupRankView();
        setupStarView();
        setupIntroductionView();
        setupArticleView();
        setupNoteListView();

        // Book covers are taller than wide, as in the item lists.
        mCrivCover.setVerticalWeight(156);
        mCrivCover.setHorizontalWeight(111);

        // Retrying from the error or empty page goes through loadData, so the loading state is
        // shown again before reload runs.
        mOnClickErrorOrEmptyListener = () -> loadData();
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void setupEvents() {
        // 返回
        mIvBack.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                BmyApp.finishCurrentActivity();
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the first load and retries show the loading page; later reloads keep the content.
        MultiStateUtils.toLoading(mMsv);

        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unbind on the view binding nulls this field, so it is checked before the note list is
        // unregistered.
        if (mNoteListEduItemDetailView != null) {
            // The note list registers itself on the event bus separately.
            mNoteListEduItemDetailView.unregisterEventBus();
        }
    }

    // 处理点击评分按钮
    private void onClickScore() {
        // Taps are ignored until the first detail load has set mEduItem.
        if (mEduItem == null) {
            return;
        }

        // The branches cover the four grade and comment states. If none of them matches, the tap
        // does nothing.
        if (mEduItem.isGradeAndComment() || mEduItem.isOnlyComment()) { // 有评论就跳去笔记详情
            PageFunction.startNoteDetailActivity(mEduItem.getNoteId());
        } else if (mEduItem.isNoneOfGradeAndComment()) { // 两者都没有就创建
            PageFunction.startNoteCreate(mEduItem);
        } else if (mEduItem.isOnlyGrade()) { // 只有打分就编辑
            PageFunction.startNoteEdit(mEduItem.getNoteId());
        }
    }

    // 重新加载
    private void reload() {
        // Refreshes the detail and restarts the articles from the first page. The note list is not
        // reloaded here; it was started once in setupNoteListView.
        loadDetail();
        loadArticles(true);
    }

    // 加载图书详情
    private void loadDetail() {
        // Both callbacks run on this activity, so a reply that arrives late still writes into its
        // views.
        PublicPresenter.getEduItemDetail(presenter, mId, new PublicListener.OnEduItemDetailListener() {
            @Override
            public void detailOfEduItemSuccess(EduItemBean eduItem, MetaDataBean metaData) {
                // Switching to the content state before setData means a reload after an error also
                // brings the content back.
                MultiStateUtils.toContent(mMsv);

                mMetaData = metaData;
                setData(eduItem);
            }

            @Override
            public void detailOfEduItemFailed(boolean hasStatusCode, String message) {
                if (mMetaData == null) { // 上次没加载成功, 这次就显示错误页面
                    // The listener lets the error page retry through loadData. The flag is passed
                    // through unchanged from the failed reply.
                    PublicFunction.showErrorOrErrorNetView(mMsv, hasStatusCode, false, mOnClickErrorOrEmptyListener);
                }
            }
        });
    }

    // 加载相关文章, three per page
    private void loadArticles(boolean isReload) {
        // The page size is 3. isReload is true from reload and false from the more row.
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
     * Every set step below reads mEduItem, so it must be assigned first. A null eduItem would
     * throw at getNameStr.
     */
    private void setData(EduItemBean data) {
        this.mEduItem = data;

        mTvNavTitle.setText(mEduItem.getNameStr());

        updateBottomView();
        setTopData();
        setRankData();
        setStarData();
        setIntroductionData();
    }

    // region 底部
    private void setupBottomView() {
        mBottomView.setOnBottomEduItemDetailViewListener(new BottomBookDetailView.OnBottomEduItemDetailViewListener() {
            @Override
            public void onClickComment() {
                onClickScore();
            }

            @Override
            public void onClickLike() {
                // mId and the current liked state are sent with the request. The page's own copy
                // of the item changes only when a LikeEvent arrives.
                PublicPresenter.like(presenter, mId, mEduItem.isLiked(), LikeType.EduItem);
            }

            @Override
            public void onClickShare() {
                // Shares the whole item. Its share count is refreshed later through onShareEvent.
                ShareUtils.shareBook(mEduItem);
            }
        });
    }

    private void updateBottomView() {
        // This skips the update before the first detail load, while mEduItem is still null. The
        // note-count callback and the event handlers can call it at any time.
        if (mEduItem != null) {
            mBottomView.setData(mEduItem);
        }
    }
    // endregion

    // region 图书基础信息
    private void setTopData() {
        ImageLoader.imageSmall(mCrivCover, mEduItem.getListCover());
        mTvTitle.setText(mEduItem.getNameStr());
        // Author and press lines disappear when their value is empty. For example, a book with no
        // press shows no press line.
        setTextOrGone(mTvAuthor, "作者：", mEduItem.getBookAuthor());
        setTextOrGone(mTvPress, "出版社：", mEduItem.getPress());

        // INVISIBLE rather than GONE keeps the block's space in the layout.
        if (mEduItem.isHiddenScore4EduItemDetail()) {
            VisibleUtils.setINVISIBLE(mLlScore);
        } else {
            VisibleUtils.setVISIBLE(mLlScore);
            // Both alternatives are hidden first, so that after a reload only the one matching the
            // new score is visible.
            VisibleUtils.setGONE(mLLScoreHas, mLLScoreNo);

            // A score of 0 or below shows the no-score block instead of the number.
            if (mEduItem.getScore() > 0) {
                VisibleUtils.setVISIBLE(mLLScoreHas);

                mTvScore.setText(mEduItem.getScoreStr());
                // For example, 12 graders shows "12人评分".
                mTvScoreCount.setText(mEduItem.getGradeUsersCount() + "人评分");
            } else {
                VisibleUtils.setVISIBLE(mLLScoreNo);
            }
        }
    }

    /**
     * Prefixes the label to the value: label "作者：" with value "X" shows "作者：X". A null or empty
     * value hides the view.
     */
    private void setTextOrGone(TextView textView, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            VisibleUtils.setGONE(textView);
        } else {
            VisibleUtils.setVISIBLE(textView);
            textView.setText(label + value);
        }
    }
    // endregion

    // region 排行榜
    private void setupRankView() {
        mRankAdapter = new EduItemRankAdapter();
        mRankAdapter.setEnableLoadMore(false);
        mRankAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes mEduItem's ranking list, which is the list last given to the
            // adapter in setRankData.
            EduItemBean.EduItemRankingBean bean = mEduItem.getEduRankingLists().get(position);
            // Opened from a book ranking: go back instead of stacking another one.
            if (BmyApp.isPreviousActivitySame(RankBookActivity.class)) {
                BmyApp.finishCurrentActivity();
            } else {
                PageFunction.startBookRankActivity(bean.getId());
            }
        });

        mRvRank.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRank.setAdapter(mRankAdapter);
    }

    private void setRankData() {
        // Without rankings the whole block, header included, is hidden.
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
        // Tapping the row behaves like the comment button on the bottom bar.
        mLlStar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickScore();
            }
        });

        mCsvStar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                // Only reached in indicator mode, i.e. with both a grade and a comment.
                if (mEduItem != null && mEduItem.isGradeAndComment()) {
                    PageFunction.startNoteDetailActivity(mEduItem.getNoteId());
                }
            }
        });

        mCsvStar.setCustomStarViewListener(new CustomStarView.CustomStarViewListener() {
            @Override
            public void onClickStarView(float index) {
                // Stars are half of the score scale, e.g. 3.5 stars gives a grade of 7.
                float gradeScore = 2 * index; // 星级转换成分数

                if (mEduItem != null) {
                    // With both a grade and a comment, a star tap opens the note instead of
                    // regrading.
                    if (mEduItem.isGradeAndComment()) {
                        PageFunction.startNoteDetailActivity(mEduItem.getNoteId());
                    } else {
                        setOrUpdateScore(gradeScore);
                    }
                }
            }
        });
    }

    /**
     * Edits the existing note when there is a grade alone or a comment alone; otherwise it creates
     * a note that holds only the grade. Both paths share one listener.
     */
    private void setOrUpdateScore(final float gradeScore) {
        PublicListener.OnNoteCreateOrEditListener listener = new PublicListener.OnNoteCreateOrEditListener() {
            @Override
            public void noteCreateSuccess(NoteCreateSuccessBean data) {
                // A new note's id comes from the create reply, while an edited note keeps the id
                // already on mEduItem.
                setOrUpdateScoreSuccess(data.getId());
            }

            @Override
            public void noteEditSuccess() {
                setOrUpdateScoreSuccess(mEduItem.getNoteId());
            }

            @Override
            public void noteCreateOrEditFailed(boolean hasStatusCode, String message) {
                // The server's message is shown only when a status code came back.
                if (hasStatusCode) {
                    ToastUtils.showSystemShortMessage(message);
                }
                // 恢复为已保存的评分
                mCsvStar.setEduStarScore(mEduItem.getUserGrade());
            }
        };

        if (mEduItem.isOnlyGrade() || mEduItem.isOnlyComment()) { // 已有笔记->编辑
            PublicPresenter.editNote(presenter, mEduItem.getNoteId(), null, gradeScore, null, null, listener);
        } else { // 都没有, 走创建笔记接口
            PublicPresenter.createNote(presenter, mEduItem.getId(), null, null, gradeScore, null, null, listener);
        }
    }

    // 评分成功的回调
    private void setOrUpdateScoreSuccess(String noteId) {
        // Tells other subscribers that the note for item mId was created or changed.
        NoteCreateEvent.postCreateNoteEvent(noteId, mId);

        XPopGradeSuccessView view = new XPopGradeSuccessView(this);
        view.setOnXPopGradeSuccessViewListener(new XPopGradeSuccessView.OnXPopGradeSuccessViewListener() {
            @Override
            public void onClickGo() {
                // The popup's button opens the same note for editing, for example to add a comment
                // to a bare grade.
                PageFunction.startNoteEdit(noteId);
            }
        });

        // The reload refreshes the score, the star row and the note state from the server. It runs
        // before the popup is shown.
        reload();

        // Built without animation and destroyed on dismiss, so each successful grade builds a
        // fresh popup.
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .autoOpenSoftInput(false)
                .asCustom(view)
                .show();
    }

    private void setStarData() {
        // The same flag that hides the score in the top block also hides the my-rating row.
        if (mEduItem.isHiddenScore4EduItemDetail()) {
            VisibleUtils.setGONE(mLlStar);
        } else {
            VisibleUtils.setVISIBLE(mLlStar);

            String starTitle;
            if (mEduItem.isGradeAndComment()) { // 已评分点评
                // The title starts with the value from getUserGradeAt, followed by the action text
                // for that state.
                starTitle = mEduItem.getUserGradeAt() + "已点评 去查看";
                mCsvStar.setIsIndicator(true);
                mCsvStar.setEduStarScore(mEduItem.getUserGrade());
            } else if (mEduItem.isOnlyGrade()) { // 只有打分
                starTitle = mEduItem.getUserGradeAt() + "评分 补充点评";
                mCsvStar.setEduStarScore(mEduItem.getUserGrade());
            } else { // 只有评论 || 都没有
                // In these two states the stars' score is left as it is; only the title is set.
                starTitle = "点击星星评分吧";
            }

            mTvStarTitle.setText(starTitle);
        }
    }
    // endregion

    // region 摘要
    private void setupIntroductionView() {
        mFtvIntroduction.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                onClickIntroduction();
            }
        });
    }

    /**
     * The book's summary takes the place of the item's introduction summary; an empty one hides
     * the block.
     */
    private void setIntroductionData() {
        // Null or empty summaries both hide the block, because TextUtils.isEmpty treats them
        // alike.
        if (!TextUtils.isEmpty(mEduItem.getSummary())) {
            mFtvIntroduction.setText(mEduItem.getSummary());
            VisibleUtils.setVISIBLE(mLlIntroduction);
        } else {
            VisibleUtils.setGONE(mLlIntroduction);
        }
    }

    private void onClickIntroduction() {
        // The full text opens only when the folded text is truncated.
        if (mFtvIntroduction.isOverMaxLine()) {
            XPopBottomRichText xPopBottomRichText = new XPopBottomRichText(this);
            // The popup shows the book name as its title, with the full summary below.
            xPopBottomRichText.setData(mEduItem.getNameStr(), mEduItem.getSummary());

            // A draggable bottom sheet that does not move up for the keyboard and is destroyed on
            // dismiss, so each tap builds a new one.
            new XPopup.Builder(getContext())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(xPopBottomRichText)
                    .show();
        }
    }
    // endregion

    // region 该图书文章
    private void setupArticleView() {
        mArticleAdapter = new ArticleAdapter(true);
        // The adapter's own load-more is switched off; paging is done only by the more row below.
        mArticleAdapter.setEnableLoadMore(false);
        mArticleAdapter.setOnArticleAdapterListener(new ArticleAdapter.OnArticleAdapterListener() {
            @Override
            public void onClickItem(ArticleBean item) {
                PageFunction.startArticleDetail(item);
            }
        });

        mRvArticles.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvArticles.setAdapter(mArticleAdapter);

        mLlArticlesMore.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                // Asks for the next page. The reply is appended in getArticlesSuccess.
                loadArticles(false);
            }
        });
    }

    /**
     * For example, with totalPages 3: page 1 replaces the list and shows the more row, page 2
     * appends, and page 3 appends and hides the row. metaData must be non-null here, or the next
     * line throws.
     */
    private void getArticlesSuccess(List<ArticleBean> list, MetaDataBean metaData) {
        this.mArticlesMetaData = metaData;
        if (mArticlesMetaData.isReload()) {
            if (ArrayAndListUtils.isListNotEmpty(list)) {
                mArticleAdapter.setNewData(list);
                VisibleUtils.setVISIBLE(mLlArticles);
                VisibleUtils.setVISIBLE(mLlArticlesMore);
            } else {
                // An empty first page hides the whole articles block, more row included.
                VisibleUtils.setGONE(mLlArticles);
            }
        } else {
            // Later pages are always appended, even an empty one.
            mArticleAdapter.addData(list);
        }

        // This check runs after both branches, so a result with a single page hides the more row
        // it has just shown.
        if (mArticlesMetaData.isLoadMoreEnd()) {
            VisibleUtils.setGONE(mLlArticlesMore);
        }
    }

    private void getArticlesFailed(boolean hasStatusCode, String message) {
        if (mArticlesMetaData == null) { // 没加载成功过就隐藏这个模块
            VisibleUtils.setGONE(mLlArticles);
        } else if (hasStatusCode) {
            ToastUtils.showSystemShortMessage(message);
        }
    }
    // endregion

    // region Note
    private void setupNoteListView() {
        mNoteListEduItemDetailView.setBookDetailStyle();
        mNoteListEduItemDetailView.setNoteListListener(new NoteListView.OnNoteListViewListener() {
            @Override
            public void updateAllCount(int allCount) {
                // The note list reports its total, which is copied onto mEduItem so the bottom bar
                // shows the new count. A count that arrives before the first detail load is
                // dropped.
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
        // Starts the note list for this item with the shared presenter. After that its paging is
        // triggered from the scroll listener in setupNavigation.
        mNoteListEduItemDetailView.show(mId, true, presenter);
    }
    // endregion

    // region Navigation
    /**
     * One scroll listener drives both the navigation gradient and loading more notes near the
     * bottom.
     */
    private void setupNavigation() {
        mNsvScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateNavigation(scrollY);

                // 笔记列表底部距可视区域底部不超过50dp时, 让笔记列表加载更多
                boolean isBottom = mLlNotes.getBottom() - (scrollY + mNsvScrollView.getMeasuredHeight()) <= (int) ResUtils.getDimens(R.dimen.dp_50);
                // For example, with the notes' bottom at 2400px, scrollY 1500 and a viewport of
                // 900, the gap is 0, which is within 50dp, so more notes are requested. This fires
                // on every scroll event while the gap stays that small.
                if (isBottom) {
                    mNoteListEduItemDetailView.hiddenLoadMoreButton();
                    mNoteListEduItemDetailView.loadMoreIfNeeded();
                }
            }
        });
    }

    private void updateNavigation(int scrollY) {
        // 渐变临界点
        final int gradientY = (int) ResUtils.getDimens(R.dimen.dp_150);
        // The threshold is read on each call. If dp_150 resolved to 450px, scrollY 449 would keep
        // the transparent style and 450 would switch to the white bar.
        if (gradientY > scrollY) {
            mRlNav.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            VisibleUtils.setINVISIBLE(mTvNavTitle);
            mIvBack.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_actionbar_back_white));

            // The status bar mode follows the bar's background on every scroll event, matching the
            // dark mode updateStatusBar sets at scroll zero.
            StatusBarUtil.setStatusBarDarkMode(this);
        } else {
            mRlNav.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
            VisibleUtils.setVISIBLE(mTvNavTitle);
            mIvBack.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_actionbar_back_black));

            StatusBarUtil.setStatusBarLightMode(this);
        }
    }
    // endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteCreateEvent(NoteCreateEvent event) {
        // Events can be delivered after the activity is destroyed, and this check keeps them from
        // reloading into dead views.
        if (isDestroyed()) {
            return;
        }

        // Notes of events carry no item id.
        if (TextUtils.equals(mId, event.getEduItemId())) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDestroyed()) {
            return;
        }

        // The grade and note fields on mEduItem belong to the current user, so the whole page is
        // fetched again.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        if (isDestroyed() || mEduItem == null) {
            return;
        }

        // The event returns the updated item, which replaces mEduItem.
        mEduItem = event.updateEduItem(mEduItem);
        updateBottomView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        if (isDestroyed() || mEduItem == null) {
            return;
        }

        // Only shares of an item type apply; other share types are ignored.
        if (event.getShareType() != ShareTypeEnum.EduItem) {
            return;
        }

        // The event works on lists, so the item is wrapped in a one-element list and the first
        // result is taken.
        mEduItem = event.updateEduItemBeans(Collections.singletonList(mEduItem)).get(0);
        updateBottomView();
    }
}
