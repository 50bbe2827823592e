/*
 * Shows interest topics as a bubble picker after login and lets the user pick at least two. Topics
 * come from ConfigUtils' cache or, if that is empty, from a random server list. Picker callbacks
 * keep a count that enables the go button. Tapping go maps the chosen titles back to topic ids,
 * saves them in ConfigUtils and binds them to the account when logged in. Every exit path ends by
 * finishing the login flow.
 */
package com.renvemex.education.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Home.model.HomeNavTapBean;
import com.renvemex.education.util.ConfigUtils;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.ToastUtils;
import com.kienht.bubblepicker.BubblePickerListener;
import com.kienht.bubblepicker.adapter.BubblePickerAdapter;
import com.kienht.bubblepicker.model.PickerItem;
import com.kienht.bubblepicker.rendering.BubblePicker;

import java.util.ArrayList;
import java.util.List;

public class ChooseInterestActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    @BindView(R.id.ll_go)
    LinearLayout mLlGo;
    @BindView(R.id.bubblePicker)
    BubblePicker mBubblePicker;

    /**
     * The topics behind the bubbles. Titles are matched back to these entries by name, so this
     * list must be the same one setData was built from.
     */
    private List<HomeNavTapBean> mTaps = new ArrayList<>();
    /**
     * Kept in step with the picker by its select and deselect callbacks; the go button is enabled
     * once it reaches 2.
     */
    private int mSelectedCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseInterestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_interest;
    }

    @Override
    public boolean swipeBackEnable() {
        return false;
    }

    @Override
    public void updateStatusBar() {
        StatusBarUtil.setStatusBarLightMode(this);
    }

    private long mBackPressedTime;
    private static final int TIME_EXIT = 2000;

    @Override
    public void onBackPressed() {
        // A second press within TIME_EXIT exits. For example, a press at 10000 ms stores that
        // time, and a press at 11500 ms passes because 12000 > 11500. The stored time starts at 0,
        // so the first press never exits. When BmyApp.handleBackPressed returns true, the press is
        // consumed with no toast and no timestamp.
        if (mBackPressedTime + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
        } else if (!BmyApp.handleBackPressed()) {
            ToastUtils.showSystemShortMessage("再按一次退出程序");
            mBackPressedTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // A non-empty cache is used directly; otherwise the topics are fetched before the picker
        // can be filled.
        mTaps = ConfigUtils.getInstance().getAllInterestTaps();
        if (ArrayAndListUtils.isListNotEmpty(mTaps)) {
            List<String> titles = new ArrayList<>();
            for (HomeNavTapBean tap : mTaps) {
                titles.add(tap.getName());
            }
            setData(titles);
        } else {
            loadInterest();
        }
    }

    private void loadInterest() {
        PublicPresenter.getRandomHomeNavigationBars(presenter, new PublicListener.OnListHomeNavigationBarsListener() {
            @Override
            public void listHomeNavigationBarsSuccess(List<HomeNavTapBean> taps, MetaDataBean meta) {
                // The fetched list replaces mTaps so that onClickGo matches titles against the
                // same topics the bubbles show.
                mTaps = taps;

                List<String> titles = new ArrayList<>();
                for (HomeNavTapBean tap : mTaps) {
                    titles.add(tap.getName());
                }
                setData(titles);
            }

            @Override
            public void listHomeNavigationBarsFailed(boolean isServiceReturn, String errorMessage) {
                ToastUtils.showShort("加载失败");
                // With no topics there is nothing to choose, so the login flow is closed.
                PageFunction.finishLoginActivity();
            }
        });
    }

    /**
     * Binding to the account is only possible when logged in. Success, failure and the logged-out
     * case all finish the login flow, so the user is never kept on this page.
     */
    private void bindInterestsIfNeeded(List<String> tapsKey) {
        if (LoginUtils.getInstance().isLogined()) {
            PublicPresenter.bindHomeNavigationBars(presenter, tapsKey, new PublicListener.OnBindHomeNavigationBarsListener() {
                @Override
                public void bindHomeNavigationBarsSuccess() {
                    PageFunction.finishLoginActivity();
                }

                @Override
                public void bindHomeNavigationBarsFailed(boolean isServiceReturn, String errorMessage) {
                    ToastUtils.showShort("绑定失败");
                    PageFunction.finishLoginActivity();
                }
            });
        } else {
            PageFunction.finishLoginActivity();
        }
    }

    private void setData(final List<String> titles) {
        // With no titles the picker gets no adapter and the go button stays disabled.
        if (ArrayAndListUtils.isListEmpty(titles)) {
            return;
        }

        mBubblePicker.setAdapter(new BubblePickerAdapter() {

            @Override
            public int getTotalCount() {
                return titles.size();
            }

            @Override
            public PickerItem getItem(int position) {
                PickerItem item = new PickerItem();
                item.setTitle(titles.get(position));
                item.setOverlayAlpha(1f);
                // Unselected bubbles use the selected colour with a partial alpha prefix
                // (#AARRGGBB), so selecting a bubble only changes its opacity.
                item.setColor(Color.parseColor("#3DFF633D"));
                item.setTextColor(Color.parseColor("#583B18"));
                return item;
            }
        });

        mBubblePicker.setListener(new BubblePickerListener() {
            @Override
            public void onBubbleSelected(PickerItem pickerItem) {
                pickerItem.setColor(Color.parseColor("#FF633D"));
                pickerItem.setSelected(true);
                mSelectedCount += 1;
                checkBtnGoEnable();
            }

            @Override
            public void onBubbleDeselected(PickerItem pickerItem) {
                pickerItem.setColor(Color.parseColor("#3DFF633D"));
                pickerItem.setSelected(false);
                mSelectedCount -= 1;
                checkBtnGoEnable();
            }
        });
        mBubblePicker.setCenterImmediately(true);
        mBubblePicker.setSwipeMoveSpeed(2f);
        mBubblePicker.setAlwaysSelected(false);
    }

    private void onClickGo() {
        // Every selected title is compared with every topic. Duplicate topic names would add every
        // match, and a title with no matching name adds nothing.
        List<PickerItem> items = mBubblePicker.getSelectedItems();
        List<String> tapsKey = new ArrayList<>();
        List<HomeNavTapBean> userTaps = new ArrayList<>();
        for (PickerItem item : items) {
            for (HomeNavTapBean tap : mTaps) {
                if (item.getTitle() != null && item.getTitle().equals(tap.getName())) {
                    tapsKey.add(tap.get_id());
                    userTaps.add(tap);
                }
            }
        }

        // The choice is saved locally before binding, so it stays saved even if the server bind
        // fails.
        ConfigUtils.getInstance().setInterests(tapsKey);
        ConfigUtils.getInstance().setInterestTaps(userTaps);
        bindInterestsIfNeeded(tapsKey);
    }

    private void checkBtnGoEnable() {
        if (mBubblePicker != null) {
            setBtnGoEnable(mSelectedCount >= 2);
        }
    }

    /**
     * Alpha shows the state and clickable enforces it, so a dimmed button ignores taps.
     */
    private void setBtnGoEnable(boolean enable) {
        if (enable) {
            mLlGo.setAlpha(1f);
            mLlGo.setClickable(true);
        } else {
            mLlGo.setAlpha(0.5f);
            mLlGo.setClickable(false);
        }
    }

    @Override
    protected void setupEvents() {
        mLlGo.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                onClickGo();
            }
        });
        // Disabled until the selection count reaches two (after setOnClickListener, which makes the
        // view clickable).
        setBtnGoEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picker needs these lifecycle calls forwarded to pause and resume its own rendering.
        mBubblePicker.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBubblePicker.onPause();
    }
}
