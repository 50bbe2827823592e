/*
 * Shows one user's notes as a paged list under a header with the total count, inside a multi-state
 * view for loading, error and content. loadData decides the case: a logged-out user viewing their
 * own notes gets the empty view at once, and everyone else gets the first page fetched. Each
 * response goes to getListSuccess, which replaces the list on a reload and appends otherwise. A
 * failure goes to getListFailed, which shows a full-page error or a load-more failure, depending
 * on whether any page has arrived yet. Like and against events from the event bus rewrite the
 * loaded notes.
 */
package com.renvemex.education.module.Mine.view;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Component.ComponentEmptyView;
import com.renvemex.education.common.Other.BasePage;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.CustomBmyFooterView;
import com.renvemex.education.common.View.CustomTextHeaderView;
import com.renvemex.education.enums.LikeType;
import com.renvemex.education.event.AgainstEvent;
import com.renvemex.education.event.LikeEvent;
import com.renvemex.education.http.MetaDataBean;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Community.view.adapter.NoteAdapter;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.LoginUtils;
import com.renvemex.education.util.MultiStateUtils;
import com.renvemex.education.util.ToastUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.kennyc.view.MultiStateView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomepageNoteFragment extends BaseFragment<BasePresenter> implements BaseInterface {

    @BindView(R.id.msv) MultiStateView mMsv;
    @BindView(R.id.rv) RecyclerView mRv;

    private String mUserId;
    private boolean mIsMine;
    private BasePage mBasePage = new BasePage();
    private NoteAdapter mAdapter;
    private ComponentEmptyView mEmptyView;
    private CustomTextHeaderView mHeaderView;
    /**
     * Stays null until the first successful response. getListFailed uses this to tell a first-load
     * failure from a later one.
     */
    private MetaDataBean mMetaData;
    
    /**
     * Retry action for the error and empty states. It points at the no-argument loadData, so a
     * retry repeats the login check and starts again from the first page.
     */
    private SimpleListener mOnClickErrorOrEmptyListener;

    public static HomepageNoteFragment newInstance(String userId, boolean isMine) {
        HomepageNoteFragment fragment = new HomepageNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_note;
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
            mIsMine = getArguments().getBoolean("isMine");
        }
    }

    @Override
    protected void initView() {
        // The empty view is built before the list so that loadData can attach it. Its text and
        // action reflect only the login state at this moment.
        updateEmptyView();
        setupRecyclerView();
        mOnClickErrorOrEmptyListener = this::loadData;
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    protected void loadData() {
        boolean isLogined = LoginUtils.getInstance().isLogined();

        // 自己的笔记 且 未登录,显示空页面
        if (mIsMine && !isLogined) {
            MultiStateUtils.toContent(mMsv);
            mAdapter.setEmptyView(mEmptyView);
            return;
        }

        // 自己的笔记,若已登录,从本地获取 mUserId
        if (mIsMine && isLogined) {
            // For the own-notes case, the stored user id replaces whatever id came in the
            // arguments.
            mUserId = UserInfoUtils.getInstance().getUserId();
        }

        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    private void setupRecyclerView() {
        mAdapter = new NoteAdapter();
        mAdapter.setIsNeedSetHSpace(true);
        mAdapter.setPreLoadNumber(10);
        mHeaderView = new CustomTextHeaderView(getContext());
        mHeaderView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        mHeaderView.setHeight((int) ResUtils.getDimens(R.dimen.dp_40));
        mAdapter.setHeaderView(mHeaderView, 0);
        // Load-more requests call loadData(false), the non-reload path. The no-argument loadData
        // requests the first page with true.
        mAdapter.setOnLoadMoreListener(() -> loadData(false), mRv);
        mAdapter.setOnNoteAdapterListener(new NoteAdapter.OnNoteAdapterListener() {
            @Override
            public void onClickUser(UserBean user) {
                PageFunction.startUserHomepage(user.getId());
            }

            @Override
            public void onClickItem(NoteBean note) {
                PageFunction.startNoteDetailActivity(note.getId());
            }

            @Override
            public void onClickAgree(NoteBean note) {
                // Sends the note's current liked flag along with the Diary type. onLikeEvent
                // handles only LikeEvents of this same type.
                PublicPresenter.like(presenter, note.getId(), note.isLiked(), LikeType.Diary);
            }

            @Override
            public void onClickAgainst(NoteBean note) {
                PublicPresenter.against(presenter, note.getId(), note.isOpposeState());
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mAdapter);
    }

    private void updateEmptyView() {
        mEmptyView = new ComponentEmptyView(getContext());
        boolean isLogined = LoginUtils.getInstance().isLogined();

        // Logged-out owners get a button that goes through the login flow. Everyone else gets one
        // that switches the current activity to tab 1.
        if (mIsMine && !isLogined) {
            mEmptyView.setData(ResUtils.getString(R.string.empty_data), "登录去点评");
            mEmptyView.setOnComponentEmptyViewListener(new ComponentEmptyView.OnComponentEmptyViewListener() {
                @Override
                public void onClickGo() {
                    LoginUtils.doIfLogin();
                }
            });
        } else {
            mEmptyView.setData(ResUtils.getString(R.string.empty_data), "去点评");
            mEmptyView.setOnComponentEmptyViewListener(new ComponentEmptyView.OnComponentEmptyViewListener() {
                @Override
                public void onClickGo() {
                    BmyApp.toTabBar(1, BmyApp.getCurrentActivity());
                }
            });
        }
    }

    private void loadData(final boolean isReload) {
        // The same mBasePage object is passed on every call, reload or not, with a page size of
        // 10.
        PublicPresenter.getUserListNotes(presenter, mUserId, isReload, mBasePage, 10, new PublicListener.OnListNotesListener() {
            @Override
            public void listNotesSuccess(List<NoteBean> notes, MetaDataBean metaData) {
                getListSuccess(notes, metaData);
            }

            @Override
            public void listNotesFailed(boolean isReload, String errorMessage) {
                getListFailed(isReload, errorMessage);
            }
        });
    }

    private void getListSuccess(List<NoteBean> notes, MetaDataBean metaData) {
        mMetaData = metaData;
        // The header shows the metadata's total count placed between the fixed prefix and suffix;
        // a count of 25 puts 25 in the middle.
        String headerText = "共发布点评" + mMetaData.getCount() + "条";
        mHeaderView.setText(headerText);

        // A reload replaces the list and turns load-more back on, since the event handlers may
        // have turned it off. An empty first page attaches the empty view inside the content
        // state.
        if (mMetaData.isReload()) {
            mAdapter.setNewData(notes);
            mAdapter.setEnableLoadMore(true);

            if (ArrayAndListUtils.isListEmpty(notes)) {
                MultiStateUtils.toContent(mMsv);
                mAdapter.setEmptyView(mEmptyView);
            } else {
                MultiStateUtils.toContent(mMsv);
            }
        } else {
            mAdapter.addData(notes);
        }

        // On the last page, load-more is ended and a new footer is added. On any other page, the
        // load is marked complete and all footers are removed, so the footer appears only once
        // everything is loaded.
        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.loadMoreEnd(true);
            CustomBmyFooterView footerView = new CustomBmyFooterView(getContext());
            mAdapter.setFooterView(footerView);
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.removeAllFooterView();
        }
    }

    private void getListFailed(boolean isReload, String errorMessage) {
        if (mMetaData == null) { // 首次加载失败
            PublicFunction.showErrorOrErrorNetView(mMsv, isReload, false, mOnClickErrorOrEmptyListener);
        } else {
            // Once a page is showing, a failure only marks load-more as failed. A toast appears
            // only when the failed request was a reload.
            mAdapter.loadMoreFail();
            if (isReload) {
                ToastUtils.showSystemShortMessage(errorMessage);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // Only Diary-type likes are handled. The list that event.updateNotes builds from the
        // current data replaces the adapter contents.
        if (event.getLikeType() == LikeType.Diary) {
            List<NoteBean> list = event.updateNotes(mAdapter.getData());
            mAdapter.setNewData(list);

            // If every page was already loaded, load-more is switched off again after the replace,
            // so no further page is requested.
            if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
                mAdapter.setEnableLoadMore(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgainstEvent(AgainstEvent event) {
        // Against events carry no type here and are applied to the loaded notes the same way Diary
        // likes are.
        List<NoteBean> list = event.updateNotes(mAdapter.getData());
        mAdapter.setNewData(list);

        if (mMetaData != null && mMetaData.isLoadMoreEnd()) {
            mAdapter.setEnableLoadMore(false);
        }
    }
}
