/*
 * Shows a horizontal list of followed users ending in an add item, and switches between a normal
 * mode and an editing mode. A mode change does not alter the adapter in place: updateAdapter
 * builds a new FollowUserAdapter for that mode, and updateData hands it the previous adapter's
 * items. Avatar, delete and add taps from the adapter are forwarded to the listener set on this
 * view. mIsEditing and the item count together decide whether the edit entry is shown.
 */
package com.renvemex.education.module.Article.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.Article.view.adapter.FollowUserAdapter;
import com.renvemex.education.module.User.model.UserBean;

import java.util.List;

public class ArticleHeaderView extends LinearLayout {
    private OnArticleHeaderViewListener mListener;

    private LinearLayout mLlContainer;
    private LinearLayout mLlEdit;
    private TextView mTvSure;
    private RecyclerView mRv;
    /**
     * True from a tap on the edit entry until a tap on the confirm text; while true the edit entry
     * stays hidden.
     */
    private boolean mIsEditing;

    /**
     * Replaced by updateAdapter on each mode change, so other methods always read items from
     * whichever instance is current.
     */
    private FollowUserAdapter mAdapter;

    public ArticleHeaderView(Context context) {
        this(context, null);
    }

    public ArticleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.header_article, this, true);
        mLlContainer = findViewById(R.id.ll_container);
        mLlEdit = findViewById(R.id.ll_edit);
        mTvSure = findViewById(R.id.tv_sure);
        mRv = findViewById(R.id.rv_recommend);
        setupRecyclerView();
        // Entering edit mode hides the edit entry, shows the confirm text, and rebuilds the
        // adapter in editing mode with the same items.
        mLlEdit.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                mIsEditing = true;
                VisibleUtils.setGONE(mLlEdit);
                VisibleUtils.setVISIBLE(mTvSure);
                updateData(true);
            }
        });
        // Leaving edit mode rebuilds the normal adapter with the same items, then reapplies the
        // item-count rule for the edit entry.
        mTvSure.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                mIsEditing = false;
                VisibleUtils.setGONE(mTvSure);
                updateData(false);
                showEditIfNeeded();
            }
        });
    }

    /**
     * The list passed in must be mutable, because the add placeholder is appended to it before it
     * is handed to the adapter.
     */
    public void setData(List<UserBean> data) {
        // Trailing placeholder entry that shows the "add" item
        UserBean addUserBean = new UserBean();
        addUserBean.setAdd(true);
        data.add(addUserBean);
        mAdapter.setNewData(data);
        showEditIfNeeded();
    }

    // Rebuilds the adapter in the requested mode and keeps the current items
    private void updateData(boolean isEditing) {
        // Read before updateAdapter runs, since after the swap mAdapter refers to the new
        // instance.
        List<UserBean> oldData = mAdapter.getData();
        updateAdapter(isEditing);
        mAdapter.setNewData(oldData);
    }

    private void showEditIfNeeded() {
        List<UserBean> oldData = mAdapter.getData();
        // A size of one or less means only the add placeholder or nothing, so there is no user to
        // edit; with two followed users the size is 3 and the entry shows.
        if (mIsEditing || oldData.size() <= 1) {
            VisibleUtils.setGONE(mLlEdit);
        } else {
            VisibleUtils.setVISIBLE(mLlEdit);
        }
    }

    private void setupRecyclerView() {
        updateAdapter(false);
    }

    private void updateAdapter(boolean isEditing) {
        mAdapter = new FollowUserAdapter(isEditing);
        mAdapter.setOnFollowUserAdapterListener(new FollowUserAdapter.OnFollowUserAdapterListener() {
            @Override
            public void onClickAvatar(UserBean userBean) {
                if (mListener != null) {
                    mListener.onClickAvatar(userBean);
                }
            }

            @Override
            public void onClickDelete(UserBean userBean) {
                if (mListener != null) {
                    mListener.onClickDelete(userBean);
                }
            }

            @Override
            public void onClickAdd() {
                if (mListener != null) {
                    mListener.onClickAdd();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
    }

    private void showPopView() {

    }

    public void setOnArticleHeaderViewListener(OnArticleHeaderViewListener mListener) {
        this.mListener = mListener;
    }

    public interface OnArticleHeaderViewListener {
        void onClickAvatar(UserBean userBean);

        void onClickDelete(UserBean userBean);

        void onClickAdd();
    }
}
