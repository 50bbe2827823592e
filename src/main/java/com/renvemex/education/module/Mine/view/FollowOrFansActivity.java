/*
 * Shows a paged list of the users that a given user follows, or of that user's followers, titled
 * by whether that user is the signed-in one. start puts the user id and a follow flag into the
 * intent, initVariable reads them back, and initView sets the title and the list. loadData shows
 * the loading state and asks PublicPresenter for the first page of 10, and the adapter's load-more
 * callback asks for each later page. Results come back to getFollowOrFansSuccess or
 * getFollowOrFansFailed, which share mMetaData, and FollowEvent updates from the event bus rewrite
 * the rows already loaded.
 */
package com.renvemex.education.module.Mine.view;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.event.FollowEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.module.User.view.UserAdapter;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.common.ActionBarSuper;

public class FollowOrFansActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private UserAdapter mAdapter;
    private SimpleListener mOnClickErrorListener;

    /**
     * isFollow  关注页面or粉丝页面
     */
    public static void start(Context context, String userId, boolean isFollow) {
        // The extra keys "userId" and "follow" must match the keys that initVariable reads back.
        Intent intent = new Intent(context, FollowOrFansActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("follow", isFollow);
        context.startActivity(intent);
    }

    /**
     * The same BasePage instance is passed to every request, both first loads and load-more pages.
     */
    private BasePage mBasePage = new BasePage();
    /**
     * Null until the first successful response, so getFollowOrFansFailed uses it to tell a failed
     * first load from a failed later page.
     */
    private MetaDataBean mMetaData;

    private String mUserId;
    private boolean mIsFollow;
    private boolean mIsSelf;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_fans;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // Without extras, mUserId stays null and both flags stay false, so the title becomes
        // "关注TA的人" and the request is made with a null id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mUserId = getIntent().getExtras().getString("userId");
            mIsFollow = getIntent().getExtras().getBoolean("follow");
            // mIsSelf is used only to pick the title wording.
            mIsSelf = UserInfoUtils.isSelf(mUserId);
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this);

        String title;
        // The two flags give four titles, for example follow=true and self=false gives "TA关注的人".
        if (mIsFollow) {
            title = mIsSelf ? "我关注的人" : "TA关注的人";
        } else {
            title = mIsSelf ? "关注我的人" : "关注TA的人";
        }
        mAbs.getTitleTextView().setText(title);

        setupRecyclerView();

        // Retrying from the error view runs the full loadData(), which shows the loading state
        // again and reloads from the first page.
        mOnClickErrorListener = this::loadData;
    }

    @Override
    protected void setupEvents() {

    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void loadData(boolean isReload) {
        // Asks for pages of 10; isReload is true for the first page and false when the adapter
        // asks for more.
        PublicPresenter.getFollowOrFans(presenter, mUserId, mIsFollow, isReload, mBasePage, 10, new PublicListener.OnFollowOrFansListener() {
            @Override
            public void followOrFansSuccess(List<UserBean> list, MetaDataBean metaDataBean) {
                getFollowOrFansSuccess(list, metaDataBean);
            }

            @Override
            public void followOrFansFailed(boolean isReload, String message) {
                getFollowOrFansFailed(isReload, message);
            }
        });
    }

    public void getFollowOrFansSuccess(List<UserBean> list, MetaDataBean metaData) {
        mMetaData = metaData;
        // A reload replaces all rows and turns load-more back on, because onFollowEvent may have
        // switched it off. An empty first page shows the empty state instead of the list.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(true);

            if (ArrayAndListUtils.isListEmpty(list)) {
                MultiStateUtils.toEmpty(mMsv);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            mAdapter.addData(list);
        }

        // On the last page the adapter stops asking for more and a custom footer is attached.
        // Otherwise the footer is removed so that it shows only after the end.
        if (mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    public void getFollowOrFansFailed(boolean isReload, String message) {
        // With no page loaded yet, the whole view shows an error with the retry listener. Once
        // rows exist, only load-more is marked failed so that it can be retried, and a toast
        // appears only when a reload failed.
        if (mMetaData == null) {
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorListener);
        } else {
            mAdapter.loadMoreFail();
            if (isReload) {
                ToastUtils.showSystemShortMessage(message);
            }
        }
    }

    private void setupRecyclerView() {
        mAdapter = new UserAdapter(true);
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);

        mAdapter.setOnUserAdapterListener(new UserAdapter.OnUserAdapterListener() {
            @Override
            public void onClickAvatar(UserBean userBean) {
                // Tapping an avatar opens that user's homepage by id.
                PageFunction.startUserHomepage(userBean.getId());
            }

            @Override
            public void onClickFollow(UserBean itemData) {

            }
        });

        // 布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Runs on the main thread and does nothing once the activity is destroyed, since the adapter
     * may no longer be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (isDestroyed()) {
            return;
        }
        // The event returns an updated copy of the loaded rows, which replaces the adapter data.
        List<UserBean> userBeans = event.updateUsers(mAdapter.getData());
        mAdapter.setNewData(userBeans);
        // Replacing the data can leave load-more on. If the last page was already reached, it is
        // switched off so that no request goes past the end.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.setEnableLoadMore(false);
        }
    }

}
