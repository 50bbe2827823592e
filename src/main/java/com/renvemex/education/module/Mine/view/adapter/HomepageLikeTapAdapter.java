/*
 * Binds each HomepageLikeTapBean to one list row, picking the row background and name text color
 * from the item's selected flag.
 */
package com.renvemex.education.module.Mine.view.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.Mine.model.HomepageLikeTapBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomepageLikeTapAdapter extends BaseQuickAdapter<HomepageLikeTapBean, BaseViewHolder> {
    public HomepageLikeTapAdapter() {
        // getLayoutId must be static because it is called inside the super(...) argument, before
        // the instance exists.
        super(getLayoutId());
    }

    @Override
    protected void convert(BaseViewHolder helper, HomepageLikeTapBean item) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        TextView tvName = helper.getView(R.id.tv_name);

        boolean isSelected = item.isSelected();

        int containerColor = isSelected ? Color.parseColor("#F6F7F9") : ResUtils.getColor(R.color.bg_white);
        int textColor = isSelected ? Color.parseColor("#4E4D4D") : ResUtils.getColor(R.color.text_gray_light);

        llContainer.setBackgroundColor(containerColor);
        tvName.setText(item.getName());
        tvName.setTextColor(textColor);
    }

    private static int getLayoutId() {
        return R.layout.item_homepage_like_tap;
    }
}
