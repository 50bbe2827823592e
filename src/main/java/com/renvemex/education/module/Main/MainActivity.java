/*
 * Hosts the four main tabs. A BottomNavigationBar chooses which of four lazily created fragments
 * is shown in fragment_container, and fragments are hidden and shown rather than replaced, so each
 * keeps its instance. Setup is spread over BaseActivity hooks: initView builds the tab entities
 * and may show the agreement dialog, loadData resets the API base URL, and setupEvents wires the
 * bar's listeners and marks tab 0. Each onClickItem call and each resume posts a TabBarClickEvent
 * with the position. Unless BmyApp consumes it, back must be pressed twice within two seconds to
 * leave.
 */
package com.renvemex.education.module.Main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jzvd.JzvdStd;

import com.renvemex.basic.ui.bottomNavigationBar.BottomNavigationBar;
import com.renvemex.basic.ui.bottomNavigationBar.BottomNavigationEntity;
import com.renvemex.basic.utils.SharedPreferencesUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.View.Agreement.AgreementDialogView;
import com.renvemex.education.event.TabBarClickEvent;
import com.renvemex.education.module.Community.view.CommunityFragment;
import com.renvemex.education.module.Discovery.view.DiscoveryFragment;
import com.renvemex.education.module.Home.view.HomeFragment;
import com.renvemex.education.module.Mine.view.HomepageFragment;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.DelayUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<BasePresenter> implements BaseInterface {
    /**
     * Time window, in milliseconds, for the second back press.
     */
    private static final int TIME_EXIT = 2000;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar mBottomNavigationBar;
    @BindView(R.id.bottomLine)
    View mLine;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until then, so the first
     * press never exits.
     */
    private long mBackPressedTime;
    /**
     * Position held before the latest selection, recorded in the can-select callback.
     */
    private int mLastPosition;

    // entities
    private BottomNavigationEntity mHomeEntity;
    private BottomNavigationEntity mDiscoveryEntity;
    private BottomNavigationEntity mEduEntity;
    private BottomNavigationEntity mMineEntity;
    /**
     * The order of this list sets the tab positions 0 to 3 that onClickItem and updateBNB use.
     */
    private List<BottomNavigationEntity> mEntities = new ArrayList<>();

    // fragment
    private BaseFragment mCurrentFragment;
    private HomeFragment mHomeFragment;
    private DiscoveryFragment mDiscoveryFragment;
    private CommunityFragment mCommunityFragment;
    private HomepageFragment mHomepageFragment;

    private static final String KEY_AGREEMENT_FILE = "KEY_AGREEMENT_FILE";
    private static final String KEY_IS_AGREE = "KEY_IS_AGREE";
    /**
     * When true, the dialog shows even after the user has agreed; it starts false.
     */
    private boolean mIsForceShowAgreementDialog = false;
    /**
     * Blocks a second dialog; the listener passed from initView clears it once the user agrees.
     */
    private boolean mIsShowingAgreementDialog = false;
    private AgreementDialogView mAgreementDialogView;

    // ============================================================================================
    // Start
    // ============================================================================================
    public static void start(Context context) {
        // Does not stack another MainActivity when the current or the previous activity is already one.
        if (BmyApp.isCurrentActivitySame(MainActivity.class) || BmyApp.isPreviousActivitySame(MainActivity.class)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    // ============================================================================================
    // Override
    // ============================================================================================
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

    }

    @Override
    protected void initView() {
        setupBNB();

        // Registers this instance with BmyApp as the main activity.
        BmyApp.setMainActivity(this);

        // The completion listener only clears the showing flag; it runs at once when the user has
        // already agreed.
        showAgreementDialogIfNeeded(() -> mIsShowingAgreementDialog = false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the current tab again on each resume, so TabBarClickEvent receivers learn the
        // visible tab after a return.
        if (mBottomNavigationBar != null) {
            TabBarClickEvent.postTabBarClickEvent(mBottomNavigationBar.getCurrentPosition());
        }
    }

    @Override
    protected void loadData() {
        // Runs the base URL check each time loadData is called.
        updateCurrentEnvironment();
    }

    @Override
    protected void setupEvents() {
        // Always allows the selection, after recording the position held before it.
        mBottomNavigationBar.setBnbItemCanSelectListener(position -> {
            mLastPosition = mBottomNavigationBar.getCurrentPosition();
            return true;
        });
        // A selection first redraws all four items, then swaps the fragment and posts the event.
        mBottomNavigationBar.setBnbItemSelectListener(position -> {
            updateBNB(position);
            onClickItem(position);
        });
        mBottomNavigationBar.setBnbItemDoubleClickListener(position -> {

        });
        // Highlights tab 0 and makes it the bar's current position.
        updateCurrentPosition(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=5000 ms records 5000 and shows the toast; another press before
        // t=7000 exits, and one after it shows the toast again. If BmyApp.handleBackPressed
        // returns true, the press is consumed and the time is not updated.
        if (mBackPressedTime + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
        } else if (!BmyApp.handleBackPressed()) {
            ToastUtils.showSystemShortMessage("再按一次退出程序");
            mBackPressedTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean swipeBackEnable() {
        return false;
    }

    /**
     * start returns without launching when a MainActivity is already current or previous; the tab
     * is then set on this instance in either case.
     */
    public void toTabBar(int tabType, Context context) {
        MainActivity.start(context);
        updateCurrentPosition(tabType);
    }

    // ============================================================================================
    // Function
    // ============================================================================================
    private void switchFragment(BaseFragment fragment) {
        // Releases every JZVD video player on each call, even when the tab does not change.
        JzvdStd.releaseAllVideos();
        // Choosing the visible tab again does no fragment work.
        if (mCurrentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            // The first visit adds the fragment and later visits show the hidden instance, so
            // fragments are never removed. commitAllowingStateLoss lets the commit go through even
            // after state has been saved, in which case the change can be lost on restore.
            if (!fragment.isAdded()) {
                transaction.add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }
            // Runs right after the commit is scheduled, before the transaction has taken effect,
            // because commit is asynchronous.
            fragment.updateStatusBar();
            mCurrentFragment = fragment;
        }
    }

    private void onClickItem(int position) {
        // A position outside 0 to 3 switches nothing but still posts the event.
        switch (position) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.newInstance();
                }
                switchFragment(mHomeFragment);
                break;
            case 1:
                if (mDiscoveryFragment == null) {
                    mDiscoveryFragment = DiscoveryFragment.newInstance();
                }
                switchFragment(mDiscoveryFragment);
                break;
            case 2:
                if (mCommunityFragment == null) {
                    mCommunityFragment = CommunityFragment.newInstance();
                }
                switchFragment(mCommunityFragment);
                break;
            case 3:
                if (mHomepageFragment == null) {
                    mHomepageFragment = HomepageFragment.newInstance();
                }
                switchFragment(mHomepageFragment);
                break;
        }
        TabBarClickEvent.postTabBarClickEvent(position);
    }

    private void setupBNB() {
        mHomeEntity = new BottomNavigationEntity(getString(R.string.bnt_home),
                R.color.bnb_text_select,
                R.color.bnb_text,
                R.drawable.ic_tabbar_home_select,
                R.drawable.ic_tabbar_home);
        mDiscoveryEntity = new BottomNavigationEntity(getString(R.string.bnt_discovery),
                R.color.bnb_text_select,
                R.color.bnb_text,
                R.drawable.ic_tabbar_discovery_select,
                R.drawable.ic_tabbar_discovery);
        mEduEntity = new BottomNavigationEntity(getString(R.string.bnt_community),
                R.color.bnb_text_select,
                R.color.bnb_text,
                R.drawable.ic_tabbar_community_select,
                R.drawable.ic_tabbar_community);
        mMineEntity = new BottomNavigationEntity(getString(R.string.bnt_mine),
                R.color.bnb_text_select,
                R.color.bnb_text,
                R.drawable.ic_tabbar_mine_select,
                R.drawable.ic_tabbar_mine);
        mEntities.add(mHomeEntity);
        mEntities.add(mDiscoveryEntity);
        mEntities.add(mEduEntity);
        mEntities.add(mMineEntity);
        mBottomNavigationBar.setEntities(mEntities);
    }

    private void updateBNB(int index) {
        // The fixed count of 4 matches the four entities added in setupBNB; adding a tab means
        // changing both.
        for (int i = 0; i < 4; i++) {
            mBottomNavigationBar.refreshItem(i, false);
        }
        mBottomNavigationBar.refreshItem(index, true);
    }

    private void updateCurrentPosition(int index) {
        // Redraws the items before moving the bar's current position.
        updateBNB(index);
        mBottomNavigationBar.setCurrentPosition(index);
    }

    private void updateCurrentEnvironment() {
        String currentBaseUrl = ConfigUtils.getInstance().getBaseUrl();
        // A stored base URL that differs from the fixed one logs the user out before it is
        // overwritten, so the session from the old server is dropped. An empty stored value just
        // receives the fixed URL.
        if (!TextUtils.isEmpty(currentBaseUrl) && !"https://www.edu-app.example/wechat/api/".equals(currentBaseUrl)) {
            LoginUtils.getInstance().logout();
        }
        ConfigUtils.getInstance().setBaseUrl("https://www.edu-app.example/wechat/api/");
    }

    private void showAgreementDialogIfNeeded(SimpleListener listener) {
        // Returns without calling the listener while a dialog is pending.
        if (mIsShowingAgreementDialog) {
            return;
        }

        SharedPreferencesUtils share = SharedPreferencesUtils.newInstance(KEY_AGREEMENT_FILE);
        boolean isAgree = share.get(KEY_IS_AGREE, false);
        // The dialog is needed when the user has not agreed yet or when the force flag is set.
        if (!isAgree || mIsForceShowAgreementDialog) {

            mIsShowingAgreementDialog = true;

            // If a dialog object still exists, no new one is built or shown, but the flag stays
            // true.
            if (mAgreementDialogView == null) {
                mAgreementDialogView = new AgreementDialogView(getContext(), () -> {
                    // Agreeing saves the flag and then runs the caller's listener. The second
                    // listener drops the dialog reference, so a later call can build a new one.
                    share.save(KEY_IS_AGREE, true);
                    if (listener != null) {
                        listener.onResult();
                    }
                }, new SimpleListener() {
                    @Override
                    public void onResult() {
                        mAgreementDialogView = null;
                    }
                });
                // Shows the dialog 1000 ms later on the UI thread.
                DelayUtils.doSomethingInDelayOnUiThread(this, 1000, () -> mAgreementDialogView.show());
            }

        } else {
            // The user has already agreed, so completion is reported at once.
            if (listener != null) {
                listener.onResult();
            }
        }
    }
}
