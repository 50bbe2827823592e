package com.renvemex.basic.core.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of fragments and their titles. Item ids follow the fragment
 * instances, so a new adapter with new fragments on the same pager never picks up the old ones.
 */
public class FixedFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments = new Fragment[0];
    private String[] mTitles;

    public FixedFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setFragmentList(Fragment... fragments) {
        mFragments = fragments;
    }

    /**
     * The title order must match the fragment order.
     */
    public void setTitles(String... titles) {
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments[position]);
    }

    /**
     * Callers use notifyDataSetChanged() to refresh their tabs (SearchActivity after a new key,
     * HomepageFragment on reload): every page is detached and attached again, so its view and
     * data load anew.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles == null || position >= mTitles.length) {
            return null;
        }
        return mTitles[position];
    }
}
