/*
 * Hosts one HomepageFragment for a given user inside a ViewPager and hides the activity's own
 * action bar. start passes the user id in the intent, and initView reads it, hides the bar and
 * builds a one-page adapter. The fragment's back action is wired to finish this activity. No data
 * is loaded here, so loadData and setupEvents are left empty.
 */
package com.renvemex.education.module.Mine.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvemex.basic.core.adapter.FixedFragmentPagerAdapter;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import per.goweii.actionbarex.common.ActionBarSuper;

public class HomepageActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.vp)
    ViewPager mVp;

    private String mUserId;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, HomepageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);

        // A missing extra gives null, which is passed on to the fragment unchanged.
        mUserId = getIntent().getStringExtra("userId");

        // The bar is hidden because back navigation comes from the fragment's own back listener.
        VisibleUtils.setGONE(mAbs);

        setupViewPager();
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {

    }

    private void setupViewPager() {
        List<HomepageFragment> fragments = new ArrayList<>();
        HomepageFragment homepageFragment = HomepageFragment.newInstance(mUserId);
        homepageFragment.setBackClickListener(this::finish);
        fragments.add(homepageFragment);

        FixedFragmentPagerAdapter ffpAdapter = new FixedFragmentPagerAdapter(getSupportFragmentManager());
        // toArray fills the one-slot HomepageFragment array, and the cast works because a
        // HomepageFragment array is also a Fragment array.
        ffpAdapter.setFragmentList((Fragment[]) fragments.toArray(new HomepageFragment[1]));

        mVp.setAdapter(ffpAdapter);
        // With only one page, index 0 is the only valid item.
        mVp.setCurrentItem(0);
    }

}
