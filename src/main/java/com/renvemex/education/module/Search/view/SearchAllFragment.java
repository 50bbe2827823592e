/*
 * Runs one search key against four result kinds (articles, notes, education items, users) and
 * shows each kind in its own section of a single page. loadData resets the shared counters and
 * lists, then starts four independent requests. Each callback stores its list and calls
 * getListSuccess or getListFailed, which show or hide that section and move the MultiStateView
 * between loading, content, empty and error from the combined counts. initView must run before any
 * result arrives, because the adapters it creates are filled by those callbacks. The "more" rows
 * and follow actions are passed out to the host listener and ActionFunction, and follow events
 * rebuild the user list.
 */
package com.renvemex.education.module.Search.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.ActionFunction;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomSeparatorView;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.Article.view.adapter.ArticleAdapter;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.WaterfallNoteAdapter;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.EduItem.view.adapter.EduItemSearchAdapter;
import com.renvemex.education.module.Search.model.SearchType;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.module.User.view.UserAdapter;
import com.renvemex.education.util.MultiStateUtils;
import com.kennyc.view.MultiStateView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAllFragment extends BaseFragment<BasePresenter> implements BaseInterface {
    @BindView(R.id.msv)
    MultiStateView mMsv;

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

    @BindView(R.id.ll_user)
    LinearLayout mLlUser;
    @BindView(R.id.rv_user)
    RecyclerView mRvUser;
    @BindView(R.id.ll_more_user)
    LinearLayout mLlMoreUser;

    private ArticleAdapter mArticleAdapter;
    private WaterfallNoteAdapter mNoteAdapter;
    private EduItemSearchAdapter mContentAdapter;
    private UserAdapter mUserAdapter;

    /**
     * Search text sent by all four requests; read from the "key" argument and replaced by
     * updateSearchKey.
     */
    private String mKey;
    /**
     * Requests of the current load that have answered, split by outcome; their sum reaching 4
     * means every request has finished.
     */
    private int mReqSuccessCount;
    private int mReqFailedCount;

    private SimpleListener mOnClickErrorOrEmptyListener;
    private OnSearchAllListener mListener;

    /**
     * Each list stays null until its request succeeds and is reset to null by loadData, so results
     * from an earlier key are never counted as loaded.
     */
    private List<ArticleBean> mArticles;
    private List<NoteBean> mNotes;
    private List<EduItemBean> mContents;
    private List<UserBean> mUsers;

    public SearchAllFragment() {

    }

    /**
     * The "key" argument name must match the one read in initVariable and rewritten in
     * updateSearchKey.
     */
    public static SearchAllFragment newInstance(String key) {
        SearchAllFragment fragment = new SearchAllFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    // region 生命周期

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected void initVariable() {
        // Arguments are absent when the fragment is built through the public constructor instead
        // of newInstance, so mKey then stays null.
        if (getArguments() != null) {
            mKey = getArguments().getString("key");
        }
    }

    @Override
    protected void initView() {
        // All sections start hidden, so a kind only appears once its own request returns a
        // non-empty list.
        VisibleUtils.setGONE(mLlArticle, mLlNote, mLlContent, mLlUser);
        setupRecyclerView();
        // Tapping the empty or error view reruns the whole four-request load.
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void loadData() {
        // Counters and lists are cleared before any request starts, so the completion check in the
        // callbacks only sees this round.
        MultiStateUtils.toLoading(mMsv);
        mReqSuccessCount = 0;
        mReqFailedCount = 0;
        mArticles = null;
        mNotes = null;
        mContents = null;
        mUsers = null;
        loadArticle();
        loadNote();
        loadContent();
        loadUser();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    // endregion

    // region 方法

    void updateSearchKey(String key) {
        // Writing the key back into the arguments keeps it if the fragment is recreated; no
        // request is started here.
        mKey = key;
        if (getArguments() != null) {
            getArguments().putString("key", key);
        }
    }

    private void loadArticle() {
        // Success stores the list before getListSuccess runs, because that method reads all four
        // list fields to decide the page state.
        PublicPresenter.getSearchArticles(presenter, mKey, true, new BasePage(), true, new PublicListener.OnListArticlesListener() {
            @Override
            public void listArticlesSuccess(List<ArticleBean> data, MetaDataBean metaDataBean) {
                mArticles = data;
                getListSuccess(SearchType.ARTICLE);
            }

            @Override
            public void listArticlesFailed(boolean isLoadMore, String errorMsg) {
                getListFailed();
            }
        });
    }

    private void loadNote() {
        // Same flow as loadArticle, but the result goes to the note section.
        PublicPresenter.getSearchNote(presenter, mKey, true, new BasePage(), 4, new PublicListener.OnListRecommendNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> data, MetaDataBean metaDataBean, HashMap<String, ?> other) {
                mNotes = data;
                getListSuccess(SearchType.NOTE);
            }

            @Override
            public void listNotesFailed(boolean isLoadMore, String errorMsg) {
                getListFailed();
            }
        });
    }

    private void loadContent() {
        PublicPresenter.getSearchEduItems(presenter, mKey, true, new BasePage(), true, new PublicListener.OnListEduItemsListener() {
            @Override
            public void listContentsSuccess(List<EduItemBean> data, MetaDataBean metaDataBean) {
                mContents = data;
                getListSuccess(SearchType.CONTENT);
            }

            @Override
            public void listContentsFailed(boolean isLoadMore, String errorMsg) {
                getListFailed();
            }
        });
    }

    private void loadUser() {
        // Same flow as loadArticle, but the result goes to the user section, which onFollowEvent
        // may later rebuild.
        PublicPresenter.getSearchUsers(presenter, mKey, true, new BasePage(), 5, new PublicListener.OnSearchUsersListener() {
            @Override
            public void searchUserSuccess(List<UserBean> data, MetaDataBean metaDataBean) {
                mUsers = data;
                getListSuccess(SearchType.USER);
            }

            @Override
            public void searchUserFailed(boolean isLoadMore, String errorMsg) {
                getListFailed();
            }
        });
    }

    /**
     * The loaded flags cover all four lists, not only the one for this type, since the empty-page
     * decision needs every one. For example, articles return 3 items first: the article section
     * shows, success count becomes 1 and the page switches to content.
     */
    private void getListSuccess(SearchType type) {
        boolean articleLoaded = ArrayAndListUtils.isListNotEmpty(mArticles);
        boolean noteLoaded = ArrayAndListUtils.isListNotEmpty(mNotes);
        boolean contentLoaded = ArrayAndListUtils.isListNotEmpty(mContents);
        boolean userLoaded = ArrayAndListUtils.isListNotEmpty(mUsers);

        // Only the section named by type is touched; other sections keep whatever state their own
        // callbacks gave them.
        if (type == SearchType.ARTICLE) {
            if (articleLoaded) {
                mArticleAdapter.setNewData(mArticles);
                VisibleUtils.setVISIBLE(mLlArticle);
            } else {
                VisibleUtils.setGONE(mLlArticle);
            }
        } else if (type == SearchType.NOTE) {
            if (noteLoaded) {
                mNoteAdapter.setNewData(mNotes);
                VisibleUtils.setVISIBLE(mLlNote);
                // The separator footer is added once; without this check each reload would stack
                // another footer under the notes.
                if (mNoteAdapter.getFooterLayoutCount() == 0) {
                    CustomSeparatorView footerView = new CustomSeparatorView(getContext());
                    footerView.setHeight((int) ResUtils.getDimens(R.dimen.dp_10));
                    // Colour 0 is fully transparent, so the footer only adds space.
                    footerView.setBackgroundColor(0);
                    mNoteAdapter.setFooterView(footerView);
                }
            } else {
                VisibleUtils.setGONE(mLlNote);
            }
        } else if (type == SearchType.CONTENT) {
            if (contentLoaded) {
                mContentAdapter.setNewData(mContents);
                VisibleUtils.setVISIBLE(mLlContent);
            } else {
                VisibleUtils.setGONE(mLlContent);
            }
        } else if (type == SearchType.USER) {
            if (userLoaded) {
                mUserAdapter.setNewData(mUsers);
                VisibleUtils.setVISIBLE(mLlUser);
            } else {
                VisibleUtils.setGONE(mLlUser);
            }
        }

        // Counted before the check below so this response is part of the total of 4.
        mReqSuccessCount++;
        // The page turns empty only when all four requests have finished and every list is empty.
        // Any other success switches to content at once, even while other requests are still
        // loading, so sections appear as they arrive.
        if (mReqSuccessCount + mReqFailedCount == 4 && (
                !articleLoaded &&
                        !noteLoaded &&
                        !contentLoaded &&
                        !userLoaded
        )) {
            MultiStateUtils.toEmpty(mMsv);
        } else {
            MultiStateUtils.toContent(mMsv);
        }
    }

    /**
     * Traced example: one empty success, then three failures, gives failed=3 and a total of 4 with
     * no lists loaded, so the page goes empty rather than error.
     */
    private void getListFailed() {
        mReqFailedCount++;
        // The error state appears only when all four requests fail. If some fail and some succeed,
        // the page stays in the state set by the last success, or turns empty once all have
        // finished with no results.
        if (mReqFailedCount == 4) {
            // Only reachable when no request succeeded, since all four must have failed.
            MultiStateUtils.toError(mMsv);
        } else if (mReqSuccessCount + mReqFailedCount == 4
                && !ArrayAndListUtils.isListNotEmpty(mArticles)
                && !ArrayAndListUtils.isListNotEmpty(mNotes)
                && !ArrayAndListUtils.isListNotEmpty(mContents)
                && !ArrayAndListUtils.isListNotEmpty(mUsers)) {
            MultiStateUtils.toEmpty(mMsv);
        }
    }

    /**
     * Each "more" row forwards to the host; the null check ignores taps made before
     * setOnSearchAllListener is called.
     */
    @Override
    protected void setupEvents() {
        mLlMoreArticle.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) mListener.onClickMoreArticle();
            }
        });

        mLlMoreNote.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) mListener.onClickMoreNote();
            }
        });

        mLlMoreContent.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) mListener.onClickMoreContent();
            }
        });

        mLlMoreUser.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) mListener.onClickMoreUser();
            }
        });
    }

    private void setupRecyclerView() {
        mArticleAdapter = new ArticleAdapter(true);
        // Article and content rows open their detail page through PageFunction directly, without
        // going through the host listener.
        mArticleAdapter.setOnArticleAdapterListener(PageFunction::startArticleDetail);
        LinearLayoutManager articleLayoutManager = new LinearLayoutManager(getContext());
        mRvArticle.setLayoutManager(articleLayoutManager);
        mRvArticle.setAdapter(mArticleAdapter);

        mNoteAdapter = new WaterfallNoteAdapter(true);
        // The tapped position indexes the adapter's current data, which is the note list last
        // passed to setNewData.
        mNoteAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoteBean item = mNoteAdapter.getData().get(position);
            PageFunction.startNoteDetailActivity(item.getId());
        });
        // Two columns of notes, spaced by the adapter's own grid decoration.
        GridLayoutManager noteGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRvNote.setLayoutManager(noteGridLayoutManager);
        mRvNote.setAdapter(mNoteAdapter);
        mRvNote.addItemDecoration(new WaterfallNoteAdapter.GridNoteSpaceItemDecoration());

        mContentAdapter = new EduItemSearchAdapter();
        mContentAdapter.setOnContentAdapterListener(PageFunction::startEduItem);
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(getContext());
        mRvContent.setLayoutManager(contentLayoutManager);
        mRvContent.setAdapter(mContentAdapter);

        mUserAdapter = new UserAdapter();
        mUserAdapter.setOnUserAdapterListener(new UserAdapter.OnUserAdapterListener() {
            @Override
            public void onClickAvatar(UserBean userBean) {
                PageFunction.startUserHomepage(userBean.getId());
            }

            @Override
            public void onClickFollow(UserBean userBean) {
                // Follow goes through the shared presenter; the updated user list arrives later
                // through onFollowEvent.
                ActionFunction.follow(presenter, userBean);
            }
        });
        LinearLayoutManager userLayoutManager = new LinearLayoutManager(getContext());
        mRvUser.setLayoutManager(userLayoutManager);
        mRvUser.setAdapter(mUserAdapter);
    }

    // endregion


    // region FollowEvent事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // A detached fragment skips the update, since its adapter no longer has a visible list to
        // refresh.
        if (isDetached()) return;

        // The adapter gets the list returned by the event, while mUsers itself is left unchanged.
        List<UserBean> updateUsers = e.updateUsers(mUsers);
        mUserAdapter.setNewData(updateUsers);
    }
    // endregion

    // region Interface

    public interface OnSearchAllListener {
        /**
         * Each method is called when the matching "more" row is tapped, letting the host switch to
         * the full results of that kind.
         */
        void onClickMoreArticle();

        void onClickMoreNote();

        void onClickMoreContent();

        void onClickMoreUser();
    }

    // endregion

    public void setOnSearchAllListener(OnSearchAllListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        mListener = listener;
    }

}
