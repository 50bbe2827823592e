/*
 * Binds UserBean rows into the item_user layout. It shows the avatar, the nickname, an optional
 * introduction and a follow view that can be hidden. The binding lives in the static UserConvert,
 * so other adapters can reuse it with any holder built from UserAdapterId(). The instance convert
 * only passes its hide flag and listener through.
 */
package com.renvemex.education.module.User.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.View.CustomFollowView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class UserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    private OnUserAdapterListener mListener;
    /**
     * Stays false for the no-argument constructor, so the follow view is shown by default.
     */
    private boolean mHideFollow;

    public UserAdapter() {
        // The layout id comes from a static method because the superclass constructor runs before
        // any instance method can be called.
        super(UserAdapterId());
    }

    public UserAdapter(boolean hideFollow) {
        super(UserAdapterId());
        mHideFollow = hideFollow;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserBean item) {
        UserConvert(holder, item, mHideFollow, mListener);
    }

    /**
     * Works only on holders inflated from UserAdapterId(), because it looks up those view ids.
     * _listener may be null, and then every tap is ignored.
     */
    public static void UserConvert(BaseViewHolder holder, final UserBean item, boolean _hideFollow, final OnUserAdapterListener _listener) {
        LinearLayout ll_container = holder.getView(R.id.ll_container);
        RCImageView rciv_avatar = holder.getView(R.id.rciv_avatar);
        TextView tv_nickname = holder.getView(R.id.tv_nickname);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        CustomFollowView cfv = holder.getView(R.id.cfv);

        // 头像
        ImageLoader.userIcon(rciv_avatar, item.getHeadimgurl());

        // 昵称
        tv_nickname.setText(item.getNickname());

        // GONE, not INVISIBLE, so a hidden follow view takes no room in the row.
        cfv.setVisibility(VisibleUtils.getVisibleOrGone(!_hideFollow));
        cfv.setIsFollowed4Special(item.isFollowed());

        // 介绍
        if (TextUtils.isEmpty(item.getEduAuthorIntroduction())) {
            VisibleUtils.setGONE(tv_desc);
        } else {
            VisibleUtils.setVISIBLE(tv_desc);
            tv_desc.setText(item.getEduAuthorIntroduction());
        }

        rciv_avatar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (_listener != null) {
                    _listener.onClickAvatar(item);
                }
            }
        });

        cfv.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (_listener != null) {
                    _listener.onClickFollow(item);
                }
            }
        });

        // A row tap is reported as onClickAvatar, the same as an avatar tap.
        ll_container.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (_listener != null) {
                    _listener.onClickAvatar(item);
                }
            }
        });
    }

    public void setOnUserAdapterListener(OnUserAdapterListener listener) {
        this.mListener = listener;
    }

    public static int UserAdapterId() {
        return R.layout.item_user;
    }

    public interface OnUserAdapterListener {

        void onClickAvatar(UserBean bean);

        void onClickFollow(UserBean bean);
    }
}
