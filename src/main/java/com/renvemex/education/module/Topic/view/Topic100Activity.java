/*
 * Shows a themed topic page: optional top and bottom cover images, a vertical list of topic
 * modules, and a notes block, all inside one nested scroll view. The topic id comes from the
 * intent extra set by start. loadData shows the loading state and fetches the topic detail. On
 * success, setData applies colors, images and modules, and only then is the note list started with
 * the topic's font color. On failure, an error view appears whose tap repeats the whole load.
 * Scrolling near the bottom of the notes block drives note pagination. onDestroy unregisters the
 * note view's event bus and releases video playback.
 */
package com.renvemex.education.module.Topic.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.JzvdStd;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.Other.PublicListener;
import com.renvemex.education.common.Other.PublicPresenter;
import com.renvemex.education.common.View.Note.NoteListTopic100View;
import com.renvemex.education.common.View.Note.NoteListView;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Topic.model.TopicBean;
import com.renvemex.education.module.Topic.view.adapter.Topic100Adapter;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.MultiStateUtils;
import com.kennyc.view.MultiStateView;

import java.util.List;

import per.goweii.actionbarex.common.ActionBarSuper;

public class Topic100Activity extends BaseActivity<BasePresenter> implements BaseInterface {

    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.abs)
    ActionBarSuper mAbs;
    @BindView(R.id.msv)
    MultiStateView mMsv;

    /**
     * Read from the "topicId" extra; null when the activity is started without extras.
     */
    private String mTopicId;

    @BindView(R.id.nsv_detail)
    NestedScrollView mNsvScrollView;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.criv_top)
    CustomRatioImageView mCrivTop;
    @BindView(R.id.criv_bottom)
    CustomRatioImageView mCrivBottom;

    private SimpleListener mOnClickErrorOrEmptyListener;
    private Topic100Adapter mAdapter;

    @BindView(R.id.ll_notes)
    LinearLayout mLlNotes;
    @BindView(R.id.noteListTopic100View)
    NoteListTopic100View mNoteListTopic100View;
    @BindView(R.id.criv_note_list_top)
    CustomRatioImageView mCrivNoteListTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_100;
    }

    /**
     * Puts the id under "topicId", the key initVariable reads back.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, Topic100Activity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTopicId = getIntent().getExtras().getString("topicId");
        }
    }

    @Override
    protected void initView() {
        setupRecyclerView();

        // 错误时点击
        mOnClickErrorOrEmptyListener = () -> loadData();
        MultiStateUtils.setEmptyAndErrorClick(mMsv, mOnClickErrorOrEmptyListener);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();

        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    protected void loadData() {
        MultiStateUtils.toLoading(mMsv);
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNoteListTopic100View != null) {
            // Unregistering here pairs with the note view's own registration, and it happens after
            // super.onDestroy.
            mNoteListTopic100View.unregisterEventBus();
        }
        // 释放掉所有视频
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void setupEvents() {
        mAbs.getLeftActionView(0).setOnClickListener(v -> BmyApp.finishCurrentActivity());
    }

    /**
     * The flag is unused: every call refetches the whole topic detail, and there is no paging at
     * this level.
     */
    private void loadData(boolean isReload) {
        loadDetail();
    }

    private void loadDetail() {
        PublicPresenter.getTopicDetail(presenter, mTopicId, new PublicListener.OnTopicDetailListener() {
            @Override
            public void detailOfTopicSuccess(TopicBean data) {
                setData(data);
                // setData runs first, so the modules and containers are filled before the notes
                // start loading with the same font color.
                setupNoteListView(data.getFontColor());
            }

            @Override
            public void detailOfTopicFailed(boolean showErrorToast, String errorMessage) {
                PublicFunction.showErrorOrErrorNetView(mMsv, showErrorToast, false, mOnClickErrorOrEmptyListener);
            }
        });
    }

    private void setData(TopicBean data) {
        // The background color is applied only when the string is non-empty. Otherwise the
        // layout's own background stays.
        if (!TextUtils.isEmpty(data.getBackgroundColor())) {
            mRlContainer.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        }

        ResourceBean noteBackground = data.getCommentModulePic();
        if (noteBackground != null) {
            ImageLoader.imageNoPlaceholder(mCrivNoteListTop, noteBackground.getMedium());
            // The image's size sets its aspect ratio; for example, 750 by 300 gives weights of 750
            // and 300. If either side is zero, the view keeps its existing ratio instead of
            // getting a zero weight.
            if (noteBackground.getWidth() != 0 && noteBackground.getHeight() != 0) {
                mCrivNoteListTop.setHorizontalWeight(noteBackground.getWidth());
                mCrivNoteListTop.setVerticalWeight(noteBackground.getHeight());
            }
        }

        // The top cover shows only when a URL is present. Its ratio comes from the banner's size,
        // not the cover's, and is set only when both sides are positive.
        if (!TextUtils.isEmpty(data.getTopCoverUrl())) {
            ImageLoader.imageNoPlaceholder(mCrivTop, data.getTopCoverUrl());
            VisibleUtils.setVISIBLE(mCrivTop);
            if (data.getBanner() != null && data.getBanner().getWidth() > 0 && data.getBanner().getHeight() > 0) {
                mCrivTop.setHorizontalWeight(data.getBanner().getWidth());
                mCrivTop.setVerticalWeight(data.getBanner().getHeight());
            }
        } else {
            VisibleUtils.setGONE(mCrivTop);
        }

        if (!TextUtils.isEmpty(data.getBottomCoverUrl())) {
            ImageLoader.imageNoPlaceholder(mCrivBottom, data.getBottomCoverUrl());
            // The bottom cover takes its ratio from getBottomPic, and this is set whenever a
            // bottom URL exists.
            mCrivBottom.setHorizontalWeight(data.getBottomPic().getWidth());
            mCrivBottom.setVerticalWeight(data.getBottomPic().getHeight());
            VisibleUtils.setVISIBLE(mCrivBottom);
        } else {
            VisibleUtils.setGONE(mCrivBottom);
        }

        // The content state shows before the modules arrive, and the font color is set before
        // setNewData so the rows bind with it.
        MultiStateUtils.toContent(mMsv);
        mAdapter.setFontColor(data.getFontColor());
        mAdapter.setNewData(data.getModules());
    }

    public void setupRecyclerView() {
        mAdapter = new Topic100Adapter();
        // Load-more is off because every module comes in the single detail response.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnTopic100AdapterListener(new Topic100Adapter.OnTopic100AdapterListener() {
            @Override
            public void onItemClick(UniversalLinkBean universalLink) {
                // Module taps are passed on as universal links to the app-wide handler.
                BmyApp.handleUniversalLink(universalLink);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }

    private void setupNoteListView(String fontColor) {
        mNoteListTopic100View.setNoteListListener(new NoteListView.OnNoteListViewListener() {
            @Override
            public void updateAllCount(int count) {
                // The whole notes block, header image included, is hidden while the total note
                // count is zero.
                if (count > 0) {
                    VisibleUtils.setVISIBLE(mLlNotes);
                } else {
                    VisibleUtils.setGONE(mLlNotes);
                }
            }

            @Override
            public void loadMoreSuccess() {
                // Ignore
            }

            @Override
            public void updateCurrentNotes(List<NoteBean> list) {
                // Ignore
            }
        });
        mNoteListTopic100View.show(mTopicId, fontColor, true, presenter);
        mNsvScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The block counts as reached when the distance from the viewport's bottom edge to
                // mLlNotes' bottom is within the dp_50 dimension. For example, with a bottom of
                // 3000, scrollY of 1900 and a viewport of 1080, the gap is 20, so more notes load.
                boolean isScrollToBottom = mLlNotes.getBottom() - (scrollY + mNsvScrollView.getMeasuredHeight()) <= (int) ResUtils.getDimens(R.dimen.dp_50);
                if (isScrollToBottom) {
                    // This fires on every scroll event inside the threshold, not once, so
                    // loadMoreIfNeeded can be called many times in a row.
                    mNoteListTopic100View.hiddenLoadMoreButton();
                    mNoteListTopic100View.loadMoreIfNeeded();
                }
            }
        });
    }
}
