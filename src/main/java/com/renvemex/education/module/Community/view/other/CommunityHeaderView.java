/*
 * Header for a community list that combines a search bar, a horizontal strip of recommended users
 * and a settings icon. The settings icon opens an attached popup that can hide the strip. Taps on
 * search, on a user's avatar and on follow are all forwarded to one OnCommunityHeaderViewListener,
 * and each forward is skipped while no listener is set. The recommend section starts hidden, and
 * setData shows or hides it depending on whether the list it gets is empty. initView must create
 * the adapter through setupRecyclerView before setData can be used.
 */
package com.renvemex.education.module.Community.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.View.CustomSearchView;
import com.renvemex.education.common.View.Pop.XPopHideRecommendUserView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.module.User.view.RecommendUserAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

public class CommunityHeaderView extends LinearLayout {

    private CustomSearchView mSearchView;
    private OnCommunityHeaderViewListener mListener;

    /**
     * Anchor view that the hide-recommendation popup attaches to.
     */
    private View mPopPosition;
    /**
     * A new popup is created and stored here on every settings tap.
     */
    private XPopHideRecommendUserView mPopView;

    private LinearLayout mLlContainer;
    private LinearLayout mLlRecommend;
    private RecyclerView mRv;
    private ImageView mIvSetting;
    private RecommendUserAdapter mAdapter;

    public CommunityHeaderView(Context context) {
        this(context, null);
    }

    public CommunityHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.header_community, this, true);

        mLlContainer = findViewById(R.id.ll_container);
        mSearchView = findViewById(R.id.customSearchView);
        mLlRecommend = findViewById(R.id.ll_recommend);
        mRv = findViewById(R.id.rv_recommend);
        mIvSetting = findViewById(R.id.iv_setting);
        mPopPosition = findViewById(R.id.v_pop_position);

        // Creates mAdapter, which setData uses without a null check, so this must run during
        // construction.
        setupRecyclerView();

        mIvSetting.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                showPopView();
            }
        });

        mSearchView.setOnCustomSearchViewClickViewListener(new CustomSearchView.OnCustomSearchViewClickViewListener() {
            @Override
            public void onClickView() {
                if (mListener != null) mListener.onClickSearch();
            }
        });

        // 默认隐藏推荐
        VisibleUtils.setGONE(mLlRecommend);
    }

    /**
     * The adapter gets the list even when it is empty, so old cards are cleared. A later non-empty
     * call shows the strip again, even after the user hid it through the popup.
     */
    public void setData(List<UserBean> users) {
        mAdapter.setNewData(users);

        if (ArrayAndListUtils.isListNotEmpty(users)) VisibleUtils.setVISIBLE(mLlRecommend);
        else VisibleUtils.setGONE(mLlRecommend);
    }

    private void setupRecyclerView() {
        // Card width is half of the screen width minus 15dp and 90dp, truncated by the cast. For
        // example, a 1080px screen at density 3 gives (1080 - 45 - 270) / 2 = 382.5, which becomes
        // 382.
        int adapterWidth = (int) ((DisplayInfoUtils.getInstance().getWidthPixels()
                - DisplayInfoUtils.getInstance().dp2px(15)
                - DisplayInfoUtils.getInstance().dp2px(90)) / 2f);
        mAdapter = new RecommendUserAdapter(adapterWidth);

        mAdapter.setOnRecommendUserAdapterListener(new RecommendUserAdapter.OnRecommendUserAdapterListener() {
            @Override
            public void onClickAvatar(UserBean bean) {
                if (mListener != null) mListener.onClickAvatar(bean);
            }

            @Override
            public void onClickFollow(UserBean bean) {
                if (mListener != null) mListener.onClickFollow(bean);
            }
        });

        // Horizontal and not reversed, so cards scroll sideways in list order.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(llm);
        mRv.setAdapter(mAdapter);
    }

    private void showPopView() {
        mPopView = new XPopHideRecommendUserView(getContext());
        // isDestroyOnDismiss releases the popup once it closes, which is why each tap builds a
        // fresh XPopHideRecommendUserView. The cast keeps a handle so the hide callback can
        // dismiss this same popup.
        AttachPopupView view = (AttachPopupView) new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .atView(mPopPosition)
                .hasShadowBg(false)
                .asCustom(mPopView);

        // Hiding is local: the strip is set GONE and the popup closes, and no
        // OnCommunityHeaderViewListener method is called.
        mPopView.setListener(() -> {
            VisibleUtils.setGONE(mLlRecommend);
            view.dismiss();
        });

        view.show();
    }

    public interface OnCommunityHeaderViewListener {
        void onClickSearch();

        void onClickAvatar(UserBean bean);

        void onClickFollow(UserBean bean);
    }

    public void setOnCommunityHeaderViewListener(OnCommunityHeaderViewListener onCommunityHeaderViewListener) {
        this.mListener = onCommunityHeaderViewListener;
    }
}
