/*
 * Shows a user's liked items as four ViewPager pages under a tab strip whose labels carry item
 * counts. initView builds the four tabs, and setupViewPager creates one child fragment per tab,
 * all sharing one listener that rewrites a tab's label when that child reports a count. Tabs and
 * pages are linked only by position: a page change selects the tab with the same index, and a tab
 * click moves the pager to that tab's index. Every callback edits the shared mTaps list in place
 * and then hands it back to the tab view.
 */
package com.renvemex.education.module.Mine.view;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvemex.basic.core.adapter.FixedFragmentPagerAdapter;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.module.Mine.model.HomepageLikeTapBean;
import com.renvemex.education.module.Mine.view.other.HomepageLikeTapsView;
import com.renvemex.education.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepageLikeFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.taps) HomepageLikeTapsView mTapsView;
    @BindView(R.id.viewPager) ViewPager mViewPager;

    private String mUserId;
    private boolean mIsSelf;
    /**
     * Holds the tabs in pager order. The callbacks address entries 0 to 3 directly, so this list
     * and the fragment list given to the adapter must keep the same order and length.
     */
    private List<HomepageLikeTapBean> mTaps = new ArrayList<>();

    private FixedFragmentPagerAdapter mPagerAdapter;
    private LikeArticleFragment mArticleFragment;
    private LikeContentFragment mContentFragment;
    private LikeNoteFragment mNoteFragment;
    private LikeRankFragment mRankFragment;

    /**
     * Stores userId and isSelf in the arguments bundle under the keys that initVariable reads
     * back. Changing a key on only one side leaves the field null or false.
     */
    public static HomepageLikeFragment newInstance(String userId, boolean isSelf) {
        HomepageLikeFragment fragment = new HomepageLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isSelf", isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_like;
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mIsSelf = getArguments().getBoolean("isSelf");
        }
    }

    @Override
    protected void initView() {
        // Only the first tab starts selected, which matches page 0 set later in setupViewPager.
        List<HomepageLikeTapBean> taps = new ArrayList<>();
        HomepageLikeTapBean tap1 = new HomepageLikeTapBean("文章", true, 0, 0);
        HomepageLikeTapBean tap2 = new HomepageLikeTapBean("内容", false, 1, 0);
        HomepageLikeTapBean tap3 = new HomepageLikeTapBean("笔记", false, 2, 0);
        HomepageLikeTapBean tap4 = new HomepageLikeTapBean("榜单", false, 3, 0);
        taps.add(tap1);
        taps.add(tap2);
        taps.add(tap3);
        taps.add(tap4);
        setTaps(taps);

        setupViewPager();
    }

    @Override
    protected void loadData() {
        // When logged out, resets the four labels to their bare names and drops any counts. It
        // indexes entries 0 to 3, so it depends on initView having filled mTaps with four tabs.
        if (!LoginUtils.getInstance().isLogined()) {
            mTaps.get(0).setName("文章");
            mTaps.get(1).setName("内容");
            mTaps.get(2).setName("笔记");
            mTaps.get(3).setName("榜单");
            mTapsView.setData(mTaps);

            if (mPagerAdapter != null) mPagerAdapter.notifyDataSetChanged();
        }
    }

    private void setTaps(List<HomepageLikeTapBean> taps) {
        // A list the utility reports as empty is ignored and the previous tabs stay. Otherwise
        // each tab's index is reset to its list position, so the third tab gets index 2. Page
        // selection and tab clicks compare against this index.
        if (!ArrayAndListUtils.isListEmpty(taps)) {
            for (int i = 0; i < taps.size(); i++) {
                taps.get(i).setIndex(i);
            }
            mTaps = taps;
            mTapsView.setData(taps);
        }
    }

    private void setupViewPager() {
        OnHomepageLikeFragmentListener listener = new OnHomepageLikeFragmentListener() {
            @Override
            public void articleCountChange(int count) {
                // A positive count is appended after a space, so 5 gives the label plus " 5". A
                // count of zero or less shows the bare label.
                String name = count > 0 ? "文章 " + count : "文章";
                mTaps.get(0).setName(name);
                mTapsView.setData(mTaps);
            }

            @Override
            public void contentCountChange(int count) {
                String name = count > 0 ? "内容 " + count : "内容";
                mTaps.get(1).setName(name);
                mTapsView.setData(mTaps);
            }

            @Override
            public void noteCountChange(int count) {
                String name = count > 0 ? "笔记 " + count : "笔记";
                mTaps.get(2).setName(name);
                mTapsView.setData(mTaps);
            }

            @Override
            public void rankCountChange(int count) {
                String name = count > 0 ? "榜单 " + count : "榜单";
                mTaps.get(3).setName(name);
                mTapsView.setData(mTaps);
            }
        };

        mArticleFragment = LikeArticleFragment.newInstance(mUserId, mIsSelf);
        mContentFragment = LikeContentFragment.newInstance(mUserId, mIsSelf);
        mNoteFragment = LikeNoteFragment.newInstance(mUserId, mIsSelf);
        mRankFragment = LikeRankFragment.newInstance(mUserId, mIsSelf);
        mArticleFragment.setOnHomepageLikeFragmentListener(listener);
        mContentFragment.setOnHomepageLikeFragmentListener(listener);
        mNoteFragment.setOnHomepageLikeFragmentListener(listener);
        mRankFragment.setOnHomepageLikeFragmentListener(listener);

        mPagerAdapter = new FixedFragmentPagerAdapter(getChildFragmentManager());
        mPagerAdapter.setFragmentList(mArticleFragment, mContentFragment, mNoteFragment, mRankFragment);
        mViewPager.setAdapter(mPagerAdapter);
        // With four tabs the limit is 3, so none of the four child fragments is torn down when it
        // goes off screen.
        mViewPager.setOffscreenPageLimit(mTaps.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clears every tab, then selects only the one whose index equals the new position.
                // With indexes 0 to 3, exactly one tab ends up highlighted.
                for (HomepageLikeTapBean bean : mTaps) {
                    bean.setSelected(false);
                    if (position == bean.getIndex()) {
                        bean.setSelected(true);
                    }
                }
                mTapsView.setData(mTaps);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        mViewPager.setCurrentItem(0);

        // A tab click only moves the pager. The resulting page change runs onPageSelected, which
        // updates the highlight, so the click handler does not touch selection itself.
        mTapsView.setOnHomepageLikeTapsViewListener(bean -> mViewPager.setCurrentItem(bean.getIndex()));

    }

    /**
     * Callbacks from the child like fragments, each reporting the item count for one tab, in the
     * fixed tab order.
     */
    public  interface OnHomepageLikeFragmentListener {
        void articleCountChange(int count);

        void contentCountChange(int count);

        void noteCountChange(int count);

        void rankCountChange(int count);
    }
}
