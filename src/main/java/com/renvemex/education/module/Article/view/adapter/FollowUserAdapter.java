/*
 * Binds followed users into rows of item_user_follow, where an entry with isAdd set acts as a
 * "discover more" tile instead of a user. In delete mode, fixed at construction, every real user
 * shows a delete icon, and the add tile never does. Container taps go to onClickAdd for the add
 * tile and to onClickAvatar for users; delete-icon taps go to onClickDelete. All three calls read
 * the listener field when the tap happens.
 */
package com.renvemex.education.module.Article.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class FollowUserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    /**
     * Set only in the constructor; when true, each non-add entry shows its delete icon.
     */
    private boolean mIsDelete = false; // 删除模式
    public FollowUserAdapter(boolean isDelete) {
        super(R.layout.item_user_follow);

        mIsDelete = isDelete;
    }

    public interface OnFollowUserAdapterListener {
        void onClickAvatar(UserBean item);
        void onClickDelete(UserBean item);
        void onClickAdd();
    }

    private OnFollowUserAdapterListener mListener;

    @Override protected void convert(BaseViewHolder helper, final UserBean item) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        RCImageView rciv_avatar = helper.getView(R.id.rciv_avatar);
        TextView tv_nickname = helper.getView(R.id.tv_nickname);
        ImageView iv_delete = helper.getView(R.id.iv_delete);

        // The add tile shows a fixed icon and label instead of user data.
        if (item.isAdd) {
            rciv_avatar.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_add_user));
            tv_nickname.setText("发现更多");
        } else {
            ImageLoader.userIcon(rciv_avatar, item.getHeadimgurl());
            tv_nickname.setText(item.getNickname());
        }

        // The delete icon is gone on the add tile in either mode, so onClickDelete is reached only
        // from real user entries.
        if (!item.isAdd) {
            iv_delete.setVisibility(VisibleUtils.getVisibleOrGone(mIsDelete));
        } else {
            VisibleUtils.setGONE(iv_delete);
        }

        // mListener is read inside the handler, so a listener set after binding still receives
        // taps; with no listener, taps are ignored.
        ll_container.setOnClickListener(new OnClickListener2() {
            @Override public void onClick2(View v) {
                if (mListener != null) {
                    if (item.isAdd) {
                        mListener.onClickAdd();
                    } else {
                        mListener.onClickAvatar(item);
                    }
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickDelete(item);
                }
            }
        });
    }

    public void setOnFollowUserAdapterListener(OnFollowUserAdapterListener listener) {
        mListener = listener;
    }
}
