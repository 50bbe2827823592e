/*
 * Supplies the page view for a banner whose items are strings: createView inflates banner_login
 * and keeps its title TextView, and onBind writes the item's string into it.
 */
package com.renvemex.education.module.login.view.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvemex.education.R;
import com.zhpan.bannerview.holder.ViewHolder;

public class BannerLoginHolder implements ViewHolder<String> {
    /**
     * Set only in createView, so onBind on this holder must come after createView.
     */
    private TextView mTvTitle;

    @Override
    public View createView(ViewGroup container, Context context, int itemViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_login, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void onBind(Context context, String data, int position, int size) {
        mTvTitle.setText(data);
    }
}
