/*
 * Binds each UserBean into a recommended-user card whose container width is fixed by the
 * constructor argument. The avatar, nickname, description, talent badge and follow state come from
 * the bean on every bind. Taps on the avatar, the follow view and the whole card go to an optional
 * listener, which receives the bound item.
 */
package com.renvemex.education.module.User.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomShadowLayout;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.View.CustomFollowView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class RecommendUserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    private OnRecommendUserAdapterListener mListener;
    /**
     * Width in pixels forced onto every card's container, so all cards in the list share the same
     * width whatever the layout file says.
     */
    private int mWidth;

    public RecommendUserAdapter(int width) {
        super(R.layout.item_user_recommend_community);
        this.mWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserBean item) {
        final CustomShadowLayout csl_container = holder.getView(R.id.csl_container);
        RCImageView rciv_avatar = holder.getView(R.id.rciv_avatar);
        ImageView iv_talent_tag = holder.getView(R.id.iv_talent_tag);
        TextView tv_nickname = holder.getView(R.id.tv_nickname);
        TextView tv_introduction = holder.getView(R.id.tv_introduction);
        CustomFollowView cfv = holder.getView(R.id.cfv);

        // The width is reapplied on every bind because recycled holders keep whatever layout
        // params they had before.
        ViewGroup.LayoutParams lp = csl_container.getLayoutParams();
        lp.width = mWidth;
        csl_container.setLayoutParams(lp);

        ImageLoader.userIcon(rciv_avatar, item.getHeadimgurl());
        tv_nickname.setText(item.getNickname());
        tv_introduction.setText(item.getEduBigVDesc());
        // INVISIBLE rather than GONE keeps the badge's space, so nicknames line up whether or not
        // the user has the tag.
        iv_talent_tag.setVisibility(VisibleUtils.getVisibleOrInvisible(item.isBigV()));
        cfv.setIsFollowed(item.isFollowed());

        rciv_avatar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // The listener may never be set; in that case the tap does nothing.
                if (mListener != null) {
                    mListener.onClickAvatar(item);
                }
            }
        });

        cfv.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickFollow(item);
                }
            }
        });

        // A tap anywhere on the card reports onClickAvatar, the same as tapping the avatar itself.
        csl_container.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickAvatar(item);
                }
            }
        });
    }

    public void setOnRecommendUserAdapterListener(OnRecommendUserAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for card taps; each method receives the UserBean bound to the tapped card.
     */
    public interface OnRecommendUserAdapterListener {

        void onClickAvatar(UserBean bean);

        void onClickFollow(UserBean bean);
    }
}
