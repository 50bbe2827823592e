/*
 * Screen that lists the articles for a single tag. start() passes the tag id and name as extras,
 * initVariable reads them back, and initView sets the action bar title and places one
 * ArticleFragment built from the tag id in a ViewPager. The fragment is created with isHome false,
 * which it forwards to its tag-article request.
 */
package com.renvemex.education.module.Article.view;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvemex.basic.core.adapter.FixedFragmentPagerAdapter;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import per.goweii.actionbarex.common.ActionBarSuper;

public class ArticleTagListActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.vp)
    ViewPager mVp;

    private String mTagId;
    private String mTagName;

    /**
     * Both values travel as string extras and are read back under the same keys in initVariable.
     */
    public static void start(Context context, String tagId, String tagName) {
        Intent intent = new Intent(context, ArticleTagListActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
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
    protected void initVariable() {
        super.initVariable();

        // Without extras mTagId and mTagName stay null, so the title is empty and the fragment's
        // tag list holds a single null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTagId = getIntent().getExtras().getString("tagId");
            mTagName = getIntent().getExtras().getString("tagName");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);

        mAbs.getTitleTextView().setText(mTagName);

        setupViewPager();
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {

    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // The fragment filters by a list of tags, so the single tag id is wrapped in a one-element
        // list.
        ArrayList<String> t = new ArrayList<>();
        t.add(mTagId);
        fragments.add(ArticleFragment.newInstance(t, false));

        FixedFragmentPagerAdapter adapter = new FixedFragmentPagerAdapter(getSupportFragmentManager());
        // The array is sized for the one fragment, so toArray fills it directly.
        adapter.setFragmentList(fragments.toArray(new ArticleFragment[1]));

        mVp.setAdapter(adapter);
        mVp.setCurrentItem(0);
    }
}
