/*
 * Hosts the community section as two tabs, "关注" and "推荐", each a child fragment inside a
 * ViewPager. The tab strip lives in the action bar. initView takes the tab layout from mAbe, then
 * setupViewPager creates both fragments and a pager adapter with matching titles, links the tab
 * strip to the pager and opens the recommend tab. This fragment loads no data itself; each child
 * loads its own.
 */
package com.renvemex.education.module.Community.view;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvemex.basic.core.adapter.FixedFragmentPagerAdapter;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.custom_tablayout.CustomSlidingTablayout;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;

import per.goweii.actionbarex.ActionBarEx;

/**
 * 社区
 */

public class CommunityFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.abe)
    ActionBarEx mAbe;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Not a bound field; initView fetches it from mAbe.
     */
    private CustomSlidingTablayout mSlidingTabLayout;
    private FixedFragmentPagerAdapter mPagerAdapter;

    /**
     * 各个界面的Fragment
     */
    private CommunityFollowFragment mFollowFragment;
    private CommunityRecommendFragment mRecommendFragment;

    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView() {
        mSlidingTabLayout = (CustomSlidingTablayout) mAbe.getView(R.id.slidingTabLayout);

        setupViewPager();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupEvents() {

    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        // Puts the status bar in light mode after the base class has applied its own settings.
        StatusBarUtil.setStatusBarLightMode(getActivity());
    }

    private void setupViewPager() {
        // 初始化
        String[] titles = {"关注", "推荐"};
        mFollowFragment = CommunityFollowFragment.newInstance();
        mRecommendFragment = CommunityRecommendFragment.newInstance();

        // Uses the child fragment manager, so both pages are nested in this fragment.
        mPagerAdapter = new FixedFragmentPagerAdapter(getChildFragmentManager());
        // Order must match titles: index 0 is the follow tab, index 1 the recommend tab.
        mPagerAdapter.setFragmentList(mFollowFragment, mRecommendFragment);
        mPagerAdapter.setTitles(titles);

        // ViewPager
        mViewPager.setAdapter(mPagerAdapter);
        // With two pages, a limit of 2 keeps both alive once created, so switching tabs does not
        // rebuild either.
        mViewPager.setOffscreenPageLimit(2);
        // Index 1 opens the recommend tab first.
        mViewPager.setCurrentItem(1);

        // Tablayout
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        // Selected again on the tab strip, since setCurrentItem ran before the strip was attached,
        // so the highlighted tab matches page 1.
        mSlidingTabLayout.onPageSelected(1);
    }
}
