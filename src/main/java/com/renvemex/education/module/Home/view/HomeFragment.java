/*
 * Hosts the home screen: a banner header, a top action bar with avatar and search, and a tabbed
 * pager of article lists. loadData shows a loading state, then builds the tabs and fetches banners
 * independently. Tabs come from the server when logged in; otherwise they come from locally stored
 * interest tabs, falling back to the server when none are stored. The app bar's offset listener
 * and updateStatusBar both re-apply the action bar style. Subscribed bus events refresh the avatar
 * after logout or a user-info change.
 */
package com.renvemex.education.module.Home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvemex.basic.core.adapter.FixedFragmentPagerAdapter;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.custom_tablayout.CustomSlidingTablayout;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.BannerBean;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomSearchView;
import com.renvemex.education.enums.HomeArticlePageEnum;
import com.renvemex.education.event.LogoutEvent;
import com.renvemex.education.event.UserInfoUpdateEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Article.view.ArticleFragment;
import com.renvemex.education.module.Home.model.HomeNavTapBean;
import com.renvemex.education.module.Home.view.other.HomeHeaderView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;
import com.kennyc.view.MultiStateView;

import io.github.iamyours.flingappbarlayout.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.ActionBarEx;

public class HomeFragment extends BaseFragment<BasePresenter> implements BaseInterface {
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.slidingTabLayout)
    CustomSlidingTablayout mSlidingTabLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.hhv)
    HomeHeaderView mHomeHeaderView;

    private FixedFragmentPagerAdapter mPagerAdapter;
    private ArticleFragment mFollowArticleFragment;
    private ArticleFragment mHotArticleFragment;
    private ArticleFragment mRecommendArticleFragment;

    private RCRelativeLayout mRcrlAvatar;
    private RCImageView mRcivAvatar;

    private CustomSearchView mSearchView;

    private int mVerticalOffset;
    private SimpleListener mOnClickErrorOrEmptyListener;

    /**
     * Arguments are an empty Bundle, so the fragment depends on no passed-in parameters.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
    }

    /**
     * Returning true has the base class register this fragment on the event bus, which the two
     * subscriber methods at the end depend on.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The avatar and search views live inside the action bar, so they are looked up through it
     * rather than bound by annotation.
     */
    @Override
    protected void initView() {
        mRcrlAvatar = (RCRelativeLayout) mAbe.getView(R.id.rcrl_avatar);
        mRcivAvatar = (RCImageView) mAbe.getView(R.id.rciv_avatar);
        mSearchView = (CustomSearchView) mAbe.getView(R.id.customSearchView);
        setHeaderMiniHeight();

        setupNavigation();
        // Retrying from the empty or error state repeats the whole load and then refreshes the
        // current adapter.
        mOnClickErrorOrEmptyListener = () -> {
            loadData();
            mPagerAdapter.notifyDataSetChanged();
        };
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        updateNavigation();
    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        loadNavigationBars();
        loadHeader();
    }

    @Override
    protected void setupEvents() {
        mSearchView.setOnCustomSearchViewClickViewListener(PageFunction::startSearchActivity);

        mRcivAvatar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View view) {
                // Logged-in users jump to tab bar index 3; everyone else goes through the login
                // flow.
                if (LoginUtils.getInstance().isLogined()) {
                    BmyApp.toTabBar(3, getContext());
                } else {
                    LoginUtils.doIfLogin();
                }
            }
        });

        mHomeHeaderView.setOnHomeHeaderViewListener(new HomeHeaderView.OnHomeHeaderViewListener() {
            @Override
            public void onClickItem(BannerBean bean) {
                // Banners without a universal link do nothing when tapped.
                if (bean.getUniversalLink() != null) {
                    BmyApp.handleUniversalLink(bean.getUniversalLink());
                }
            }
        });
    }

    private void loadHeader() {
        // Only a non-empty banner list shows the header; an empty or null list hides it, so the
        // layout collapses rather than showing a blank slot.
        PublicPresenter.getBanners(presenter, "EduBanner", new PublicListener.OnBannersListener() {
            @Override
            public void getBannersSuccess(List<BannerBean> list) {
                if (ArrayAndListUtils.isListNotEmpty(list)) {
                    mHomeHeaderView.setData(list);
                    VisibleUtils.setVISIBLE(mHomeHeaderView);
                } else {
                    VisibleUtils.setGONE(mHomeHeaderView);
                }
            }
        });
    }

    private void loadNavigationBars() {
        if (LoginUtils.getInstance().isLogined()) {
            loadUserNavigationBars();
        } else {
            loadLocalNavigationBars();
        }
    }

    private void loadUserNavigationBars() {
        PublicPresenter.getHomeNavigationBars(presenter, new PublicListener.OnListHomeNavigationBarsListener() {
            @Override
            public void listHomeNavigationBarsSuccess(List<HomeNavTapBean> list, MetaDataBean meta) {
                setupViewPager(list);
                MultiStateUtils.toContent(mMsv);
            }

            // A failed or empty server response still builds the pager from null, leaving only the
            // three fixed tabs, and switches to content instead of an error view.
            @Override
            public void listHomeNavigationBarsFailed(boolean isEmpty, String msg) {
                setupViewPager(null);
                MultiStateUtils.toContent(mMsv);
            }
        });
    }

    /**
     * When no local tabs exist, the logged-out user gets the server's tabs instead.
     */
    private void loadLocalNavigationBars() {
        List<HomeNavTapBean> taps = ConfigUtils.getInstance().getInterestTaps();
        if (ArrayAndListUtils.isListNotEmpty(taps)) {
            setupViewPager(taps);
            MultiStateUtils.toContent(mMsv);
        } else {
            loadUserNavigationBars();
        }
    }

    /**
     * Every call creates fresh fragments and a fresh adapter, replacing the previous pager content
     * entirely.
     */
    private void setupViewPager(List<HomeNavTapBean> taps) {
        List<String> tabList = new ArrayList<>();
        List<ArticleFragment> fragmentList = new ArrayList<>();

        // The first three tabs are always present, in this order, paired one-to-one with the three
        // fixed article pages below.
        tabList.add("关注");
        tabList.add("热门");
        tabList.add("主编推荐");

        mFollowArticleFragment = ArticleFragment.newInstance(HomeArticlePageEnum.ARTICLE_FOLLOW);
        mHotArticleFragment = ArticleFragment.newInstance(HomeArticlePageEnum.ARTICLE_HOT);
        mRecommendArticleFragment = ArticleFragment.newInstance(HomeArticlePageEnum.ARTICLE_RECOMMEND);

        fragmentList.add(mFollowArticleFragment);
        fragmentList.add(mHotArticleFragment);
        fragmentList.add(mRecommendArticleFragment);

        // Extra tabs are appended only for entries that have both tags and a name. For example,
        // taps [A with tags and name, B without tags] yields four tabs: the three fixed ones plus
        // A.
        if (ArrayAndListUtils.isListNotEmpty(taps)) {
            for (HomeNavTapBean item : taps) {
                if (ArrayAndListUtils.isListNotEmpty(item.getTags())
                        && !TextUtils.isEmpty(item.getName())) {
                    ArticleFragment fragment = ArticleFragment.newInstance(item.getTags(), true);
                    tabList.add(item.getName());
                    fragmentList.add(fragment);
                }
            }
        }

        String[] titles = ArrayAndListUtils.listToStringArray(tabList);
        ArticleFragment[] fragments = fragmentList.toArray(new ArticleFragment[fragmentList.size()]);

        mPagerAdapter = new FixedFragmentPagerAdapter(getChildFragmentManager());
        mPagerAdapter.setFragmentList(fragments);
        mPagerAdapter.setTitles(titles);
        mViewPager.setAdapter(mPagerAdapter);
        // Setting the limit to the tab count keeps every page alive, so switching tabs does not
        // recreate article lists.
        mViewPager.setOffscreenPageLimit(tabList.size());

        // Index 1 selects the second fixed tab, the hot article page. The tab layout is told
        // explicitly so its indicator matches the pager.
        int defaultIndex = 1;
        mViewPager.setCurrentItem(defaultIndex);

        mSlidingTabLayout.setViewPager(mViewPager, titles);
        mSlidingTabLayout.onPageSelected(defaultIndex);
    }

    /**
     * The header's minimum height is the navigation bottom; a value of zero or less leaves the
     * layout's own minimum untouched.
     */
    private void setHeaderMiniHeight() {
        int miniHeight = PublicFunction.getNavBottom();
        if (miniHeight > 0) {
            mLlHeader.setMinimumHeight(miniHeight);
        }
    }

    private void setupNavigation() {
        // The banner list is offset by the navigation bottom plus a dp_0 dimension.
        int navBottom = PublicFunction.getNavBottom() + (int) ResUtils.getDimens(R.dimen.dp_0);
        mHomeHeaderView.setRecyclerViewTop(navBottom);

        showAvatar();
        // Each change of the app bar's vertical offset is stored and the navigation style is
        // re-applied.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            mVerticalOffset = verticalOffset;
            updateNavigation();
        });
    }

    private void updateNavigation() {
        ResUtils.getDimens(R.dimen.dp_150);
        // The style is applied only while the action bar is bound, because this can run from
        // updateStatusBar outside the bound lifetime.
        if (mAbe != null) {
            StatusBarUtil.setStatusBarLightMode(getActivity());
            mAbe.setBackgroundColor(ResUtils.getColor(R.color.bg_white));
            mSearchView.setStyleHomeNavWhite();
        }
    }

    private void showAvatar() {
        if (LoginUtils.getInstance().isLogined()) {
            UserBean bean = UserInfoUtils.getInstance().getUserBean();
            ImageLoader.userIcon(mRcivAvatar, bean.getHeadimgurl());
        } else {
            // The loader gets an empty URL, then the placeholder drawable is set directly on the
            // view.
            ImageLoader.userIcon(mRcivAvatar, "");
            mRcivAvatar.setImageDrawable(ResUtils.getDrawable(R.drawable.image_holder_user));
        }
    }

    /**
     * Runs on the main thread because it touches views; detached fragments skip the update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (isDetached()) return;
        showAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        if (isDetached()) return;
        showAvatar();
    }
}
