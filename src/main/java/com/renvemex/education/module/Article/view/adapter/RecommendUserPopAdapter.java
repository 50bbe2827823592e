/*
 * Binds recommended users for a pop-up list from item_user_recommend_pop, showing avatar,
 * nickname, an optional introduction and a selected or unselected marker. The adapter adds no
 * click handling of its own. The marker is read from each item's isSelected flag, so it reflects a
 * change only after the row is bound again.
 */
package com.renvemex.education.module.Article.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;

public class RecommendUserPopAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public RecommendUserPopAdapter() {
        super(R.layout.item_user_recommend_pop);
    }

    @Override protected void convert(final BaseViewHolder helper, final UserBean item) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        RCImageView rciv_avatar = helper.getView(R.id.rciv_avatar);
        TextView tv_nickname = helper.getView(R.id.tv_nickname);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        ImageView iv_select = helper.getView(R.id.iv_select);

        ImageLoader.userIcon(rciv_avatar, item.getHeadimgurl());
        tv_nickname.setText(item.getNickname());
        // A null or empty introduction hides the description view so no blank line is left; both
        // branches set visibility because rows are recycled.
        if (TextUtils.isEmpty(item.getEduAuthorIntroduction())) {
            VisibleUtils.setGONE(tv_desc);
        } else {
            VisibleUtils.setVISIBLE(tv_desc);
            tv_desc.setText(item.getEduAuthorIntroduction());
        }

        // Both branches set a drawable, so a recycled row never keeps the marker from its previous
        // item.
        if (item.isSelected()) {
            iv_select.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_selected_user));
        } else {
            iv_select.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_un_select_user));
        }
    }
}
