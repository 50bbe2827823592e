/*
 * Runs the search screen, which shows either a header with stored search history or a five-tab
 * pager of result fragments, never both. initView loads history, builds the pager hidden and opens
 * the keyboard after a delay. A search from the header or from the action bar's search box stores
 * the word, hides the header, shows the pager and pushes the key into every fragment; clearing the
 * box swaps back to the header, and the trash action wipes history. History is a JSON list of
 * strings in a shared-preferences file, handled by static helpers so addRecord works without an
 * instance. An optional start index picks the tab shown after each search.
 */
package com.renvemex.education.module.Search.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvemex.basic.core.adapter.FixedFragmentPagerAdapter;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.SharedPreferencesUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.custom_tablayout.CustomSlidingTablayout;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.View.CustomSearchCancelView;
import com.renvemex.education.module.Community.view.SearchNoteFragment;
import com.renvemex.education.module.Search.model.SearchType;
import com.renvemex.education.module.Search.view.other.SearchHeaderView;
import com.renvemex.education.util.DelayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import per.goweii.actionbarex.ActionBarEx;

/**
 * Uses a plain BasePresenter, and loadData is empty, since all work here is on local views and
 * preferences.
 */
public class SearchActivity extends BaseActivity<BasePresenter<BaseInterface>> implements BaseInterface {

    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.header)
    SearchHeaderView mHeaderView;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    @BindView(R.id.slidingTabLayout)
    CustomSlidingTablayout mCst;
    @BindView(R.id.viewPager)
    ViewPager mVp;
    /**
     * Built once in setupViewPager; its fragment order fixes tab indices 0 to 4, which the
     * more-listeners and mIndex rely on.
     */
    private FixedFragmentPagerAdapter mPagerAdapter;

    /**
     * Null until initView looks it up in the action bar; the listeners and keyboard helpers all
     * call into it.
     */
    private CustomSearchCancelView mSearchView;


    /**
     * Name of the preferences file holding history; KEY_RECORDS_BEAN is the key of the JSON list
     * inside it.
     */
    private static final String KEY_RECORDS_FILE = "KEY_RECORDS_FILE";
    private static final String KEY_RECORDS_BEAN = "KEY_RECORDS_BEAN";


    /**
     * Kept so updateSearchKey can reach each page after the adapter holds them.
     */
    private SearchAllFragment mAllFragment;
    private SearchResultFragment mArticleFragment;
    private SearchNoteFragment mNoteFragment;
    private SearchResultFragment mContentFragment;
    private SearchResultFragment mUserFragment;

    /**
     * Opens with no transition animation and no index, so mIndex stays -1 and searches leave the
     * current tab as it is.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * hasIndex lets initVariable tell a supplied index apart from none; for example,
     * start(activity, 3) makes every search jump to tab 3.
     */
    public static void start(Activity activity, int index) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("hasIndex", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected BasePresenter<BaseInterface> initPresenter() {
        return new BasePresenter<>();
    }

    // ~ 初始化
    private int mIndex = -1;

    @Override
    protected void initVariable() {
        super.initVariable();

        boolean hasIndex = getIntent().getBooleanExtra("hasIndex", false);
        if (hasIndex) {
            // Falls back to 0 if hasIndex is set without an index extra.
            mIndex = getIntent().getIntExtra("index", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);

        mSearchView = mAbe.getView(R.id.customSearchCancelView);

        // Null means nothing is stored or the JSON could not be read, so the history block is
        // hidden.
        List<String> records = getRecords();
        if (records == null) {
            mHeaderView.hideRecords();
        } else {
            mHeaderView.showRecords(records);
        }

        setupViewPager();

        // Results stay hidden until the first search, so only the header shows at start.
        hideViewPager(true);

        onShowKeyboardDelay();
    }

    @Override
    protected void setupEvents() {
        // The header and the action bar search box both lead to the same onSearch.
        mHeaderView.setOnSearchHeaderViewListener(new SearchHeaderView.OnSearchHeaderViewListener() {
            @Override
            public void onClickSearch(String searchKey) {
                SearchActivity.this.onSearch(searchKey);
            }

            @Override
            public void onClickTrash() {
                SearchActivity.this.onTrash();
            }
        });

        mSearchView.setOnCustomSearchCancelViewListener(new CustomSearchCancelView.OnCustomSearchCancelViewListener() {
            @Override
            public void onClickSearch(String searchKey) {
                SearchActivity.this.onSearch(searchKey);
            }

            @Override
            public void onClickCancel() {
                // Cancel closes this screen through the app-level finish helper.
                BmyApp.finishCurrentActivity();
            }

            @Override
            public void onClickClear() {
                SearchActivity.this.onClear();
            }
        });
    }

    // 延迟显示软键盘
    private void onShowKeyboardDelay() {
        // Waits 300 ms, then focuses the box and opens the keyboard on the UI thread.
        DelayUtils.doSomethingInDelayOnUiThread(300, () -> onShowKeyboard());
    }

    // ~ Override
    @Override
    protected void loadData() {

    }

    // ~ 交互事件
    // 展示软键盘
    private void onShowKeyboard() {
        mSearchView.getETSearch().requestFocus();
        UIUtil.showKeyboard(getContext(), mSearchView.getETSearch());
    }

    // 隐藏软键盘
    private void onHideKeyboard() {
        mSearchView.clearFocus();
        // getActivity may be null, in which case only the focus is cleared.
        if (getActivity() != null) {
            UIUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Empty until the first search; the fragments are created with it and updated in onSearch.
     */
    private String mSearchKey = "";

    // 搜索
    private void onSearch(String searchKey) {
        // mSearchKey is set first because updateSearchKey reads this field, not the parameter.
        mSearchKey = searchKey;

        // Writes the word into the box as well, so a search started from the header also shows its
        // word there.
        mSearchView.setText(searchKey);
        onHideKeyboard();

        // History is read back after adding, so the header shows the stored order with new words
        // first.
        addRecord(searchKey);
        List<String> records = getRecords();
        mHeaderView.showRecords(records);

        hideHeader(true);
        hideViewPager(false);

        updateSearchKey();

        mPagerAdapter.notifyDataSetChanged();
        // With a start index, every search returns to that tab; with -1 the current tab is kept.
        if (mIndex != -1) {
            // 切到指定的项
            mVp.setCurrentItem(mIndex);
        }
    }

    // 清空本地记录
    private void onTrash() {
        onHideKeyboard();
        // Stores Gson's JSON for null, which getRecords parses back to null, so history stays
        // hidden until the next search adds a word.
        setRecords(null);
        mHeaderView.hideRecords();
    }

    // 清空搜索框
    private void onClear() {
        // Returns to the header with results hidden and the keyboard open for a new query.
        hideHeader(false);
        hideViewPager(true);
        onShowKeyboard();
    }

    // ~ 状态控制
    // 隐藏结果页面
    private void hideViewPager(boolean isHide) {
        if (isHide) {
            VisibleUtils.setGONE(mLlBottom);
        } else {
            VisibleUtils.setVISIBLE(mLlBottom);
            // 刷新下标签
            mCst.onPageSelected(mCst.getCurrentTab());
        }
    }

    // 隐藏头搜索
    private void hideHeader(boolean isHide) {
        if (isHide) {
            VisibleUtils.setGONE(mHeaderView);
        } else {
            VisibleUtils.setVISIBLE(mHeaderView);
        }
    }

    // ~ 本地的搜索记录
    // 获取本地搜索的历史记录
    private static List<String> getRecords() {
        // Returns null for a missing or empty stored value or for JSON that Gson cannot parse;
        // callers treat null as no history.
        String json = getSharePreferencesUtils().get(KEY_RECORDS_BEAN, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    // 添加搜索历史
    public static void addRecord(String searchWord) {
        // A word already present is neither moved nor duplicated; a new word goes to index 0 and
        // the whole list is rewritten. Example: [b, a] plus c gives [c, b, a], while [b, a] plus a
        // stays [b, a].
        List<String> history = getRecords();
        if (history == null) {
            history = new ArrayList<>();
        }
        if (!history.contains(searchWord)) {
            history.add(0, searchWord);
            setRecords(history);
        }
    }

    // 设置搜索历史
    private static void setRecords(List<String> records) {
        // Overwrites the whole list under KEY_RECORDS_BEAN; null is accepted and reads back as no
        // history.
        Gson gson = new Gson();
        String json = gson.toJson(records);
        getSharePreferencesUtils().save(KEY_RECORDS_BEAN, json);
    }

    private static SharedPreferencesUtils getSharePreferencesUtils() {
        // Each call asks SharedPreferencesUtils for the helper of the history file.
        return SharedPreferencesUtils.newInstance(KEY_RECORDS_FILE);
    }


    // ~ ViewPager
    private void setupViewPager() {
        // Titles pair by position with the five fragments returned by getFragmentList.
        String[] titles = new String[]{"全部", "文章", "社区", "内容", "用户"};
        mPagerAdapter = new FixedFragmentPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragmentList(getFragmentList());
        mPagerAdapter.setTitles(titles);
        mVp.setAdapter(mPagerAdapter);
        // A limit of 5 covers every other page, so no page is destroyed when the user swipes away
        // from it.
        mVp.setOffscreenPageLimit(5);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting the first page calls setTextBold(1); other pages change nothing
                // here.
                if (position == 0) {
                    // 设置标签文字加粗
                    mCst.setTextBold(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the start tab, then attaches the strip and tells it the same index.
        mVp.setCurrentItem(mIndex);

        mCst.setViewPager(mVp, titles);
        mCst.onPageSelected(mIndex);
    }

    private Fragment[] getFragmentList() {
        // Created with the key present at setup, which is empty; real keys arrive later through
        // updateSearchKey.
        mAllFragment = SearchAllFragment.newInstance(mSearchKey);
        mArticleFragment = SearchResultFragment.newInstance(mSearchKey, SearchType.ARTICLE);
        mNoteFragment = SearchNoteFragment.newInstance(mSearchKey);
        mContentFragment = SearchResultFragment.newInstance(mSearchKey, SearchType.CONTENT);
        mUserFragment = SearchResultFragment.newInstance(mSearchKey, SearchType.USER);

        // Each more link on the all page scrolls smoothly to its own tab; indices 1 to 4 must
        // match the array order returned below.
        mAllFragment.setOnSearchAllListener(new SearchAllFragment.OnSearchAllListener() {
            @Override
            public void onClickMoreArticle() {
                mVp.setCurrentItem(1, true);
            }

            @Override
            public void onClickMoreNote() {
                mVp.setCurrentItem(2, true);
            }

            @Override
            public void onClickMoreContent() {
                mVp.setCurrentItem(3, true);
            }

            @Override
            public void onClickMoreUser() {
                mVp.setCurrentItem(4, true);
            }
        });

        return new Fragment[]{mAllFragment, mArticleFragment, mNoteFragment, mContentFragment, mUserFragment};
    }

    // 刷新Fragment中的SearchKey
    private void updateSearchKey() {
        // Called on every search, and every fragment gets the same key.
        mAllFragment.updateSearchKey(mSearchKey);

        mNoteFragment.updateSearchKey(mSearchKey);

        mArticleFragment.updateSearchKey(mSearchKey);
        mContentFragment.updateSearchKey(mSearchKey);
        mUserFragment.updateSearchKey(mSearchKey);
    }
}
